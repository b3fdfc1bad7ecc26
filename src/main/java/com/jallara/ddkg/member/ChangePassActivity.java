/*
 * Lets a member set a new password and sends it to the server. Each of three input fields has a
 * clear icon that shows only while that field has focus. The submit button first checks the new
 * password locally for length, characters and a matching repeat, and only then starts a worker
 * thread. The worker POSTs memberId and newPassWord, stores the parsed JSON reply in the shared
 * Contains.mVo, and turns its success string into a message code. The handler shows a toast for
 * that code on the UI thread and, on success, opens the login screen. onCreate decides once, from
 * the intent extras, where memberId comes from.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.MemberEntity;
import com.jallara.ddkg.login.LoginActivity;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/***
 * 
 * 忘记密码找回界面
 *
 */

@SuppressLint("HandlerLeak")
public class ChangePassActivity extends BaseActivity{
	
	ImageView changePass_return;
	
	ImageView changePass_clearUser;
	
	ImageView reg_clearPass;
	
	ImageView changePass_clearRePass;
	
	
	/**
	 * Cleared by changePass_clearUser, but its text is never put into the request; only
	 * changePass_pass is sent.
	 */
	EditText changePass_oldPass;
	
	EditText changePass_pass;
	
	EditText changePass_passRe;
	
	Button changePass_bt;
	
	/**
	 * The trailing "?" adds no query parameters, because updatePass sends all parameters in the
	 * POST body.
	 */
	private String loginUrl=Contains.baseUrl+"front/updatePassWord.xhtml?";
	
	/**
	 * Rebuilt from scratch each time updatePass runs, so values from an earlier tap are not
	 * carried over.
	 */
	List<BasicNameValuePair> params=null;
	
	/**
	 * Set in onCreate and read by updatePass to choose whether memberId comes from the intent's
	 * memberTell extra or from Contains.mVo.
	 */
	private boolean isLoginToChange = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pass);
		SysApplication.getInstance().addActivity(this);
		changePass_return=(ImageView)findViewById(R.id.changePass_return);
		changePass_clearUser=(ImageView)findViewById(R.id.changePass_clearUser);
		reg_clearPass=(ImageView)findViewById(R.id.reg_clearPass);
		changePass_clearRePass=(ImageView)findViewById(R.id.changePass_clearRePass);
		changePass_oldPass=(EditText)findViewById(R.id.changePass_oldPass);
		changePass_pass=(EditText)findViewById(R.id.changePass_pass);
		changePass_passRe=(EditText)findViewById(R.id.changePass_passRe);
		changePass_bt=(Button)findViewById(R.id.changePass_bt);
		
		// Both extras must be present; with only one, the flag stays false and the member id is
		// taken from Contains.mVo.
		if(getIntent().hasExtra("memberTell") && getIntent().hasExtra("activityName")){
			isLoginToChange = true;
		}
		
		setClickListen();
	}
	
	
	/***
	 * 点击事件监听
	 */
	public void setClickListen(){
		// Closes the screen without sending anything.
		changePass_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ChangePassActivity.this.finish();
			}
		});
		
		// Each clear icon follows its own field's focus, so at most one icon is visible at a time.
		changePass_oldPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					changePass_clearUser.setVisibility(View.VISIBLE);
				} else {
					changePass_clearUser.setVisibility(View.INVISIBLE);
				}

			}
		});
		
		changePass_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					reg_clearPass.setVisibility(View.VISIBLE);
				} else {
					reg_clearPass.setVisibility(View.INVISIBLE);
				}

			}
		});
		
		changePass_passRe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					changePass_clearRePass.setVisibility(View.VISIBLE);
				} else {
					changePass_clearRePass.setVisibility(View.INVISIBLE);
				}

			}
		});
		
		
		changePass_clearUser.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePass_oldPass.setText("");

			}
		});
		
		reg_clearPass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePass_pass.setText("");

			}
		});
		
		changePass_clearRePass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePass_passRe.setText("");

			}
		});
		
		// passIsOK shows its own toast when a check fails, so a failed tap only returns; each
		// passing tap starts a new thread.
		changePass_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(passIsOK()){
					//如果重设密码没有输入问题就修改密码
					new Thread(updatePass).start();
				}

			}
		});
		
		
	}
	
	
	/**
	 * Runs off the UI thread because it blocks on network I/O, and it reports back only through
	 * hanlder.
	 */
	Runnable updatePass=new Runnable() {
		
		@Override
		public void run() {
			params=new LinkedList<BasicNameValuePair>();
			// Only the new password is sent, since passIsOK has already confirmed that the repeat
			// field matches it.
			String newPass=changePass_pass.getText().toString();
			URLEncodedUtils.format(params, "UTF-8");
			HttpClient client=new DefaultHttpClient();
			//HttpPost方式
			if(isLoginToChange)
				params.add(new BasicNameValuePair("memberId", getIntent().getStringExtra("memberTell")));
			else
				params.add(new BasicNameValuePair("memberId",Contains.mVo.getMemberId()+""));
			params.add(new BasicNameValuePair("newPassWord", newPass));
			HttpPost postMethod=new HttpPost(loginUrl);
			
			try {
				//添加请求参数到请求对象
				postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				
				//发送请求并等待响应
				HttpResponse response=client.execute(postMethod);
				
				//若状态码为200
				if(response.getStatusLine().getStatusCode()==200){
					//读取返回的数据
					String strResult=EntityUtils.toString(response.getEntity());
					Gson json_rst2 = new Gson();
					// Replaces the member object shared through Contains, so other screens that
					// read Contains.mVo see this reply; this happens only on HTTP 200.
					Contains.mVo=json_rst2.fromJson(strResult, MemberEntity.class);
					}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			// Releases the client's connections whether the request succeeded or threw.
			client.getConnectionManager().shutdown();
			Message msg=new Message();
			// Maps the reply to a code: "success" gives 1, "isexist" gives 2, "faild" gives 3, and
			// anything else, including a null mVo, gives 4. For example, a reply of
			// {"success":"isexist"} produces code 2, which the handler shows as a wrong original
			// password.
			if(Contains.mVo!=null&&Contains.mVo.getSuccess().equals("success")){
				msg.what=1;
			}
			else if(Contains.mVo!=null&&Contains.mVo.getSuccess().equals("isexist")){
				msg.what=2;
			}else if(Contains.mVo!=null&&Contains.mVo.getSuccess().equals("faild")){
				msg.what=3;
			}
			else{
				msg.what=4;
			}
			hanlder.sendMessage(msg);
			
			
		}
	};
	
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread and can show toasts and start activities.
	 */
	Handler hanlder=new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==1){
				Toast.makeText(ChangePassActivity.this, "找回密码成功", Toast.LENGTH_LONG).show();
				// Opens the login screen on success; this activity itself is not finished here.
				Intent intent=new Intent().setClass(ChangePassActivity.this, LoginActivity.class);
				startActivity(intent);
			}else if(msg.what==2){
				Toast.makeText(ChangePassActivity.this, "原始密码有误", Toast.LENGTH_LONG).show();
			}else if(msg.what==3){
				Toast.makeText(ChangePassActivity.this, "找回密码失败", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(ChangePassActivity.this, "无法连接到服务器", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/***
	 * 确定密码是否符合规格
	 * @return
	 */
	public boolean passIsOK(){
		String pass = changePass_pass.getText().toString();
		String passRe = changePass_passRe.getText().toString();
		// passOk returns the literal "true" on success and an error message otherwise, so on
		// failure it is called a second time to get the toast text.
		if(!passOk(pass).equals("true")){
			Toast.makeText(ChangePassActivity.this, passOk(pass), Toast.LENGTH_LONG).show();
		}else if(!passReOk(pass,passRe).equals("true")){
			Toast.makeText(ChangePassActivity.this, passReOk(pass,passRe), Toast.LENGTH_LONG).show();
		}else{
			return true;
		}
		return false;
	}
	
	public String passOk(String str){
		String TEMP = "^\\w+$";
		Pattern pat = Pattern.compile(TEMP); 
		Matcher mat = pat.matcher(str);
		// Length is checked before the pattern, so "ab_" reports the length message even though
		// its characters are allowed.
		if (str.length() > 16 || str.length() < 6){
			return "密码的长度必须是6-16位";
		}
		// "^\\w+$" accepts only letters, digits and underscore, so "abc 1234" fails here because
		// of the space.
		if (!mat.matches()){
			return "密码的格式不正确";
		}
		return "true";
	}
	
	/**
	 * The comparison is exact and case-sensitive, so "Abc123" and "abc123" do not match.
	 */
	public String passReOk(String pass,String passRe){
		if(!pass.equals(passRe)){
			return "重复密码和密码不相同";
		}
		return "true";
	}
	

}
