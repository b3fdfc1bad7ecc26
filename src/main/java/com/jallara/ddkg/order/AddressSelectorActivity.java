/*
 * Lets the user pick a three-level address, either by tapping the located address or by drilling
 * down a server-supplied region list, then resolves a county id and opens MenuActivity.
 * loadingAddress runs on a worker thread, posts the parent id held in addressId, and fills regvo;
 * handler then rebuilds the list on the UI thread. Each tapped name is appended to nowSelect, and
 * addressLevel decides whether to load the next level or to finish. selectOrderNum sends the three
 * chosen names, stores the county id in Contains.pvo, and hands off to handlerXl, which fills in
 * the names and starts the menu.
 */
package com.jallara.ddkg.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallara.ddkg.MenuActivity;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.PositionVo;
import com.jallara.ddkg.entity.RegionEntity;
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

public class AddressSelectorActivity extends BaseActivity {
	TextView nowSelect;
	ImageView addressSelect_return;
	TextView nowPosition;
	/**
	 * Region list from the latest query; written by the worker thread and read by updateUi and the
	 * item-click listener, so its positions match the rows shown.
	 */
	List<RegionEntity> regvo;
	/**
	 * Replaced with a fresh list at the start of each request runnable rather than shared between
	 * requests.
	 */
	List<BasicNameValuePair> params=null;
	private Dialog reNameDialogs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.address_selector);
		SysApplication.getInstance().addActivity(this);
		nowSelect = (TextView) findViewById(R.id.nowSelect);
		addressSelect_return = (ImageView) findViewById(R.id.addressSelect_return);
		nowPosition = (TextView) findViewById(R.id.nowPosition);

		// A located address is shown and made tappable only if Contains.sb holds more than one
		// character; otherwise a fixed notice is shown with no click handler.
		if (Contains.sb != null && !Contains.sb.equals("") && Contains.sb.toString().length() > 1) {
			nowPosition.setText("当前定位："
					+ Contains.sb.toString());
			nowPosition.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 去掉前缀“当前定位：”后按空格拆分出省、市、区
					addressArr = nowPosition
							.getText()
							.toString()
							.substring(
									5,
									nowPosition.getText().toString()
											.length()).split(" ");
					// Example: the text "当前定位：A B C" loses its five-character prefix and splits
					// into ["A","B","C"]; fewer than three parts starts no lookup.
					if (addressArr != null && addressArr.length >= 3)
						new Thread(selectOrderNum).start();
				}
			});
		}
		else{
			nowPosition.setText("当前定位："
					+ "无法定位到您当前位置");
		}
		// addressId is still null here, so this first load sends no pid.
		getMask();
		new Thread(loadingAddress).start();
		addressSelect_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void updateUi() {
		ListView goodlistView = (ListView) findViewById(R.id.addressList);
		ArrayList<HashMap<String, Object>> isCon = new ArrayList<HashMap<String, Object>>();
		for (int x = 0; x < regvo.size(); x++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("addressList_address", regvo.get(x).getRegionName());
			isCon.add(map);
		}
		SimpleAdapter sm = new SimpleAdapter(AddressSelectorActivity.this,
				isCon, R.layout.address_list,
				new String[] { "addressList_address" },
				new int[] { R.id.addressList_address });
		goodlistView.setAdapter(sm);
		goodlistView.setOnItemClickListener(new setAddressListListen());
	}

	class setAddressListListen implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent,
				View view, int position, long id) {

			// Counts taps from 1: the first two taps load the next level's children, and the third
			// tap moves past 3 and resolves the address.
			addressLevel++;
			// Adds the tapped name plus a space, so after three taps the text after its first five
			// characters splits into three names.
			nowSelect.setText(nowSelect.getText().toString()
					+regvo.get(position).getRegionName()+" ");
			
			if (addressLevel <= 3) {
				if(regvo!=null && regvo.size()>0)
					addressId = regvo.get(position).getRegionId().toString();
				// A new mask is created before each load; handler dismisses whichever dialog was
				// stored last.
				getMask();
				new Thread(loadingAddress).start();
			} else {		
					addressArr = nowSelect
							.getText().toString().substring(5,
									nowSelect.getText().toString().length())
							.split(" ");
					if (addressArr != null && addressArr.length >= 3)
						new Thread(selectOrderNum).start();
			}
		}
	}

	/**
	 * Starts at 1 and is never reset, so every tap after the third also goes to the resolve
	 * branch.
	 */
	int addressLevel = 1;
	String addressId = null;
	Runnable loadingAddress = new Runnable() {
		public void run() {
			params= new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params,"UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			// With no pid the server is queried without a parent; once set, pid is the id of the
			// region tapped last.
			if(addressId!=null){
			      params.add(new BasicNameValuePair("pid", addressId));
			}
			// 通过post方式发送请求
			HttpPost postMethod = new HttpPost(Contains.baseUrl
					+ "front/queryRegionBack.xhtml");
			// Reset before the request so that a thrown exception or a non-200 status leaves an
			// empty list and reports failure.
			regvo = new LinkedList<RegionEntity>();
			// 发送请求
			HttpResponse response;
			try {
			    postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				response = httpClient.execute(postMethod);
				Type type = new TypeToken<LinkedList<RegionEntity>>() {}.getType();
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response
							.getEntity());
					Gson gson = new Gson();
					regvo = gson.fromJson(strResult,type);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			httpClient.getConnectionManager().shutdown();
			// 发送消息 通知UI线程更新UI组件
			Message msg = new Message();
			// Gson returns null for an empty body, so both null and an empty list are treated as
			// failure (what = 2).
			if(regvo == null || regvo.size()<=0)
				msg.what = 2;
			else
				msg.what = 1;
			handler.sendMessage(msg);

		}
	};

	/**
	 * Keeps the element at index 1 of the list returned by Util.getMask as the dialog that handler
	 * dismisses when a load completes.
	 */
	public void getMask() {
		List<?> lists = Util.getMask(AddressSelectorActivity.this,
				R.layout.activity_loading);
		reNameDialogs =(Dialog) lists.get(1);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				updateUi();
			} else {
				Toast.makeText(AddressSelectorActivity.this, "无法获取地址信息", Toast.LENGTH_LONG).show();
				// The old rows no longer match regvo, so none is left to tap.
				((ListView) findViewById(R.id.addressList)).setAdapter(null);
			}
			reNameDialogs.dismiss();
		}
	};

	/**
	 * Names from either the located address or the tapped path; written on the UI thread before
	 * selectOrderNum starts and read again by handlerXl.
	 */
	private String[] addressArr;
	Runnable selectOrderNum = new Runnable() {
		public void run() {
			params= new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params,"UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			// Sends the three names joined with commas, e.g. "A,B,C"; any parts after the third
			// are ignored.
			params.add(new BasicNameValuePair("address",addressArr[0]+","+
					addressArr[1]+","+addressArr[2]));
			HttpPost postMethod = new HttpPost(Contains.baseUrl
					+ "front/queryCountyId.xhtml?");
			HttpResponse response;
			// A new PositionVo is created before the request, so when the request fails no county
			// id is set on it.
			Contains.pvo = new PositionVo();
			try {
			    postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				response = httpClient.execute(postMethod);
				if (response.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(response
							.getEntity());
					Gson gson = new Gson();
					// The response body is expected to be a bare JSON number.
					Integer countyId = gson.fromJson(strResult, Integer.class);
					// 更新当前地点
					Contains.pvo.setCountyId(countyId);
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
			// Sent whether or not the lookup succeeded, so the user always moves on to the menu.
			handlerXl.sendMessage(msg);
		}

	};
	// 查询区县id后保存所选地址并跳转到菜单页
	Handler handlerXl = new Handler() {
		public void handleMessage(Message msg) {
			Intent intent = new Intent().setClass(
					AddressSelectorActivity.this, MenuActivity.class);
			// The three names are copied into Contains.pvo and also passed to MenuActivity as
			// extras.
			if(addressArr !=null&& addressArr.length >=3){
				Contains.pvo.setProvince(addressArr[0]);
				Contains.pvo.setCity(addressArr[1]);
				Contains.pvo.setCounty(addressArr[2]);
				intent.putExtra("provoses", addressArr[0]);		
				intent.putExtra("citys", addressArr[1]);
				intent.putExtra("areas", addressArr[2]);
			}
			startActivity(intent);
			// Finishing here removes the selector from the back stack once the menu is shown.
			AddressSelectorActivity.this.finish();
		}
	};
}
