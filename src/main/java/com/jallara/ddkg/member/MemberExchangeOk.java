/*
 * Shows a confirmation of a redeemed prize using only the launching intent's extras: store name,
 * goods name, source, time, and an image path loaded relative to Contains.baseUrl. If the goodsImg
 * extra is missing, the views keep their layout defaults.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.util.LoadingImg;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

@SuppressLint("HandlerLeak")
public class MemberExchangeOk extends BaseActivity{
	
	ImageView exchange_ok_return;
	
	ImageView goodsImg;
	
	TextView exchangeStoreName;
	
	TextView goodsName;
	
	TextView goodsFrom;
	
	TextView goodsExchangeTime;
	
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_ok);
		SysApplication.getInstance().addActivity(this);
		exchange_ok_return=(ImageView)findViewById(R.id.exchange_ok_return);
		goodsImg=(ImageView)findViewById(R.id.goodsImg);
		exchangeStoreName=(TextView)findViewById(R.id.exchangeStoreName);
		goodsName=(TextView)findViewById(R.id.goodsName);
		goodsFrom=(TextView)findViewById(R.id.goodsFrom);
		goodsExchangeTime=(TextView)findViewById(R.id.goodsExchangeTime);
		
		// init runs only when the goodsImg extra exists, and the intent is kept in a field for
		// init to read.
		if(getIntent()!=null &&getIntent().getStringExtra("goodsImg")!=null){
			intent=getIntent();
			init();
		}
		
		exchange_ok_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MemberExchangeOk.this.finish();
			}
		});
		
	}
	
	public void init(){
		// All three extras checked here must be non-null before any view is filled.
		if(intent.getStringExtra("goodsImg")!=null &&intent.getStringExtra("exchangeStoreName")!=null &&intent.getStringExtra("goodsName")!=null){
			exchangeStoreName.setText("兑奖店铺     "+intent.getStringExtra("exchangeStoreName").toString());
			goodsName.setText(intent.getStringExtra("goodsName").toString());
			goodsFrom.setText(intent.getStringExtra("goodsFrom").toString());
			goodsExchangeTime.setText("兑换时间    "+intent.getStringExtra("goodsExchangeTime").toString());
			
			// The extra holds a path that is appended to Contains.baseUrl to form the image
			// address.
			LoadingImg.LoadingImg(MemberExchangeOk.this).displayImage(Contains.baseUrl +intent.getStringExtra("goodsImg"), goodsImg);
		}
	}
	
}
