/*
 * Shows the list of members that the signed-in member has recommended, and opens a detail screen
 * for the one tapped. onCreate first checks the shared Contains state. If it is not ready, it
 * sends the user to MainActivity and ends the process. Otherwise it starts loadingBackList on a
 * worker thread, which posts the memberId with pullType 4, parses the JSON reply into the
 * recommended field and sends the handler a result code. The handler runs on the main thread,
 * hides the loading view and then either fills the list through addBackList or shows the empty
 * hint. Row positions match indexes in recommended, which the item listener uses to read the
 * tapped record.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.jallara.ddkg.MainActivity;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.QueryRecommendedVo;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 会员中心推荐人管理
 */
@SuppressLint("HandlerLeak") 
public class MemberRefereeManagementActivity extends BaseActivity
{
	/**
	 * Loading overlay, visible from layout inflation until the handler hides it for any result.
	 */
	RelativeLayout order_loadingData;
	ImageView refereeManagement_return;
	ListView RefereeManagementList;
	RelativeLayout RefereeManagementIsNullLips;
	
	
	List<BasicNameValuePair> params = null;
	/**
	 * Written by the worker thread and read later on the main thread by addBackList and the item
	 * listener; stays null if nothing could be parsed.
	 */
	LinkedList<QueryRecommendedVo> recommended = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_referee_management);
		//添加Activity到堆栈
        SysApplication.getInstance().addActivity(this);
        order_loadingData=(RelativeLayout)this.findViewById(R.id.order_loadingData);
        refereeManagement_return=(ImageView)this.findViewById(R.id.RefereeManagement_return);
        RefereeManagementList=(ListView)this.findViewById(R.id.RefereeManagementList);
        RefereeManagementIsNullLips=(RelativeLayout)this.findViewById(R.id.RefereeManagementIsNullLips);
        //跳转到首页
       				if(Contains.isKill==null||Contains.pvo.getProvince()==null)
       				{
       					if(MemberRefereeManagementActivity.this!=null)
       					{
       						Intent intent = new Intent(MemberRefereeManagementActivity.this,MainActivity.class); 
       						intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK );
       						startActivity(intent); 
       						android.os.Process.killProcess(android.os.Process.myPid()); 
       					}
       				}
        
        
        // The handler delivers through the main looper, so its message cannot be handled before
        // onCreate returns; the hint and the listener set below are therefore in place before any
        // result shows.
        new Thread(loadingBackList).start();
        // The empty-list hint stays hidden until the handler picks an outcome.
        RefereeManagementIsNullLips.setVisibility(View.GONE);
        
       //返回事件监听事件
       refereeManagement_return.setOnClickListener(new returnClickListen());
        
        
	}
	//返回监听
    class returnClickListen implements View.OnClickListener
    {
    	@Override
    	public void onClick(View v)
    	{
    		MemberRefereeManagementActivity.this.finish();
    	}
    }
    
	
	
	
    
    Runnable loadingBackList=new Runnable()
    {

		@Override
		public void run() {
			
			params = new LinkedList<BasicNameValuePair>();  
	        URLEncodedUtils.format(params,"UTF-8"); 
			HttpClient httpClient = new DefaultHttpClient();
				
			// Contains.mVo must already hold the signed-in member; its id is sent as text.
			params.add(new BasicNameValuePair("memberId", Contains.mVo.getMemberId()+""));
			params.add(new BasicNameValuePair("pullType", "4"));
				
			HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/queryRecommended.xhtml?");
				
			
			 try {
				 // The TypeToken keeps the generic element type so Gson builds QueryRecommendedVo
				 // objects inside a LinkedList rather than plain maps.
				 Type types=new TypeToken<LinkedList<QueryRecommendedVo>>() {}.getType();
				 postMethod.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
	             HttpResponse response = httpClient.execute(postMethod); // 执行POST方法
	             if (response.getStatusLine().getStatusCode() == 200) 
	             {
	                 HttpEntity resEntity = response.getEntity();
	                 String strResult = EntityUtils.toString(resEntity);
	                 Gson gson = new Gson();
	                 // A body of "[]" parses to an empty list and later gives code 2; a JSON null
	                 // leaves recommended null and gives code 3.
	                 recommended = gson.fromJson(strResult,types);
				 }
	         } catch (UnsupportedEncodingException e) 
	         {
	             e.printStackTrace();
	         } catch (ClientProtocolException e) {
	             e.printStackTrace();
	         } catch (IOException e) 
	         {
	             e.printStackTrace();
	         } catch (JsonSyntaxException e) {
	             e.printStackTrace();
	         }
	         // Runs after the try block, so the connection manager is released whether or not one
	         // of the caught exceptions was thrown.
	         httpClient.getConnectionManager().shutdown();
	         // The codes are 1 for a non-empty list, 2 for an empty list from the server, and 3
	         // when nothing was parsed (request failed, non-200, null or unreadable body).
	         Message mag=new Message();
	         if(recommended!=null&&recommended.size()>0)
	         {
	         	mag.what=1;
	         }else if(recommended!=null&&recommended.size()==0){
	         	mag.what=2;
	         }else{
	        	 mag.what=3;
	         }
	         // Hands the code to the main thread, since views may only be changed there.
	         handler.sendMessage(mag);
		}
    	
    };
    
    
    Handler handler=new Handler()
    {
    	@Override
    	public void handleMessage(Message msg)
    	{
    		order_loadingData.setVisibility(View.GONE);
    		if(msg.what==1)
    		{
    			RefereeManagementList.setVisibility(View.VISIBLE);
    			// The list is made visible first, then filled from recommended, which was written
    			// before this message was sent.
    			addBackList();
    		}else if(msg.what==2){
    			RefereeManagementIsNullLips.setVisibility(View.VISIBLE);
    		}else{
    			// A failure shows the empty hint and also a long toast.
    			RefereeManagementIsNullLips.setVisibility(View.VISIBLE);
    			Toast.makeText(MemberRefereeManagementActivity.this, "无法连接到服务器!", Toast.LENGTH_LONG).show();
    		}
    			
    	}
    	
    };
    
    public void addBackList()
    {
    	// Looks up the same view again by id; this local shadows the field of the same name.
    	ListView RefereeManagementList=(ListView)this.findViewById(R.id.RefereeManagementList);
    	//生成动态数组，加入数据  
        ArrayList<HashMap<String, Object>> dateSource = new ArrayList<HashMap<String, Object>>();//定义List，用于给Adapter提供数据 
        // Builds one row per record, in order. Row position 2 therefore maps to
        // recommended.get(2), which onItemClick depends on.
        for(int x=0;x<recommended.size();x++)
        {  
        	HashMap<String, Object> map = new HashMap<String, Object>();    
            map.put("RefereeManagementListName",recommended.get(x).getRecommendedMemberName());//显示被推荐人的名称 
            dateSource.add(map);                            
     }  
        // The adapter binds the map key RefereeManagementListName to the TextView with the same id
        // in each referee_management_list row.
        SimpleAdapter sa = new SimpleAdapter(MemberRefereeManagementActivity.this,  
        		dateSource, R.layout.referee_management_list,  
                new String[] { "RefereeManagementListName" }, 
                new int[] { R.id.RefereeManagementListName });  
        RefereeManagementList.setAdapter(sa);
        RefereeManagementList.setLayoutAnimation(Util.getListAnim());
        //添加监听
        RefereeManagementList.setOnItemClickListener(new orderListItemListen());
    }
    
    class orderListItemListen implements AdapterView.OnItemClickListener
    {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			Intent intent=new Intent();
			intent.setClass(MemberRefereeManagementActivity.this, MemberRefereesActivity.class);
			// The extra keys codeImg, codeName and codeJoinTime must match the keys that
			// MemberRefereesActivity reads.
			intent.putExtra("codeImg", recommended.get(position).getRecommendedQrcode());
			intent.putExtra("codeName", recommended.get(position).getRecommendedMemberName());
			intent.putExtra("codeJoinTime", recommended.get(position).getBindingRecommendedTime());
			startActivity(intent);
		}
    	
    }
    
}
