/*
 * Shows the explanation text for the shake feature, fetched from the server. onCreate starts a
 * worker thread that POSTs an empty form and parses the JSON reply into rvo. The worker sends
 * message 1 when the reply has non-empty androidInfoText and message 2 otherwise. The handler then
 * either renders the text or shows a server-busy toast. Because rvo is written before the message
 * is sent and read only in updateUi, the text shown always comes from the reply that triggered the
 * message.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
import org.apache.http.util.EntityUtils;

/***
 * 
 *会员摇一摇说明界面交互
 *
 */

@SuppressLint("HandlerLeak")
public class MemberActionExplain extends BaseActivity{
	
	ImageView referees_return;
	
	private TextView action_explain;
	
	private List<BasicNameValuePair> params;
	
	private ResultVo rvo;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_explain);
		SysApplication.getInstance().addActivity(this);
		referees_return=(ImageView)findViewById(R.id.referees_return);
		action_explain=(TextView)findViewById(R.id.action_explain);
		
		//查询摇一摇说明信息
		new Thread(queryCanShake).start();
		
		
		referees_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MemberActionExplain.this.finish();
			}
		});
		
	}
	


	/***
	 * 查询摇一摇说明信息
	 */
	Runnable queryCanShake=new Runnable() {
		
		@Override
		public void run() {
			// The parameter list stays empty, so the form body carries no fields.
			params=new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params, "UTF-8");
			HttpClient client=new DefaultHttpClient();
			//HttpPost方式
			HttpPost postMethod=new HttpPost(Contains.baseUrl+"front/queryShakeOtherInfo.xhtml");
			// A fresh ResultVo replaces rvo before each request, so a failed request never leaves
			// an earlier reply in place.
			rvo=new ResultVo();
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
					rvo=json_rst2.fromJson(strResult, ResultVo.class);
					}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			//使用handler发消息
			Message msg=new Message();
			// Code 1 needs a non-null, non-empty text; a reply of {"androidInfoText":""} or any
			// exception before parsing gives code 2.
			if(rvo!=null&&rvo.getAndroidInfoText()!=null&&rvo.getAndroidInfoText().length()>0){
				msg.what=1;
			}
			else{
				msg.what=2;
			}
			handler.sendMessage(msg);
		}
	};
	
	
	/***
	 * 消息处理
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==1){
				// updateUi can call rvo.getAndroidInfoText() without a null check because code 1
				// is sent only after that text was checked.
				updateUi();
				}
			else{
				Toast.makeText(MemberActionExplain.this, "服务器繁忙", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/***
	 * 更新界面
	 */
	public void updateUi(){
		//按分号拆分，每段单独一行显示
		char flag = ';';
		// Each ';'-separated part goes on its own line; for example "a;b;c" becomes "a\nb\nc\n",
		// and split drops empty trailing parts such as the one after a final ';'.
		String[] texts = rvo.getAndroidInfoText().split(flag+"");
		String text = "";
		for (int x=0;x<texts.length;x++){
			text = text + texts[x] + "\n";
		}
		action_explain.setText(text);
	}
}
