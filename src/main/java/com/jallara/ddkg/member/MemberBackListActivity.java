/*
 * Lists the members that the current member has blacklisted. onCreate starts a worker thread that
 * POSTs pullerId and pullType 4 and parses the JSON array reply into qvo. The worker reports 1
 * when there are rows, 2 for an empty list and 3 when nothing was parsed. The handler then fills
 * the list, shows the empty-list layout, or shows that layout together with a connection toast.
 * addBackList turns each record into a row map whose keys BacksListApater binds to row views; the
 * adapter also receives the empty-list layout.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallara.ddkg.adapter.BacksListApater;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.QueryPullerTheBlackVo;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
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

@SuppressLint("HandlerLeak")
public class MemberBackListActivity extends BaseActivity{
	
	ImageView back_return;
	
	ListView backList;
	
	RelativeLayout backListIsNullLips;
	
	RelativeLayout order_loadingData;
	
	List<BasicNameValuePair> params=null;
	
	/**
	 * Written by the worker thread and read by addBackList only after the handler receives code 1.
	 */
	LinkedList<QueryPullerTheBlackVo> qvo =null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_list);
		SysApplication.getInstance().addActivity(this);
		order_loadingData = (RelativeLayout)findViewById(R.id.order_loadingData);
		back_return=(ImageView)findViewById(R.id.back_return);
		backList=(ListView)findViewById(R.id.backList);
		backListIsNullLips=(RelativeLayout)findViewById(R.id.backListIsNullLips);
		
		back_return.setOnClickListener(new returnClickListen());
		// The visibility changes below run as soon as the thread starts, so the loading layout is
		// hidden while the request is still running.
		new Thread(loadingBackList).start();
		order_loadingData.setVisibility(View.GONE);
		backList.setVisibility(View.VISIBLE);
		backListIsNullLips.setVisibility(View.GONE);
	}
	
	/**
	 * 加载黑名单数据
	 */
	Runnable loadingBackList=new Runnable() {
		
		@Override
		public void run() {
			params=new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params, "UTF-8");
			HttpClient client=new DefaultHttpClient();
			//HttpPost方式
			params.add(new BasicNameValuePair("pullerId",Contains.mVo.getMemberId()+""));
			// This constant value is sent on every request.
			params.add(new BasicNameValuePair("pullType","4"));
			HttpPost postMethod=new HttpPost(Contains.baseUrl+"front/queryPullTheBlack4Android.xhtml?");
			
			try {
				// A TypeToken carries the generic element type so that Gson builds
				// QueryPullerTheBlackVo objects rather than plain maps.
				Type types=new TypeToken<LinkedList<QueryPullerTheBlackVo>>(){}.getType();
				//添加请求参数到请求对象
				postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				//发送请求并等待响应
				HttpResponse response=client.execute(postMethod);
				//若状态码为200
				if(response.getStatusLine().getStatusCode()==200){
					//读取返回的数据
					String strResult=EntityUtils.toString(response.getEntity());
					Gson json_rst2 = new Gson();
					qvo=json_rst2.fromJson(strResult, types);
					}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			//使用handler发消息
			Message mag=new Message();
			// For example, a reply of [] gives code 2, while a non-200 status or an exception
			// leaves qvo null and gives code 3.
			if(qvo!=null&&qvo.size()>0){
				mag.what=1;
			}
			else if(qvo!=null&&qvo.size()==0){
				mag.what=2;
			}
			else{
				mag.what=3;
			}
			handler.sendMessage(mag);
			
		}
	};
	
	/**
	 * loadingBackList的handler
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg){
			if(msg.what==1){//加载的数据不为空
				addBackList();
				}
			else if(msg.what==2){//加载的数据为空
				backListIsNullLips.setVisibility(View.VISIBLE);
			}
			else{//加载失败，请重试
				backListIsNullLips.setVisibility(View.VISIBLE);
				Toast.makeText(MemberBackListActivity.this, "无法连接到服务器!", Toast.LENGTH_LONG).show();
			}
		}
	};
	
	/**
	 * 添加ListDate
	 */
	public void addBackList(){
		// Looks the list up again by the same view id that onCreate used.
		ListView backList=(ListView)findViewById(R.id.backList);
		ArrayList<HashMap<String, Object>> dateSource=new ArrayList<HashMap<String,Object>>();
		for(int x=0;x<qvo.size();x++){
			HashMap<String, Object> map=new HashMap<String, Object>();
			map.put("storeNameText", qvo.get(x).getPullName());
			map.put("joinBackListReasonTime", "拉黑时间："+qvo.get(x).getPullTime());
			map.put("joinBackListReason", "拉黑理由："+qvo.get(x).getReason());
			map.put("delectToBackList", "取消拉黑");
			// The blacklisted member's id is stored as text in each row so that the row's view can
			// carry it.
			map.put("joinBackListId", qvo.get(x).getPulleredId()+"");
			dateSource.add(map);
		}
		// Keys and view ids are matched by position: the nth key fills the view with the nth id.
		BacksListApater bap=new BacksListApater(MemberBackListActivity.this, dateSource, R.layout.black_list_list, new String[]{"storeNameText","joinBackListReasonTime","joinBackListReason","delectToBackList","joinBackListId"}, new int[]{R.id.storeNameText,R.id.joinBackListReasonTime,R.id.joinBackListReason,R.id.delectToBackList,R.id.joinBackListId},
				backListIsNullLips);
		backList.setAdapter(bap);
		// Util.getListAnim supplies the animation played as the rows are laid out.
		backList.setLayoutAnimation(Util.getListAnim());
	}
	
	
	/**
	 * 返回按钮事件
	 *
	 */
	class returnClickListen implements View.OnClickListener{
		@Override
		public void onClick(View v){
			MemberBackListActivity.this.finish();
		}
		
	}

}
