/*
 * Binds rows of string maps into list items and lets the user remove a row's entry on the server.
 * getView fills each TextView whose id is in ItemIDs with the value of the matching flag key and
 * tags it with its position. Clicking the delete view saves that position in backListId and runs
 * outBackList on a new thread. That runnable posts the removal request and reports to han, which
 * on success drops the row from list and refreshes the view, and otherwise shows a toast.
 */
package com.jallara.ddkg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jallara.ddkg.CategoryActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.ResultVo;
import com.jallara.ddkg.vip.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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
public class BacksListApater extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> list;
	private int layoutID;
	private String[] flag;
	private int[] ItemIDs;
	Context context;
	CategoryActivity Category;
	public Bundle bundle;
	RelativeLayout emptyView;

	/**
	 * list is kept as the caller's reference, so rows removed in han also disappear from the
	 * caller's list. emptyView must be non-null for the success path.
	 */
	public BacksListApater(Context context, ArrayList<HashMap<String, Object>> list, int layoutID,
			String[] flag, int[] ItemIDs, RelativeLayout emptyView) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		this.context = context;
		this.emptyView = emptyView;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row view is inflated on every call and convertView is not reused, so listeners are
		// attached fresh each time.
		View view = mInflater.inflate(layoutID, null);
		// flag and ItemIDs are parallel: flag[i] is the map key shown in the view with id
		// ItemIDs[i]. ItemIDs therefore needs at least flag.length entries, and each value must be
		// a String for the cast.
		for (int i = 0; i < flag.length; i++) {
			if (view.findViewById(ItemIDs[i]) instanceof TextView) {
				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
				tv.setText((String) list.get(position).get(flag[i]));
				// The tag carries the row position to the click listener.
				tv.setTag(position);

				if (ItemIDs[i] == R.id.delectToBackList) {
					tv.setOnClickListener(new setOutBackListListen());
				}

			}

		}

		return view;
	}

	int goodsPosition;

	/**
	 * 移掉拉入黑名单
	 */
	class setOutBackListListen implements View.OnClickListener {

		public void onClick(View v) {
			// The position is kept in one shared field. outBackList reads it as it starts, and han
			// removes that row when message 1 arrives.
			backListId = Integer.parseInt(v.getTag().toString());
			new Thread(outBackList).start();
		}

	}

	int backListId;

	/**
	 * 移掉拉黑
	 */
	Runnable outBackList = new Runnable() {

		public void run() {
			// The row map itself, not its index, travels in the message, so han removes the right
			// row even if earlier removals have shifted positions.
			final HashMap<String, Object> row = list.get(backListId);
			List<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			URLEncodedUtils.format(params, "UTF-8");
			HttpClient httpClient = new DefaultHttpClient();
			// The form carries the row's joinBackListId, the member id from Contains.mVo and a
			// fixed pullType of 4, posted as UTF-8 form data.
			params.add(new BasicNameValuePair("pulleredId", row.get("joinBackListId").toString()));
			params.add(new BasicNameValuePair("pullerId", Contains.mVo.getMemberId() + ""));
			params.add(new BasicNameValuePair("pullType", "4"));
			HttpPost postMethod = new HttpPost(Contains.baseUrl + "front/removePullTheBlackForAndroid.xhtml?");
			ResultVo rvo = new ResultVo();
			try {
				postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
				HttpResponse response = httpClient.execute(postMethod); // 执行POST方法
				// Only a 200 response is parsed. Any other status, or a caught exception, leaves
				// rvo as the empty ResultVo created above.
				if (response.getStatusLine().getStatusCode() == 200) { // 200：成功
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
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			httpClient.getConnectionManager().shutdown();
			Message msg = new Message();
			msg.obj = row;
			// Gson can return null for an empty body, hence the null check. Anything other than a
			// "success" value sends message 2.
			if (rvo != null && "success".equals(rvo.getSuccess())) {
				msg.what = 1;

			} else {
				msg.what = 2;

			}
			han.sendMessage(msg);

		}

	};
	List<BasicNameValuePair> params = null;
	Handler han = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// msg.obj is typed Object, so this calls remove(Object) and deletes the row by
				// equality rather than by position.
				list.remove(msg.obj);
				// emptyView is shown once the last row is gone.
				if (list.size() <= 0) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
				}
				notifyDataSetChanged();

			} else {
				// Every message other than 1 lands here, which covers both network errors and a
				// non-success reply.
				Toast.makeText(context, "取消拉黑失败", Toast.LENGTH_LONG).show();

			}

		}

	};

}
