/*
 * Displays a web page for one shake-goods entry in a WebView, built from four intent extras.
 * onCreate sets the layout and then calls getChildrenView. That method reads supplierShakeGoodsId,
 * distance, lat and lon, and loads a URL under Contains.baseUrl that carries them as query
 * parameters. The return icon finishes the activity, and getDate formats the current time as text.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class MemberMyMapActivity extends BaseActivity{

	ImageView myPurse_return;
	WebView webView;
	String supplierShakeGoodsId,distance,lat,lon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView; Android throws if a window
		// feature is requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_map);
		SysApplication.getInstance().addActivity(this);
		
		webView=(WebView)findViewById(R.id.myPurseCon);
		myPurse_return=(ImageView)findViewById(R.id.myPurse_return);
		getChildrenView();
		
		myPurse_return.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MemberMyMapActivity.this.finish();
			}
		});
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void getChildrenView() {
		Intent intent=getIntent();
		// The extras are read only when all four are present. Otherwise the fields stay null, and
		// string concatenation puts the text null into the URL for each of them.
		if(intent.hasExtra("supplierShakeGoodsId")&&intent.hasExtra("distance")&&intent.hasExtra("lat")&&intent.hasExtra("lon")){
			supplierShakeGoodsId = intent.getStringExtra("supplierShakeGoodsId");
			distance = intent.getStringExtra("distance");
			lat = intent.getStringExtra("lat");
			lon = intent.getStringExtra("lon");
		}
		
		webView.getSettings().setJavaScriptEnabled(true);// 设定允许JS运行
		webView.getSettings().setBuiltInZoomControls(true);// 设定webview支持缩放操作
		webView.getSettings().setSupportZoom(true);// 设定webview支持缩放功能
		webView.setHapticFeedbackEnabled(false);// 关闭触感反馈
		// The values are concatenated as they are, with no encoding step.
		String url = Contains.baseUrl
				+ "front/fowrShakeStore.xhtml?supplierShakeGoodsId="
				+ supplierShakeGoodsId+"&distance="+distance+"&lat="+lat+"&lon="+lon;// 提供的网页地址
		webView.loadUrl(url);
		webView.setBackgroundColor(Color.TRANSPARENT);// 背景透明
	}
	
	public String getDate(){ 
		// Uses the default locale and time zone; HH is the 24-hour clock, so 3 pm prints as 15.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日    HH:mm:ss"); 
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
		String date = formatter.format(curDate); 
		return date; 
	} 
	
}
