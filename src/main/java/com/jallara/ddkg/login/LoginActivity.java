/*
 * Checks that phone and password are filled in, then posts them as a UTF-8 form to
 * Contains.baseUrl plus front/memberLogin.xhtml on a background thread. The JSON reply is mapped
 * to a MemberEntity. The worker stores the reply in the shared member field and sends a result
 * code to the handler. The handler runs on the main thread: it shows a toast and, on success,
 * saves the member in Contains.mVo and the local database and leaves for the screen named by the
 * activityName extra. The register and forgot-password links pass the typed phone number along.
 */
package com.jallara.ddkg.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jallara.ddkg.MenuActivity;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.MemberEntity;
import com.jallara.ddkg.member.ChangePassActivity;
import com.jallara.ddkg.member.MemberShakeActivity;
import com.jallara.ddkg.reg.RegTwoOkActivity;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/***
 * 
 * 登录界面：登录成功后保存会员并跳转到activityName指定的界面
 *
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity {

	ImageView login_return;

	EditText login_phone;

	EditText login_pass;

	Button login_submit;

	TextView login_reg;

	TextView login_forget;

	/**
	 * The parameters travel in the POST body, not after the "?" of this URL.
	 */
	private String loginUrl = Contains.baseUrl + "front/memberLogin.xhtml?";

	/**
	 * Written by the worker thread and read by the handler, so it has to be assigned before
	 * sendMessage is called.
	 */
	MemberEntity member = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registered so that SysApplication.exit finishes this screen along with the others.
		SysApplication.getInstance().addActivity(this);
		login_return = (ImageView) findViewById(R.id.login_return);
		login_phone = (EditText) findViewById(R.id.login_phone);
		login_pass = (EditText) findViewById(R.id.login_pass);
		login_submit = (Button) findViewById(R.id.login_submit);
		login_reg = (TextView) findViewById(R.id.login_reg);
		login_forget = (TextView) findViewById(R.id.login_forget);

		login_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		login_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The phone is trimmed for this check and for the request, but the password is
				// sent exactly as typed, so spaces count.
				if (login_phone.getText().toString().trim().equals("")) {
					Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else if (login_pass.getText().toString().equals("")) {
					Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
				} else {
					// Network work runs off the main thread, and every tap starts its own request.
					new Thread(login).start();
				}
			}
		});
		// 注册和忘记密码都带上输入的手机号
		login_reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(LoginActivity.this, RegTwoOkActivity.class);
				intent.putExtra("memberTell", login_phone.getText().toString().trim());
				startActivity(intent);
			}
		});
		login_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(LoginActivity.this, ChangePassActivity.class);
				intent.putExtra("memberTell", login_phone.getText().toString().trim());
				intent.putExtra("activityName", "login");
				startActivity(intent);
			}
		});
	}

	Runnable login = new Runnable() {

		@Override
		public void run() {
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("memberName", login_phone.getText().toString().trim()));
			params.add(new BasicNameValuePair("password", login_pass.getText().toString()));
			HttpClient client = new DefaultHttpClient();
			HttpPost postMethod = new HttpPost(loginUrl);
			// Cleared first so that a failed request leaves null and lands on code 4, instead of
			// reusing an earlier reply.
			member = null;
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse response = client.execute(postMethod);
				// Any status other than 200, or an IOException, leaves member null.
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response.getEntity());
					// Gson maps fields by name, so the reply's "success" key decides the outcome
					// below.
					member = new Gson().fromJson(strResult, MemberEntity.class);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			// Codes are 1 success, 2 unknown user, 3 wrong password, and 4 for everything else,
			// including no reply or an unrecognised status word. The constant comes first in each
			// comparison, so a null status never throws.
			if (member != null && "success".equals(member.getSuccess())) {
				msg.what = 1;
			} else if (member != null && "notexist".equals(member.getSuccess())) {
				msg.what = 2;
			} else if (member != null && "faild".equals(member.getSuccess())) {
				msg.what = 3;
			} else {
				msg.what = 4;
			}
			handler.sendMessage(msg);
		}
	};

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views and show toasts.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Contains.mVo = member;
				// The database is opened and closed around this single insert, which stores the
				// name and the id as text (42 becomes "42").
				Contains.db.open();
				Contains.db.insertContact(member.getMemberName(), member.getMemberId() + "");
				Contains.db.close();
				Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				// activityName comes from the intent that opened this screen. It may be null,
				// which leads to the menu.
				toNext(getIntent().getStringExtra("activityName"));
			} else if (msg.what == 2) {
				Toast.makeText(LoginActivity.this, "该用户不存在", Toast.LENGTH_LONG).show();
			} else if (msg.what == 3) {
				Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(LoginActivity.this, "无法连接到服务器", Toast.LENGTH_LONG).show();
			}
		}
	};

	/***
	 * 登录后跳转：order订单、member会员、cart返回购物车、shake摇一摇，其他回首页
	 */
	void toNext(String activityName) {
		Intent intent = new Intent();
		// "shake" opens the shake screen. "cart" sets no class, so only finish runs and the user
		// drops back to the screen below. "order" and "member" go to the menu carrying that name,
		// and anything else, null included, opens the menu without it.
		if ("shake".equals(activityName)) {
			intent.setClass(this, MemberShakeActivity.class);
		} else if (!"cart".equals(activityName)) {
			intent.setClass(this, MenuActivity.class);
			if ("order".equals(activityName) || "member".equals(activityName)) {
				intent.putExtra("activityName", activityName);
			}
		}
		// getComponent is null only in the cart case, where no activity is started.
		if (intent.getComponent() != null) {
			startActivity(intent);
		}
		finish();
	}
}
