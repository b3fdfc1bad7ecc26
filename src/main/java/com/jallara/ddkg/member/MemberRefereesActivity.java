/*
 * Shows one recommended member's details from the extras of the opening intent: name and binding
 * time as labelled text, plus a QR code image loaded from the server. No request is made here
 * apart from the image load, so the loading overlay is hidden straight away in both branches. If
 * the codeImg extra is missing, only a long toast appears and the text views keep their layout
 * defaults.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.util.LoadingImg;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

/**
 * 会员中心被推荐人详情
 */
@SuppressLint("HandlerLeak") 
public class MemberRefereesActivity extends BaseActivity
{
	RelativeLayout order_loadingData;
	ImageView referees_return;
	
	ImageView referees_img;//二维码
	TextView referees_name;//名称
	TextView referees_joinTime;//绑定时间
	
	String codeImg;
	String codeName;
	String codeJoinTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_referee_managements);
		//添加Activity到堆栈
        SysApplication.getInstance().addActivity(this);
        order_loadingData=(RelativeLayout)this.findViewById(R.id.order_loadingData);
        referees_return=(ImageView)this.findViewById(R.id.referees_return);
        referees_return.setOnClickListener(new returnClickListen());
        
        
        //查找控件
        referees_img=(ImageView)this.findViewById(R.id.referees_img);
        
        referees_name=(TextView)this.findViewById(R.id.referees_name);
        referees_joinTime=(TextView)this.findViewById(R.id.referees_joinTime);
       
        Intent intent=this.getIntent();
        
        // Only codeImg is checked. A missing name or time reads as null, and string concatenation
        // then shows the text "null".
        if(intent.hasExtra("codeImg"))
        {
        	order_loadingData.setVisibility(View.GONE);
        	codeImg=intent.getStringExtra("codeImg");
        	codeName=intent.getStringExtra("codeName");
        	codeJoinTime=intent.getStringExtra("codeJoinTime");
        	updateCodeUiFc();
        }else{
        	order_loadingData.setVisibility(View.GONE);
        	Toast.makeText(this, "获取二维码失败", Toast.LENGTH_LONG).show();
        }
        
        
		 
	}
	//返回监听
    class returnClickListen implements View.OnClickListener
    {
    	@Override
    	public void onClick(View v)
    	{
    		MemberRefereesActivity.this.finish();
    	}
    }
    
    
    /**
     * Must run after the views are found and the three fields are set from the intent.
     */
    public void updateCodeUiFc()
    {
    	referees_name.setText("被推荐人："+codeName);
    	referees_joinTime.setText("绑定时间："+codeJoinTime);
    	// The image address is Contains.baseUrl followed by codeImg, so codeImg is expected to be
    	// a path relative to that base.
    	LoadingImg.LoadingImg(MemberRefereesActivity.this).displayImage(Contains.baseUrl+codeImg, referees_img);
    }
}
