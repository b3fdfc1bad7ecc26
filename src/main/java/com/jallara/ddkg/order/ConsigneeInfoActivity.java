/*
 * Shows the signed-in member's shipping addresses, fetched from the server on a background thread,
 * and lets the user pick one, open it for editing, or delete it. The fetch and each delete run as
 * Runnables that post an outcome code (1 for success, 2 otherwise) to a Handler. That Handler
 * dismisses the loading dialog made by getMask and rebuilds the lists on the main thread. Two
 * ListViews share addressList by position: the address list and a parallel, initially hidden list
 * of delete rows that the edit button toggles together with isEdit. Where a tap leads depends on
 * isEdit and on the "activityName" or "activityTo" extras of the launching Intent.
 */
package com.jallara.ddkg.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.entity.ShippAddressEntity;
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
public class ConsigneeInfoActivity extends BaseActivity {
	ImageView consigneeInfo_return;
	TextView consigneeInfo_edit;
	private TextView new_consigneeInfo;
	/**
	 * Endpoint for the address query; the memberId travels as a POST form body, not in this query
	 * string.
	 */
	private String loginUrl = Contains.baseUrl + "front/queryMemberShippAddressforAndroid.xhtml?";
	/**
	 * Shared by the load and delete runnables; each replaces it with a fresh list before adding
	 * its own parameter.
	 */
	List<BasicNameValuePair> params = null;
	ListView consigneeInfo_list;
	/**
	 * Filled by loadingAddress and shortened in place by a delete click; row positions in both
	 * ListViews index into it.
	 */
	List<ShippAddressEntity> addressList;
	/**
	 * True while the delete list is visible; it changes which screen an address tap opens.
	 */
	boolean isEdit = false;
	ListView consigneeInfo_editList;
	// The addresses as they were before the pending delete, put back if the server refuses it.
	List<ShippAddressEntity> beforeDelete;
	/**
	 * Loading dialog from getMask, shown during a delete and dismissed by both handlers; it is
	 * only assigned when the network check in onCreate passes.
	 */
	private Dialog reNameDialogs;
	/**
	 * The Intent that started this screen, read for its routing extras.
	 */
	Intent intents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consignee_info);
		SysApplication.getInstance().addActivity(this);
		consigneeInfo_edit = (TextView) findViewById(R.id.consigneeInfo_edit);
		consigneeInfo_editList = (ListView) findViewById(R.id.consigneeInfo_editList);
		consigneeInfo_return = (ImageView) findViewById(R.id.consigneeInfo_return);
		reNameDialogs = null;
		intents = getIntent();
		// Without a network no fetch starts and no loading dialog is made; only the buttons are
		// wired, so the user can still add an address or leave.
		if (Util.isNetworkAvailable(this)) {
			// getMask has to run before the thread starts because updateAddressUI dismisses the
			// dialog it creates.
			getMask();
			new Thread(loadingAddress).start();
		} else {
			Toast.makeText(this, "当前网络连接不可用", Toast.LENGTH_LONG).show();
			getChildrenView();
		}
	}

	/**
	 * A non-200 status or a caught exception leaves the empty list assigned before the request, so
	 * addressList stays non-null and code 1 is still sent; code 2 follows only when Gson returns
	 * null, as it does for an empty body.
	 */
	Runnable loadingAddress = new Runnable() {
		@Override
		public void run() {
			params = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			params.add(new BasicNameValuePair("memberId", Contains.mVo.getMemberId() + ""));
			HttpPost postMethod = new HttpPost(loginUrl);
			addressList = new LinkedList<ShippAddressEntity>();

			try {
				postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse response = httpClient.execute(postMethod);
				Type types = new TypeToken<LinkedList<ShippAddressEntity>>() {
				}.getType();
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response.getEntity());
					Gson gson = new Gson();
					addressList = gson.fromJson(strResult, types);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Each request builds its own client, so its connections are released here whatever
			// the outcome.
			httpClient.getConnectionManager().shutdown();
			Message msg = new Message();
			if (addressList != null) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			// updateAddressUI was created on the main thread, so its handleMessage runs there and
			// may touch views.
			updateAddressUI.sendMessage(msg);
		}
	};

	@SuppressLint("HandlerLeak")
	Handler updateAddressUI = new Handler() {
		public void handleMessage(Message msg) {
			// On success both adapters are rebuilt from the same list so delete rows line up with
			// address rows; getChildrenView runs in both branches so the buttons work even with no
			// addresses.
			reNameDialogs.dismiss();
			if (msg.what == 1) {
				getConsigneeInfoList(addressList);
				loadingEditAddress(addressList);
				setListViewH();
				setListViewH1();
			} else {
				Toast.makeText(ConsigneeInfoActivity.this, "您暂时还没有地址!", Toast.LENGTH_LONG).show();
			}
			getChildrenView();
		}
	};

	/**
	 * Maps each address to a row of five text fields: province, city and county are joined with
	 * single spaces (e.g. "A", "B", "C" become "A B C"), and only a default flag of 1 fills the
	 * default-address label, any other value leaves it empty.
	 */
	public void getConsigneeInfoList(List<ShippAddressEntity> addressLists) {
		consigneeInfo_list = (ListView) findViewById(R.id.consigneeInfo_list);
		ArrayList<HashMap<String, Object>> isConList = new ArrayList<HashMap<String, Object>>();
		for (int x = 0; x < addressLists.size(); x++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("InfoListName", addressLists.get(x).getShippName());
			map.put("InfoListTell", addressLists.get(x).getPhoneNumber());
			map.put("InfoListAdressF", addressLists.get(x).getProvince() + " " + addressLists.get(x).getCity() + " "
					+ addressLists.get(x).getCounty());
			map.put("InfoListAdressInfo", addressLists.get(x).getDetailAddress());
			if (addressLists.get(x).getDefaultFlag() == 1) {
				map.put("InfoListMoresx", "默认地址");
			} else {
				map.put("InfoListMoresx", "");
			}
			isConList.add(map);
		}
		SimpleAdapter sat = new SimpleAdapter(this, isConList, R.layout.activity_consigneeinfo_list, new String[] {
				"InfoListName", "InfoListTell", "InfoListAdressF", "InfoListAdressInfo", "InfoListMoresx" }, new int[] {
				R.id.InfoListName, R.id.InfoListTell, R.id.InfoListAdressF, R.id.InfoListAdressInfo,
				R.id.InfoListMoresx });
		consigneeInfo_list.setAdapter(sat);
		consigneeInfo_list.setOnItemClickListener(new setOnItemClick());
	}

	/**
	 * In edit mode, coming from member or sureOrder opens AddAddressActivity and passes that
	 * origin on; outside edit mode from sureOrder it goes to SureOrderActivity; every other case
	 * opens AddAddressActivity with no origin extra. The id and default flag come from addressList
	 * at the tapped position, the displayed text from the row's views, and this screen finishes
	 * after starting the next.
	 */
	class setOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent();
			if (isEdit && intents.hasExtra("activityName")
					&& intents.getStringExtra("activityName").equals("member")) {
				intent.setClass(ConsigneeInfoActivity.this, AddAddressActivity.class);
				intent.putExtra("activityName", "member");
			} else if (isEdit && intents.hasExtra("activityTo")
					&& intents.getStringExtra("activityTo").equals("sureOrder")) {
				intent.setClass(ConsigneeInfoActivity.this, AddAddressActivity.class);
				intent.putExtra("activityTo", "sureOrder");
			} else if(!isEdit && intents.hasExtra("activityTo")
					&& intents.getStringExtra("activityTo").equals("sureOrder")){
				intent.setClass(ConsigneeInfoActivity.this, SureOrderActivity.class);
			} else {
				intent.setClass(ConsigneeInfoActivity.this, AddAddressActivity.class);
			}
			intent.putExtra("addressId", addressList.get(position).getShippAddressId() + "");
			intent.putExtra("addressName", ((TextView) view.findViewById(R.id.InfoListName)).getText().toString());
			intent.putExtra("addressTel", ((TextView) view.findViewById(R.id.InfoListTell)).getText().toString());
			intent.putExtra("address", ((TextView) view.findViewById(R.id.InfoListAdressF)).getText().toString());
			intent.putExtra("defaultAddress", addressList.get(position).getDefaultFlag() + "");
			intent.putExtra("addressDe", ((TextView) view.findViewById(R.id.InfoListAdressInfo)).getText().toString());
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Wires the new-address, edit-toggle and return buttons; called from onCreate when offline,
	 * otherwise from the load handler.
	 */
	public void getChildrenView() {
		// 新建地址、编辑和返回按钮
		new_consigneeInfo = (TextView) findViewById(R.id.new_consigneeInfo);
		new_consigneeInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ConsigneeInfoActivity.this, AddAddressActivity.class);
				// The new-address screen gets the same origin extra as this one; unlike an item
				// click, this does not finish this screen.
				if (intents.hasExtra("activityName") && intents.getStringExtra("activityName").equals("member")) {
					intent.putExtra("activityName", "member");					
				} else if (intents.hasExtra("activityTo") && intents.getStringExtra("activityTo").equals("sureOrder")) {
					intent.putExtra("activityTo", "sureOrder");
				}
				startActivity(intent);
			}
		});
		consigneeInfo_edit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Keyed on the delete list's visibility, so the label, the visibility and isEdit
				// always switch together.
				if (consigneeInfo_editList.getVisibility() == View.VISIBLE) {
					consigneeInfo_edit.setText("编辑");
					consigneeInfo_editList.setVisibility(View.GONE);
					isEdit = false;
				} else {
					consigneeInfo_edit.setText("完成");
					consigneeInfo_editList.setVisibility(View.VISIBLE);
					isEdit = true;
				}
			}
		});
		consigneeInfo_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Builds one empty map per address so the delete list has as many rows as addressList; with no
	 * keys bound, each row shows only what its layout holds.
	 */
	public void loadingEditAddress(List<ShippAddressEntity> addressLists) {
		ArrayList<HashMap<String, Object>> isConList = new ArrayList<HashMap<String, Object>>();
		for (int x = 0; x < addressLists.size(); x++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			isConList.add(map);
		}
		SimpleAdapter sat = new SimpleAdapter(this, isConList, R.layout.activity_deleteaddress, new String[] {}, new int[] {});
		consigneeInfo_editList.setAdapter(sat);
		consigneeInfo_editList.setOnItemClickListener(new setDeleteAddressClick());
	}

	/**
	 * Shows the loading dialog, snapshots the list into beforeDelete, drops entries with the
	 * tapped id from addressList, then sends the delete with the id read before any removal.
	 */
	class setDeleteAddressClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			reNameDialogs.show();
			int addressIDs = addressList.get(position).getShippAddressId();
			// The copy is taken before removal so the failure branch of deleteed can restore it.
			beforeDelete = new LinkedList<ShippAddressEntity>(addressList);
			int len = addressList.size();
			for (int i = 0; i < len; i++) {
				if (addressList.get(i).getShippAddressId() == addressList.get(position).getShippAddressId()) {
					addressList.remove(i);
					len--;
				}
			}
			// The row is already gone from addressList before the server replies, so the rebuild
			// in deleteed shows the shortened list; a failure puts the old list back.
			deleteAddress(addressIDs);
		}
	}

	/**
	 * Posts the id to the delete endpoint on a new thread; only a 200 response whose parsed
	 * success field equals "success" gives code 1, while a non-200 status, a null parse or an
	 * exception gives code 2.
	 */
	public void deleteAddress(int addressID) {
		Runnable deleteAddressRunnable = new Runnable() {
			@Override
			public void run() {
				params = new LinkedList<BasicNameValuePair>();
				URLEncodedUtils.format(params, "UTF-8");
				HttpClient httpClient = new DefaultHttpClient();
				params.add(new BasicNameValuePair("shippAddressId", addressID + ""));
				HttpPost postMethod = new HttpPost(Contains.baseUrl + "front/deleteMemberShippAddressforAndroid.xhtml?");
				ResultVo rvo = null;
				try {
					postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
					HttpResponse response = httpClient.execute(postMethod);
					if (response.getStatusLine().getStatusCode() == 200) {
						String strResult = EntityUtils.toString(response.getEntity());
						Gson gson = new Gson();
						rvo = gson.fromJson(strResult, ResultVo.class);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				httpClient.getConnectionManager().shutdown();
				Message msg = new Message();
				if (rvo != null && rvo.getSuccess() != null && rvo.getSuccess().equals("success")) {
					msg.what = 1;
				} else {
					msg.what = 2;
				}
				deleteed.sendMessage(msg);
			}
		};
		new Thread(deleteAddressRunnable).start();
	}

	Handler deleteed = new Handler() {
		public void handleMessage(android.os.Message msg) {
			reNameDialogs.dismiss();
			if (msg.what == 1) {
				Toast.makeText(ConsigneeInfoActivity.this, "删除成功", Toast.LENGTH_LONG).show();
				getConsigneeInfoList(addressList);
				loadingEditAddress(addressList);
				setListViewH();
				setListViewH1();
			} else {
				// The adapters are not rebuilt here; they were never changed by the removal, so
				// the rows on screen already match the restored list.
				addressList = beforeDelete;
				Toast.makeText(ConsigneeInfoActivity.this, "删除失败", Toast.LENGTH_LONG).show();
			}
		}
	};

	/**
	 * Sets the address list height to 95 dp per row, e.g. 3 rows give 285 dp passed through
	 * Util.dp2px; with no addresses the layout's own height is kept.
	 */
	public void setListViewH() {
		if (addressList != null && addressList.size() != 0) {
		int itemNum = consigneeInfo_list.getAdapter().getCount();
		int heights = itemNum * 95;
		ViewGroup.LayoutParams params = consigneeInfo_list.getLayoutParams();
		params.height = Util.dp2px(this, heights);
		consigneeInfo_list.setLayoutParams(params);
		}
	}

	/**
	 * Applies the same height to the delete list, counted from the address list's adapter, so both
	 * lists end up equally tall and their rows align.
	 */
	public void setListViewH1() {
		if (addressList != null && addressList.size() != 0) {
		int itemNum = consigneeInfo_list.getAdapter().getCount();
		int heights = itemNum * 95;
		ViewGroup.LayoutParams params = consigneeInfo_editList.getLayoutParams();
		params.height = Util.dp2px(this, heights);
		consigneeInfo_editList.setLayoutParams(params);
		}
	}

	/**
	 * Keeps the Dialog found at index 1 of the list Util.getMask returns as the loading dialog.
	 */
	public void getMask() {
		List<Object> lists = Util.getMask(this, R.layout.activity_loading);
		reNameDialogs = (Dialog) lists.get(1);
	}
}
