/*
 * Lets a member enter or edit a shipping address and posts it to the server. onCreate fills the
 * region field from the shared Contains.pvo. When the launching intent carries an addressId, it
 * switches to edit mode and pre-fills the fields from intent extras. On submit, textIsOk validates
 * the form, then InitializationView checks the stored location, shows a loading mask and starts
 * runnable on a new thread. runnable posts the form to the add or update endpoint and sends a 1/2
 * result message to handler or updateAf, which dismiss the mask and on success open
 * ConsigneeInfoActivity.
 */
package com.jallara.ddkg.order;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint({ "NewApi", "ShowToast" })
public class AddAddressActivity extends BaseActivity {
	/** 地址选择 */
	EditText addAddress_address;
	/** 收货人姓名 */
	EditText addAddress_name;
	/** 详细地址 */
	EditText addAddress_addressInfo;
	/** 联系电话 */
	EditText addAddress_tell;
	/** 设置默认地址 */
	ToggleButton addAddressDefaultOk;
	/** 提交地址 */
	TextView addAddressSubmit;
	/** 获取传质 */
	Intent intents;
	/** 显示对话框 */
	private Dialog reNameDialog;
	/** 添加地址的参数装载list */
	List<BasicNameValuePair> params = null;
	// Clear buttons for the name, detail and phone fields. getChildrenView shows each one only
	// while its field has focus.
	ImageView addAddress_clearName;
	ImageView addAddress_clearAddressInfo;
	ImageView addAddress_clearTell;

	TextView addAddress_tl;
	ImageView addAddress_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_address);
		SysApplication.getInstance().addActivity(this);
		// The launching intent is kept because its extras decide edit mode. They are read again
		// after submit to choose the return target.
		intents = getIntent();
		addAddress_name = (EditText) findViewById(R.id.addAddress_name);
		addAddress_address = (EditText) findViewById(R.id.addAddress_address);
		addAddress_addressInfo = (EditText) findViewById(R.id.addAddress_addressInfo);
		addAddress_tell = (EditText) findViewById(R.id.addAddress_tell);
		addAddressDefaultOk = (ToggleButton) findViewById(R.id.addAddressDefaultOk);
		addAddressSubmit = (TextView) findViewById(R.id.addAddressSubmit);
		addAddress_clearName = (ImageView) findViewById(R.id.addAddress_clearName);
		addAddress_clearAddressInfo = (ImageView) findViewById(R.id.addAddress_clearAddressInfo);
		addAddress_clearTell = (ImageView) findViewById(R.id.addAddress_clearTell);
		addAddress_tl = (TextView) findViewById(R.id.addAddress_tl);
		addAddress_return = (ImageView) findViewById(R.id.addAddress_return);

		// The region text is province, city and county from Contains.pvo joined by spaces. In edit
		// mode, updateUi overwrites it right after with the "address" extra.
		addAddress_address.setText(Contains.pvo.getProvince() + " "
				+ Contains.pvo.getCity() + " " + Contains.pvo.getCounty());
		if (isFronEdit()) {
			addAddress_tl.setText("编辑");
			updateUi();
		}
		getChildrenView();
	}

	/** 各控件事件响应 */
	public void getChildrenView() {
		addAddress_clearName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAddress_name.setText("");
			}
		});
		addAddress_clearAddressInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAddress_addressInfo.setText("");
			}
		});
		addAddress_clearTell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addAddress_tell.setText("");
			}
		});
		addAddress_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					addAddress_clearName.setVisibility(View.VISIBLE);
				} else {
					addAddress_clearName.setVisibility(View.INVISIBLE);
				}
			}
		});
		addAddress_addressInfo
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							addAddress_clearAddressInfo
									.setVisibility(View.VISIBLE);
						} else {
							addAddress_clearAddressInfo
									.setVisibility(View.INVISIBLE);
						}
					}
				});
		addAddress_tell.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					addAddress_clearTell.setVisibility(View.VISIBLE);
				} else {
					addAddress_clearTell.setVisibility(View.INVISIBLE);
				}
			}
		});
		addAddressSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// On failure textIsOk already shows its own specific toast, so an invalid form
				// gets two toasts: the specific one and this general one.
				if (textIsOk()) {
					InitializationView();
				} else {
					Toast.makeText(AddAddressActivity.this, "对不起您输入的内容有误!", Toast.LENGTH_LONG)
							.show();
				}
			}
		});

		// This activity sets the region field from Contains.pvo only in onCreate, while runnable
		// reads province, city and county from Contains.pvo at submit time.
		addAddress_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AddAddressActivity.this,
						AddressSelectorActivity.class);
				startActivity(intent);
			}
		});
		addAddress_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 组合网络 */
	public void InitializationView() {
		// Submitting needs a stored location: locationAdd longer than one character and a
		// non-empty pointInfo. locationAdd is later sent as latLong.
		if (Contains.pvo.getLocationAdd() == null
				|| Contains.pvo.getLocationAdd().length() <= 1
				|| Contains.pvo.getPointInfo() == null
				|| Contains.pvo.getPointInfo().equals("")) {
			Toast.makeText(this, "无法获取到你当前位置", Toast.LENGTH_LONG).show();
		} else {
			// The mask is created before the thread starts, so reNameDialog is already set when a
			// handler dismisses it.
			getDataMask();
			new Thread(runnable).start();
		}
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// A fresh list is built on every run, so a repeated submit never carries parameters
			// from an earlier attempt.
			params = new LinkedList<BasicNameValuePair>();
			String username = addAddress_name.getText().toString();
			String addAddress_addressInfos = addAddress_addressInfo.getText()
					.toString();
			String addAddress_tells = addAddress_tell.getText().toString();
			String defaultFlag;
			// The server flag is "1" when the address should be the default and "2" otherwise.
			if (addAddressDefaultOk.isChecked()) {
				defaultFlag = "1";
			} else {
				defaultFlag = "2";
			}

			URLEncodedUtils.format(AddAddressActivity.this.params, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();

			// In edit mode the existing id is sent first as shippAddressId. The same addressId
			// test, through isFronEdit, also picks the update URL below.
			if (intents != null && intents.hasExtra("addressId")) {
				AddAddressActivity.this.params.add(new BasicNameValuePair(
						"shippAddressId", intents.getStringExtra("addressId")));
			}
			AddAddressActivity.this.params.add(new BasicNameValuePair(
					"memberId", "" + Contains.mVo.getMemberId()));
			AddAddressActivity.this.params.add(new BasicNameValuePair("county",
					Contains.pvo.getCounty()));
			AddAddressActivity.this.params.add(new BasicNameValuePair("city",
					Contains.pvo.getCity()));
			AddAddressActivity.this.params.add(new BasicNameValuePair(
					"province", Contains.pvo.getProvince()));
			AddAddressActivity.this.params.add(new BasicNameValuePair(
					"detailAddress", addAddress_addressInfos));
			AddAddressActivity.this.params.add(new BasicNameValuePair(
					"shippName", username));
			AddAddressActivity.this.params.add(new BasicNameValuePair(
					"phoneNumber", addAddress_tells));
			AddAddressActivity.this.params.add(new BasicNameValuePair("flag",
					defaultFlag));
			AddAddressActivity.this.params.add(new BasicNameValuePair(
					"latLong", Contains.pvo.getLocationAdd()));
			HttpPost postMethod;
			if (isFronEdit()) {
				postMethod = new HttpPost(Contains.baseUrl
						+ "front/updateMemberShippAddressforAndroid.xhtml?");
			} else {
				postMethod = new HttpPost(Contains.baseUrl
						+ "front/addMemberShippAddressforAndroid.xhtml?");
			}
			HttpResponse response;
			ResultVo mvo = null;
			try {
				// The form body is URL-encoded as UTF-8 so that Chinese names and addresses are
				// encoded correctly.
				postMethod.setEntity(new UrlEncodedFormEntity(
						AddAddressActivity.this.params, "utf-8"));
				response = httpClient.execute(postMethod);
				// Only a 200 response is parsed. Any other status, or any exception caught below,
				// leaves mvo null and the result is reported as failure.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String strResult = EntityUtils.toString(response
							.getEntity());
					Gson gson = new Gson();
					mvo = gson.fromJson(strResult, ResultVo.class);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Each run creates its own DefaultHttpClient and shuts its connection manager down
			// here, on both the success and the error paths.
			httpClient.getConnectionManager().shutdown();
			Message msg = new Message();
			// what is 1 only when the parsed JSON has a success value equal to "success"; every
			// other outcome is 2.
			if (mvo != null && mvo.getSuccess().equals("success")) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			// The result goes to the handler for the current mode. Both handlers are created with
			// the activity on the main thread, so their handleMessage runs there and may touch
			// views.
			if (isFronEdit()) {
				updateAf.sendMessage(msg);
			} else {
				handler.sendMessage(msg);
			}
		}
	};

	/** 显示对话框 */
	public void getDataMask() {
		// Util.getMask returns a list, and its element at index 1 is used as the loading Dialog.
		reNameDialog = (Dialog) Util.getMask(this, R.layout.activity_loading)
				.get(1);
	}

	public boolean textIsOk() {
		// The phone number must be exactly 11 digits: a three-character prefix from the listed
		// groups followed by 8 digits. For example, 13812345678 matches as 13[0-9] = "138" plus
		// "12345678".
		String expression = "^((13[0-9])|(16[0-9])|(17[0-9])|(19[0-9])|(14[0-9])|(15[^4,\\D])|(18[0,0-9]))\\d{8}$";
		Pattern pattern = Pattern.compile(expression);
		Matcher matcher = pattern.matcher(addAddress_tell.getText().toString());
		// Checks run in the order region, name, detail, phone and stop at the first failure. The
		// region text needs more than 3 characters, so "A B" (length 3) fails.
		if (addAddress_address.getText().toString() != null
				&& !addAddress_address.getText().toString().equals("")
				&& addAddress_address.getText().toString().length() > 3) {
		} else {
			Toast.makeText(this, "获取当前位置失败", Toast.LENGTH_LONG).show();
			return false;
		}
		if (addAddress_name.getText().toString() != null
				&& !addAddress_name.getText().toString().equals("")) {
		} else {
			Toast.makeText(this, "收货人姓名不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if (addAddress_addressInfo.getText().toString() != null
				&& !addAddress_addressInfo.getText().toString().equals("")
				&& addAddress_addressInfo.getText().toString().length() > 0) {
		} else {
			Toast.makeText(this, "详细地址不能为空", Toast.LENGTH_LONG).show();
			return false;
		}
		if (!matcher.matches()) {
			Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/** 添加数据显示 */
	Handler handler = new Handler() {
		// Add-mode result handler: it dismisses the mask, then on success returns to
		// ConsigneeInfoActivity.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			reNameDialog.dismiss();
			if (msg.what == 1) {
				Toast.makeText(AddAddressActivity.this, "添加地址成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent().setClass(AddAddressActivity.this,
						ConsigneeInfoActivity.class);
				// activityName=member is forwarded in preference to activityTo=sureOrder. With
				// neither extra present, the new intent carries no extra.
				if (intents.hasExtra("activityName")
						&& intents.getStringExtra("activityName").equals(
								"member")) {
					intent.putExtra("activityName", "member");
				} else if (intents.hasExtra("activityTo")
						&& intents.getStringExtra("activityTo").equals(
								"sureOrder")) {
					intent.putExtra("activityTo", "sureOrder");
				}
				startActivity(intent);
				// finish closes this form after the list screen has been started.
				finish();
			} else {
				// On failure the form stays open with its input, so the user can submit again.
				Toast.makeText(AddAddressActivity.this, "添加地址失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	/** 判断当前是否编辑地址 */
	public boolean isFronEdit() {
		// Edit mode depends only on the addressId extra. The title, the endpoint, the
		// shippAddressId parameter and the result handler all follow from it.
		return intents != null && intents.hasExtra("addressId");
	}

	/** 更新显示 */
	public void updateUi() {
		// Fields are filled from the extras addressName, addressTel, address and addressDe. The
		// toggle is on only when defaultAddress equals "1", matching the flag sent on submit.
		addAddress_name.setText(intents.getStringExtra("addressName"));
		addAddress_tell.setText(intents.getStringExtra("addressTel"));
		addAddress_address.setText(intents.getStringExtra("address"));
		addAddress_addressInfo.setText(intents.getStringExtra("addressDe"));
		if (intents.getStringExtra("defaultAddress").equals("1")) {
			addAddressDefaultOk.setChecked(true);
		} else {
			addAddressDefaultOk.setChecked(false);
		}
	}

	// Edit-mode counterpart of handler, with update messages. On success it returns to
	// ConsigneeInfoActivity with the same extra forwarding.
	Handler updateAf = new Handler() {
		public void handleMessage(Message msg) {
			reNameDialog.dismiss();
			if (msg.what == 1) {
				Toast.makeText(AddAddressActivity.this, "修改成功", Toast.LENGTH_LONG).show();
				Intent intent = new Intent().setClass(AddAddressActivity.this,
						ConsigneeInfoActivity.class);
				if (intents.hasExtra("activityName")
						&& intents.getStringExtra("activityName").equals(
								"member")) {
					intent.putExtra("activityName", "member");
				} else if (intents.hasExtra("activityTo")
						&& intents.getStringExtra("activityTo").equals(
								"sureOrder")) {
					intent.putExtra("activityTo", "sureOrder");
				}
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(AddAddressActivity.this, "修改失败", Toast.LENGTH_LONG).show();
			}
		}
	};

}
