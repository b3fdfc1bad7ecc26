/*
 * A settings-style screen with entries for about, shopping process and exit, plus an update check.
 * onCreate reads the installed version, shows its name, and starts a background thread running
 * updateVersions. That thread posts versionCode to the server, parses the JSON reply into rvo, and
 * sends a message to updateVossion, which on code 1 appends the server's change notes to
 * updateDetails and marks the version label. Tapping the update row opens getUpdateMask only when
 * rvo reports success. That dialog opens a download link, and when the force flag is 2 it hides
 * the cancel button and exits the app after confirming.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.QueryPullerTheBlackVo;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

@SuppressLint("HandlerLeak")
public class MemberOtherActivity extends BaseActivity{

	ImageView memberOther_return;
	RelativeLayout out_theApp,member_updateWrap,member_about_usWrap,member_helpWrap,member_shopsWrap,member_ComplaintSuggestionWrap;
	TextView member_current_version;
	List<BasicNameValuePair> params=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_member_other);	
		SysApplication.getInstance().addActivity(this);

		//按钮相关
		memberOther_return=(ImageView)findViewById(R.id.memberOther_return);
		member_current_version=(TextView)findViewById(R.id.member_current_version);
		out_theApp=(RelativeLayout)findViewById(R.id.out_theApp);
		member_updateWrap=(RelativeLayout)findViewById(R.id.member_updateWrap);
		member_about_usWrap=(RelativeLayout)findViewById(R.id.member_about_usWrap);
		member_helpWrap=(RelativeLayout)findViewById(R.id.member_helpWrap);
		member_shopsWrap=(RelativeLayout)findViewById(R.id.member_shopsWrap);
		member_ComplaintSuggestionWrap=(RelativeLayout)findViewById(R.id.member_ComplaintSuggestionWrap);

		// 版本号在主线程读取并显示（getCurrentVersion会改界面）
		versionCode=getCurrentVersion();
		new Thread(updateVersions).start();
		
		memberOther_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MemberOtherActivity.this.finish();
			}
		});
		out_theApp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getMask();
			}
		});
		member_updateWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// rvo stays null until the background request has finished, so a tap before then,
				// or after a failed request, shows the up-to-date toast.
				if(rvo!=null&&rvo.getSuccess().equals("success")){
					getUpdateMask();
				}else{
					Toast.makeText(MemberOtherActivity.this, "当前已是最新版本", Toast.LENGTH_LONG).show();
				}
			}
		});
		member_about_usWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent().setClass(MemberOtherActivity.this, MemberAboutUs.class);
				startActivity(intent);
			}
		});
		member_helpWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(MemberOtherActivity.this, "该板块正在开发中，敬请期待...", Toast.LENGTH_LONG).show();
			}
		});
		member_shopsWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent().setClass(MemberOtherActivity.this, MemberShoppingProcess.class);
				startActivity(intent);
			}
		});
		member_ComplaintSuggestionWrap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Toast.makeText(MemberOtherActivity.this, "该板块正在开发中，敬请期待...", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Shows versionName on the label but returns versionCode as text; for example, name 1.2 with
	 * code 12 returns "12".
	 */
	public String getCurrentVersion(){
		PackageInfo info=null;
		PackageManager manager=this.getPackageManager();
		try {
			info=manager.getPackageInfo(getPackageName(),0);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		String code = info.versionName;
		member_current_version.setText("当前版本："+code);
		return info.versionCode+"";
	}
	
	/**
	 * reNameDialog is a single field shared with getUpdateMask, and both dismiss handlers read the
	 * field at click time.
	 */
	public void getMask(){
		ArrayList<Object> lists=Util.getMask(this,R.layout.activity_out_app);
		View reNameView=(View)lists.get(0);
		reNameDialog=(Dialog)lists.get(1);
		TextView sure=(TextView)reNameView.findViewById(R.id.sureOut);     
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {			
				// Confirming hands off to SysApplication.exit instead of finishing only this
				// screen.
				SysApplication.getInstance().exit();
			}
		});
		TextView no=(TextView)reNameView.findViewById(R.id.noOut);     
		no.setOnClickListener(new View.OnClickListener() {         
			@Override
			public void onClick(View view) {
				reNameDialog.dismiss();
			}
		});
	}
	
	List<BasicNameValuePair> vissionParams=null;
	String versionCode;
	ResultVo rvo=null;
	/**
	 * Starts with a header line. updateVossion appends to it, so it grows each time a success
	 * message is handled.
	 */
	String updateDetails="又出新版本啦，更新内容如下：\n";
	Runnable updateVersions=new Runnable() {
        @Override
        public void run() {
        	// Sends the form fields flag=1 and code=versionCode as a UTF-8 form body.
        	vissionParams=new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(vissionParams, HTTP.UTF_8);
			HttpClient httpClient = new DefaultHttpClient();
			vissionParams.add(new BasicNameValuePair("flag", "1"));
			vissionParams.add(new BasicNameValuePair("code", versionCode));
			HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/isMobileVersionUpdate.xhtml?");
			HttpResponse response1;
			try {
				new TypeToken<LinkedList<QueryPullerTheBlackVo>>(){}.getType();
				postMethod.setEntity(new UrlEncodedFormEntity(vissionParams, "utf-8"));//设置参数给Post
				response1 = httpClient.execute(postMethod); //执行POST方法
				// Only a 200 reply is parsed. Any other status, or a caught exception, leaves rvo
				// null, which later maps to message 3.
				if (response1.getStatusLine().getStatusCode() == 200){
					String strResult = EntityUtils.toString(response1.getEntity());	
					Gson gson = new Gson();
					rvo=gson.fromJson(strResult,ResultVo.class);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs after success and after any of the caught exceptions, releasing the client's
			// connections.
			httpClient.getConnectionManager().shutdown();
			// 1：有新版本，2：isexist，3：请求失败
			Message msg=new Message();
			if(rvo!=null&&rvo.getSuccess().equals("success")){
				msg.what=1;
			}else if(rvo!=null&&rvo.getSuccess().equals("isexist")){
				msg.what=2;
			}else{
				msg.what=3;
			}
			// The message goes through updateVossion so the label change runs on the main thread
			// that created the handler, not on this worker.
			updateVossion.sendMessage(msg);
		}
    };
    
    Handler updateVossion=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		// Only code 1 is acted on; codes 2 and 3 change nothing on screen.
    		switch(msg.what){
    		case 1:		
    			if(rvo.getAndroidMemberDetails()!=null){
    				// The change notes are split on the full-width semicolon, and each piece
    				// becomes one line; for example, "a；b" appends "a\n" and then "b\n".
    				String[] updateDetailsArray=rvo.getAndroidMemberDetails().split("；");
    				for(int x=0;x<updateDetailsArray.length;x++){
    					updateDetails+=updateDetailsArray[x]+"\n";
    				}
    				member_current_version.setText(member_current_version.getText().toString()+"(有新版本了)");
    			}
    			break;
    		}
    	};
    };
	
    private Dialog reNameDialog;
	/**
	 * Fills the dialog text with updateDetails, so the notes appear only if updateVossion handled
	 * code 1 earlier.
	 */
	public void getUpdateMask(){
		ArrayList<Object> lists=Util.getMask(this,R.layout.activity_out_app);
		View reNameView=(View)lists.get(0);
		reNameDialog=(Dialog)lists.get(1);
		TextView text=(TextView)reNameView.findViewById(R.id.cantPositions);
		text.setText(updateDetails);
		TextView sure=(TextView)reNameView.findViewById(R.id.sureOut);      
		sure.setOnClickListener(new View.OnClickListener() {
			@Override   
			public void onClick(View view) {			
				//下载新版本
				Uri uri = Uri.parse("https://www.apk-host.example/apk/down.myapp.com/ddkgAndroid.apk");  
				Intent it = new Intent(Intent.ACTION_VIEW, uri);  
				startActivity(it);  
				reNameDialog.dismiss();
				// With a force value of 2, the app exits right after the download view is started.
				if(rvo.getAndroidMemberForce()!=null&&rvo.getAndroidMemberForce().equals("2")){//强制更新
					SysApplication.getInstance().exit();
				}
			}
		});
		
		// Cancel is hidden for a force value of 2, leaving confirm as the only button; any other
		// value, or null, keeps it visible.
		if(rvo.getAndroidMemberForce()!=null&&rvo.getAndroidMemberForce().equals("2")){//强制更新
			TextView no=(TextView)reNameView.findViewById(R.id.noOut);     
			no.setVisibility(View.GONE);
		}else{
			TextView no=(TextView)reNameView.findViewById(R.id.noOut);     
			no.setVisibility(View.VISIBLE);
		}
			
			
		// The listener is set whatever the visibility; when the button is hidden it simply can't
		// be tapped.
		TextView no=(TextView)reNameView.findViewById(R.id.noOut);     
		no.setOnClickListener(new View.OnClickListener() {         
			@Override
			public void onClick(View view) {
				reNameDialog.dismiss();
			}
		});
		
		
	}
}
