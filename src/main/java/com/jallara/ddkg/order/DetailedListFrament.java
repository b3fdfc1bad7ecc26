/*
 * Lists the cart goods marked as checked together with a total count, reading both from the shared
 * Contains.carVo. onCreate starts a thread that only posts message 1 to handler, so building the
 * list and wiring the views happen on the main thread after onCreate returns. getGoodsList filters
 * the checked items, maps each to image, name, unit price and count keys, and binds them through
 * DetailedListApater.
 */
package com.jallara.ddkg.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallara.ddkg.adapter.DetailedListApater;
import com.jallara.ddkg.contains.BaseActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.GoodsBasicInfoVo;
import com.jallara.ddkg.util.SysApplication;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DetailedListFrament extends BaseActivity {
	private ImageView detailedlist_return;
	private TextView detailedlist_num;
	/**
	 * Holds only the checked goods and is rebuilt on every getGoodsList call.
	 */
	private List<GoodsBasicInfoVo> goodList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailedlist);
		SysApplication.getInstance().addActivity(this);
		InitializationView();
	}

//	获取商品信息
	public void getGoodsList() {
		goodList = new ArrayList<GoodsBasicInfoVo>();
		for (int x = 0; x < Contains.carVo.getGoodsList().size(); x++) {
			if (Contains.carVo.getGoodsList().get(x).isChecked()) {
				goodList.add(Contains.carVo.getGoodsList().get(x));
			}
		}
		ListView lv = (ListView) findViewById(R.id.detailedlist_goodsLidt);
		ArrayList<HashMap<String, Object>> isCon = new ArrayList<HashMap<String, Object>>();
		for (int x = 0; x < goodList.size(); x++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("detailedListImg", goodList.get(x).getGoodPic());
			map.put("detailedListGoodsName", goodList.get(x).getGoodInfoName());
			// Price and count are turned into strings for the adapter's text fields.
			map.put("detailedListPrice", goodList.get(x).getUitemPrice() + "");
			map.put("detailedListNum", goodList.get(x).getGoodsSumCount() + "");
			isCon.add(map);
		}
		DetailedListApater al = new DetailedListApater(this, isCon, R.layout.activity_detailedlist_children, new String[] {
				"detailedListImg", "detailedListGoodsName", "detailedListPrice", "detailedListNum" }, new int[] { R.id.detailedListImg,
				R.id.detailedListGoodsName, R.id.detailedListPrice, R.id.detailedListNum });
		lv.setAdapter(al);
	}

	Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only code 1 triggers setup; any other message is ignored.
			if (msg.what == 1) {
				getGoodsList();
				getChildrenView();
			}
		}
	};

	// 初始化界面的方法
	public void InitializationView() {
		// The thread does no work of its own; it only defers setup through the handler's queue.
		Thread thread = new Thread() {
			public void run() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}

	public void getChildrenView() {
		detailedlist_return = (ImageView) findViewById(R.id.detailedlist_return);
		detailedlist_num = (TextView) findViewById(R.id.detailedlist_num);
		// The count comes from carVo's own total rather than from goodList.size().
		detailedlist_num.setText("共计" + Contains.carVo.getTatalGoods() + "件商品");
		detailedlist_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
