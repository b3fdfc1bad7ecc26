/*
 * Looks up a product by the code typed into telInput, limited to the member's county, and shows
 * its name, supplier and dealer list. Tapping the search button checks the input and region, hides
 * the old result, shows the loading view, disables the button and starts searchThread. That thread
 * posts countyId and goodInfoCode, parses the reply into syvo and sends the handler 1 when a goods
 * name is present, otherwise 2. On the main thread the handler re-enables the button, hides the
 * loading view and either calls updateUi or shows a toast. Because the button is only re-enabled
 * there, one search runs at a time.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.SuoYuanVo;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

public class MemberSearchActivity extends BaseActivity {

	ImageView reg_first_return;
	private EditText telInput;
	private Button reg_goto;
	private SuoYuanVo syvo;
	
	private TextView memberSearch_goodName;
	private TextView memberSearch_supplier;
	private ListView memebrSearch_dealerList;
	private LinearLayout select_result;
	private RelativeLayout memberSearchLoading;
	
	/**
	 * Rebuilt on each search run by the worker thread.
	 */
	private List<BasicNameValuePair> params;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_one_search);
		//添加Activity到堆栈
        SysApplication.getInstance().addActivity(this);
        
        telInput=(EditText)this.findViewById(R.id.reg_first_tel);
        reg_goto=(Button)this.findViewById(R.id.reg_first_goto);
        final ImageView clearImg=(ImageView)this.findViewById(R.id.reg_first_clearTell);
        reg_first_return=(ImageView)this.findViewById(R.id.memberSearch_return);
        
        memberSearch_goodName=(TextView)this.findViewById(R.id.memberSearch_goodName);
        memberSearch_supplier=(TextView)this.findViewById(R.id.memberSearch_supplier);
        memebrSearch_dealerList=(ListView)this.findViewById(R.id.memebrSearch_dealerList);
        select_result=(LinearLayout)this.findViewById(R.id.select_result);
        memberSearchLoading=(RelativeLayout)this.findViewById(R.id.memberSearchLoading);
        
        // The clear icon shows only while the input has focus. INVISIBLE keeps its layout space.
        telInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					clearImg.setVisibility(View.VISIBLE);
				}else{
					clearImg.setVisibility(View.INVISIBLE);
				}
			}
		});
        
        
        clearImg.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				telInput.setText("");
			}
		});
        
        
        reg_goto.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) 
			{
				// An empty code with a region set does nothing, with no toast and no request. A
				// missing region gives a short toast whether or not a code was entered.
				if(telInput.getText().length()==0||Contains.pvo==null||Contains.pvo.getProvince()==null)
				{
					if(Contains.pvo==null||Contains.pvo.getProvince()==null)
					{
						Toast.makeText(MemberSearchActivity.this, "地区不能为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					select_result.setVisibility(View.GONE);
					memberSearchLoading.setVisibility(View.VISIBLE);
					new Thread(searchThread).start();
					// Re-enabled only in handleMessage, so a second search cannot start until the
					// first reports back.
					reg_goto.setEnabled(false);
				}
			}
        	
        });
        
        
        reg_first_return.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				MemberSearchActivity.this.finish();
			}
		});
        
        
	}
	
	Handler handler=new Handler()
	{
		@SuppressLint("HandlerLeak") 
		@Override
		public void handleMessage(Message msg) 
		{
			// Re-enabled and the loading view hidden for both result codes, so the screen never
			// stays locked after a failed request.
			reg_goto.setEnabled(true);
			memberSearchLoading.setVisibility(View.GONE);
			if(msg.what==1)
			{
				select_result.setVisibility(View.VISIBLE);
				updateUi();
			}else{
				// Code 2 covers a missing product and also network or parse failures, so all of
				// these show the same message.
				Toast.makeText(MemberSearchActivity.this, "你查询的条形码不存在", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
    
	
	Runnable searchThread=new Runnable()
	{
		@Override
		public void run() 
		{
			params = new LinkedList<BasicNameValuePair>();  
	        URLEncodedUtils.format(params,"UTF-8"); 
			HttpClient httpClient = new DefaultHttpClient();
	
			// countyId comes from Contains.pvo, which the button handler checked for a province
			// before starting this thread.
			params.add(new BasicNameValuePair("countyId", Contains.pvo.getCountyId()+""));
			params.add(new BasicNameValuePair("goodInfoCode", telInput.getText().toString()));
			
			HttpPost postMethod = new HttpPost(Contains.baseUrl+"front/SuoYuan.xhtml?");
			// Resetting syvo before the request means a failed call never leaves the previous
			// search's result to be shown again.
			syvo=new SuoYuanVo();
			 try {
				 postMethod.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
                 HttpResponse response = httpClient.execute(postMethod); // 执行POST方法
                 if (response.getStatusLine().getStatusCode() == 200) 
                 {
                     HttpEntity resEntity = response.getEntity();
                     String strResult = EntityUtils.toString(resEntity);
                     Gson gson = new Gson();
                     // If Gson returns null here, the null check below turns the result into code
                     // 2.
                     syvo = gson.fromJson(strResult,SuoYuanVo.class);
                     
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
             httpClient.getConnectionManager().shutdown();
             Message msg=new Message();
             // Success requires only a non-null goods name; supplier and dealer data may still be
             // absent and are handled in updateUi.
             if(syvo!=null&&syvo.getGoodsName()!=null)
             {
            	 msg.what=1;
             }else{
            	 msg.what=2;
             }
             handler.sendMessage(msg);
             
             
		}
	};
	
	/**
	 * Called only for code 1, so syvo is non-null and has a goods name here.
	 */
	public void updateUi()
	{
		memberSearch_goodName.setText("商品名："+syvo.getGoodsName());
		// A null supplier name shows a fixed notice that no agent covers this region.
		if(syvo.getSupplierName()!=null)
		{
			memberSearch_supplier.setText("供应商："+syvo.getSupplierName());
		}else{
			memberSearch_supplier.setText("供应商：本地区暂无代理");
		}
		ArrayList<HashMap<String, Object>> dateList = new ArrayList<HashMap<String, Object>>();
		// The dealer list is hidden when it is null or empty. Otherwise each element's name becomes
		// one row.
		if(syvo.getSubSupplierVo()!=null&&syvo.getSubSupplierVo().size()!=0)
		{
			memebrSearch_dealerList.setVisibility(View.VISIBLE);
			for(int x=0;x<syvo.getSubSupplierVo().size();x++)
			{
				HashMap<String, Object> map = new HashMap<String, Object>(); 
				map.put("search_textHistory", syvo.getSubSupplierVo().get(x).getSubSupplierName());
				dateList.add(map);
			}
			// Reuses the search-history row layout; the key search_textHistory is bound to the
			// TextView with that id.
			SimpleAdapter adp = new SimpleAdapter(MemberSearchActivity.this,  
				dateList, R.layout.activity_searchhistory,  
		                new String[] { "search_textHistory" }, 
		                new int[] { R.id.search_textHistory }); 
			memebrSearch_dealerList.setAdapter(adp);
		}else{
			memebrSearch_dealerList.setVisibility(View.GONE);
		}
	}

}
