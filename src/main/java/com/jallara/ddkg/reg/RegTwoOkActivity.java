/*
 * Runs the second step of member sign-up: the user enters a password twice, ticks the agreement
 * box and may scan or type a referrer, then submits. The submit listener shows a loading dialog
 * and checks the password, the repeat and the checkbox in that order. Only if all pass does a
 * background thread post the form to the server. The handler then reports the JSON reply on the UI
 * thread. The phone number comes from the launching intent's "memberTell" extra rather than from a
 * field on this screen.
 */
package com.jallara.ddkg.reg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallara.ddkg.codescan.MipcaActivityCapture;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.login.LoginActivity;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RegTwoOkActivity extends BaseActivity {
    private EditText pass;
    Button referrerId_getTo;
    EditText referrerIdText;
    /**
     * Request code shared by the scan button's startActivityForResult and the matching case in
     * onActivityResult.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;
    /**
     * Form fields for the sign-up POST; the runnable replaces this list on every submit, so values
     * from an earlier attempt never carry over.
     */
    List<BasicNameValuePair> params;
    private String loginUrl = Contains.baseUrl + "front/doRegest.xhtml?";
    /**
     * Loading dialog created by getDataMask on each submit; it must be dismissed on every path,
     * whether validation fails or the handler runs.
     */
    Dialog reNameDialogs1;
    Button submit;
    ImageView reg_two_return;
	EditText username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_two_ok);
        SysApplication.getInstance().addActivity(this);
        username=(EditText)this.findViewById(R.id.reg_two_username);
        pass=(EditText)this.findViewById(R.id.reg_two_pass);
        final EditText rePass=(EditText)this.findViewById(R.id.reg_two_passRe);
        final ImageView clearUser=(ImageView)this.findViewById(R.id.reg_clearUser);
        final ImageView clearPass=(ImageView)this.findViewById(R.id.reg_clearPass);
        final ImageView clearPassRe=(ImageView)this.findViewById(R.id.reg_clearRePass);
        final CheckBox reg_angree=(CheckBox)this.findViewById(R.id.reg_angree);
        submit=(Button)this.findViewById(R.id.reg_two_bt);
        
        referrerId_getTo = (Button)findViewById(R.id.referrerId_getTo);
        referrerIdText = (EditText)findViewById(R.id.referrerIdText);
        reg_two_return = (ImageView)findViewById(R.id.reg_two_return);
    	// Each clear icon is shown only while its own field has focus, so at most one of the three
    	// is visible at a time.
    	username.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					clearUser.setVisibility(View.VISIBLE);
				}else{
					clearUser.setVisibility(View.INVISIBLE);
				}
			}
    	});
        pass.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					clearPass.setVisibility(View.VISIBLE);
				}else{
					clearPass.setVisibility(View.INVISIBLE);
				}
			}
    	});
        rePass.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					clearPassRe.setVisibility(View.VISIBLE);
				}else{
					clearPassRe.setVisibility(View.INVISIBLE);
				}
			}
    	});
        clearUser.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	username.setText("");
            }
        });
        clearPass.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	pass.setText("");
            }
        });
        clearPassRe.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	rePass.setText("");
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			                       
				// The button is disabled first so repeated taps cannot start a second request;
				// every failure branch below and the handler turn it back on.
				v.setEnabled(false);   
		        // The loading dialog is built before validation, so each rejected branch has to
		        // dismiss it again.
		        getDataMask(); 
				// The validators return the literal "true" on success or a message to show, so the
				// same call is made once to test and again to get the toast text.
				if(!passOk(pass.getText().toString()).equals("true")){ //密码格式
					Toast.makeText(getApplicationContext(), passOk(pass.getText().toString()), Toast.LENGTH_SHORT).show();
					   reNameDialogs1.dismiss();
					   v.setEnabled(true);
				}else if (!passReOk(pass.getText().toString(),rePass.getText().toString()).equals("true")){//重复密码 
					Toast.makeText(getApplicationContext(), passReOk(pass.getText().toString(),rePass.getText().toString()), Toast.LENGTH_SHORT).show();
					reNameDialogs1.dismiss();
					   v.setEnabled(true);
				}else if (!checkeds(reg_angree).equals("true")){ //是否选中
					Toast.makeText(getApplicationContext(), checkeds(reg_angree), Toast.LENGTH_SHORT).show();
					reNameDialogs1.dismiss();
					   v.setEnabled(true);
				}else{
					 // The network call runs off the UI thread; the result comes back through
					 // handler, which dismisses the dialog and re-enables the button.
					 new Thread(runnable).start();
				}
			}
		});
      reg_two_return.setOnClickListener(new View.OnClickListener() { //返回
    		@Override
    		public void onClick(View v) {
    			finish();
    			
    		}
    	});
      
      referrerId_getTo.setOnClickListener(new View.OnClickListener() {

  		@Override
  		public void onClick(View v) {
  			Intent intent = new Intent();
  			intent.setClass(RegTwoOkActivity.this, MipcaActivityCapture.class);
  			// CLEAR_TOP removes any activities above an existing scanner instance before it is
  			// started again for a result.
  			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  			startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
  		}
  	});

    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views and dialogs.
     */
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
    	@Override
    	@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
    		reNameDialogs1.dismiss();
			 submit.setEnabled(true);
    		// The codes come from the runnable: 1 means the server said "success" and opens the
    		// login screen, 2 means it said "error" (shown as a name that already exists), and
    		// anything else is a general failure.
    		if(msg.what == 1){
    			Toast.makeText(RegTwoOkActivity.this, "注册成功", Toast.LENGTH_LONG).show();
    			Intent intent = new Intent(RegTwoOkActivity.this,LoginActivity.class);
    		    startActivity(intent);
    		}else if(msg.what == 2){
    			AlertDialog.Builder builder = new AlertDialog.Builder(RegTwoOkActivity.this);
                builder.setTitle("提示");
                builder.setMessage("该用户名已经存在!");
                builder.setPositiveButton("是", null);
                builder.show();
    		} else{
    			AlertDialog.Builder builder = new AlertDialog.Builder(RegTwoOkActivity.this);
                builder.setTitle("提示");
                builder.setMessage("注册失败！");
                builder.setPositiveButton("是", null);
                builder.show();
    			
    		} 
    	}
	};
    
    
    
	Runnable runnable = new Runnable() {
        
        @Override
        public void run() {
        	 params = new LinkedList<BasicNameValuePair>();

         	String password = pass.getText().toString();
         	// The same phone number is sent below as both memberName and phone_mob.
         	String memberTell = getIntent().getStringExtra("memberTell");

     		URLEncodedUtils.format(params, "UTF-8");  

           HttpClient httpClient = new DefaultHttpClient();
           params.add(new BasicNameValuePair("memberName", memberTell));
       	params.add(new BasicNameValuePair("password", password));
       	params.add(new BasicNameValuePair("phone_mob",  memberTell));
       	String referrerId = referrerIdText.getText().toString();
      	  // A referrer is sent only if it has at least two characters; an empty field or a single
      	  // character leaves referralName out of the form.
      	  if(referrerId != null && !referrerId.equals("") && referrerId.length() > 1){
      		 params.add(new BasicNameValuePair("referralName",  referrerId));
      	  }
           //创建httppost    
           HttpPost postMethod = new HttpPost(loginUrl);
           ResultVo rvo = null;
           try {
               //发起请求 并返回请求的响应
               postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));	
               HttpResponse response = httpClient.execute(postMethod);
               // Only an HTTP 200 body is parsed; any other status leaves rvo null, and the result
               // falls through to code 3.
               if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {//执行请求成功
                   //获取响应内容
                   String strResult = EntityUtils.toString(response.getEntity());              
                     Gson gson = new Gson();
                     // Malformed JSON throws JsonSyntaxException, which is caught below, so rvo
                     // stays null and the handler shows the failure dialog.
                     rvo=gson.fromJson(strResult, ResultVo.class);
               }
           } catch (UnsupportedEncodingException e1) {
               e1.printStackTrace();
           } catch (ClientProtocolException e) {
               e.printStackTrace();
           } catch (IOException e) {
               e.printStackTrace();
           } catch (JsonSyntaxException e) {
               e.printStackTrace();
           }
           // The connection manager is shut down after every attempt, including failed ones,
           // because each run creates its own client.
           httpClient.getConnectionManager().shutdown();
           Message msg = new Message();
           // A null rvo or a null success field counts as failure, so only the exact strings
           // "success" and "error" pick codes 1 and 2.
           if(rvo != null && rvo.getSuccess() != null && rvo.getSuccess().equals("success")){
           	msg.what =1;
           }else if(rvo != null && rvo.getSuccess() != null && rvo.getSuccess().equals("error")){
           	msg.what =2;
           }else{
           	msg.what =3;
           }
           // sendMessage queues the result to the main thread; the runnable itself never touches
           // the views after reading them.
           handler.sendMessage(msg);
        }
    };

    
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

   


    /**
     * 验证6-16位用户名，密码
     * @param str
     * @return true通过
     */
    public String usernameOk(String str){
    	String a="";
    	 String regex="^\\w+$";
         Pattern pattern = Pattern.compile(regex);
         Matcher matcher = pattern.matcher(str);
         // The length is checked before the pattern, so "abc" reports the length message even
         // though it would match the pattern.
         if(str.length()<=16&&str.length()>=6){
        	 if(matcher.matches()){
                 char[] ch=str.toCharArray();
                 for(int i=0;i<ch.length;i++){
                     // Fails on any character from 0x4e00 to 0x9fbb, the CJK ideograph block.
                     // "true" is set for each earlier character and is only kept if the loop
                     // finishes without a break.
                     if(ch[i]<0x4e00||ch[i]>0x9fbb){
                         a="true";
                     }else{
                         a="用户名格式不正确";
                         break;
                     }
                 }
             }else{
                 a="用户名格式不正确"+matcher.matches();
             }
         }else{
             a="用户名长度必须是6-16位";
         }
         return a;
    }

    /**
     * 密码6-16验证         密码为6-16位组成
     * @param str
     * @return true就是密码符合要求
     */
    public String passOk(String str){
        String b="";
        String regex="^\\w+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        // Bounds are inclusive: 6 and 16 characters pass, 5 and 17 fail. For example, "abc_123" (7
        // word characters) returns "true", while "abc-123" fails the \w+ pattern.
        if(str.length()<=16&&str.length()>=6){
            if(matcher.matches()){
                char[] c=str.toCharArray();
                for(int i=0;i<c.length;i++){
                    // Any character from 0x4e00 to 0x9fbb stops the loop with the format message.
                    // Otherwise the last iteration leaves "true".
                    if(c[i]<0x4e00||c[i]>0x9fbb){
                        b="true";
                    }else{
                        b="密码格式不正确";
                        break;
                    }
                }
            }else{
                b="密码的格式不正确";
            }
        }else{
            b="密码的长度必须是6-16位";
        }
        return b;
    }

    /**
     * 验证密码和确认密码是否一致
     * @param pase 密码
     * @param rasw 确认密码
     * @return true 密码和确认密码一致
     */
    public String passReOk(String pase,String rasw){
        String c="";
        // The comparison is exact and case-sensitive, so "Abc123" and "abc123" differ. Two empty
        // strings would match, but passOk rejects empty passwords before this runs.
        if(pase.equals(rasw)){
            c="true";
        }else{
            c="重复密码和密码不相同";
        }
        return c;
    }

    /**
     * 验证CheckBox 是是否被选上
     * @param check
     * @return true 被选上
     */
    public String checkeds(CheckBox check){
        String s="";
        // Submission requires the agreement box to be ticked; an unticked box returns the prompt
        // text that the submit listener shows in a toast.
        if(check.isChecked()){
            s="true";
        }else{
            s="您必须同意用户协议";
        }
        return s;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case SCANNIN_GREQUEST_CODE:
            // A cancelled or failed scan leaves the referrer field unchanged.
            if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // The scanner returns its decoded text under the extra key "result".
                    String scanResult = bundle.getString("result");
                    // Drops the first six characters of the scanned text, e.g. a 10-character
                    // result keeps its last four and a shorter one leaves nothing.
                    scanResult=scanResult.substring(Math.min(6, scanResult.length()), scanResult.length());
                    referrerIdText.setText(scanResult);
            }
            break;
        }
    }
    public void getDataMask(){
   		List<Object> objList = Util.getMask(this , R.layout.activity_loading);
    	// Only the element at index 1 of the list from Util.getMask is kept, cast to Dialog; the
    	// rest of the list is not used here.
    	reNameDialogs1 =(Dialog) objList.get(1);
    }
}
