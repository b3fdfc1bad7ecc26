/*
 * Shows the installed version name, read from the package manager for this app's own package and
 * prefixed with a label, plus a back arrow that finishes the screen.
 */
package com.jallara.ddkg.member;

import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

/***
 * 关于我们：应用名称和版本
 */
public class MemberAboutUs extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_about_us);
		SysApplication.getInstance().addActivity(this);
		TextView about_version = (TextView) findViewById(R.id.about_version);
		try {
			// If the lookup throws, the label keeps the text from the layout.
			about_version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		((ImageView) findViewById(R.id.about_return)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MemberAboutUs.this.finish();
			}
		});
	}
}
