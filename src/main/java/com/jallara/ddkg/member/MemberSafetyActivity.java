/*
 * Account-security menu with three tap targets: the back icon finishes the screen, the password
 * row opens ChangePassActivity, and the phone-number row only shows a notice. No data is loaded
 * and no state is kept beyond the view references.
 */
package com.jallara.ddkg.member;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

/**
 * 		账号安全
 */
@SuppressLint("HandlerLeak") 
public class MemberSafetyActivity extends BaseActivity
{

	ImageView memberSafety_return;
	RelativeLayout member_changePassWrap;
	RelativeLayout member_changTellWrap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must contain memberSafety_return, member_changePassWrap and
		// member_changTellWrap, because each is used as soon as it is found.
		this.setContentView(R.layout.activity_member_safety);
		//添加Activity到堆栈
        SysApplication.getInstance().addActivity(this);
        
        //查找控件
        memberSafety_return=(ImageView)this.findViewById(R.id.memberSafety_return);
        member_changePassWrap=(RelativeLayout)this.findViewById(R.id.member_changePassWrap);
        member_changTellWrap=(RelativeLayout)this.findViewById(R.id.member_changTellWrap);
        
        
        
        
        //点击返回
        memberSafety_return.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				MemberSafetyActivity.this.finish();
			}
        });
        
        //修改密码
        member_changePassWrap.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				// Opened on top of this screen, so finishing ChangePassActivity returns here.
				Intent intent = new Intent().setClass(MemberSafetyActivity.this, ChangePassActivity.class);
				startActivity(intent);
			}
        	
        });
        //修改手机号码
        member_changTellWrap.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v) {
				// Changing the phone number only shows a long notice. No screen is opened.
				Toast.makeText(MemberSafetyActivity.this, "该板块正在开发中，敬请期待...", Toast.LENGTH_LONG).show();
			}
        	
        });
        
		
	}
	
	

}
