/*
 * Renders the cart rows and keeps each row's count and selection in step with the shared cart in
 * Contains.carVo, whose goods list is indexed the same way as list. The minus and plus images
 * change the count in both carVo and the row map, and the checkbox flips the row's selected flag
 * in both places. Each handler writes the cart total from carVo.getTotalMoney() into
 * cartPriceConnt. Every change then posts message 1 to handler, which calls notifyDataSetChanged
 * so the rows are drawn again from the updated maps.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.GoodsBasicInfoVo;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "InflateParams", "HandlerLeak" })
public class CartApater extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> list;
	private int layoutID;
	private String[] flag;
	private int[] ItemIDs;
	private Context context;
	// Per-position references to each row's count field and price text, filled as rows are drawn.
	EditText[] num;
	TextView[] priceList;
	TextView cartPriceConnt;
	public static double cartConPrice;
	CheckBox cartIsAllSelect;
	ListView lv;
	private CheckBox sureIsAllSelect;
	public Bundle bundle;
	public static int staticPostion = 0;

	public CartApater(Context context, ArrayList<HashMap<String, Object>> list, int layoutID,
	        String[] flag, int[] ItemIDs, TextView cartPriceConnt, CheckBox cartIsAllSelect,
	        ListView lv, CheckBox sureIsAllSelect) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		this.context = context;
		// Sized from list at construction, so these arrays cover only the rows present at that
		// moment.
		this.num = new EditText[list.size()];
		this.priceList = new TextView[list.size()];
		this.cartPriceConnt = cartPriceConnt;
		this.cartIsAllSelect = cartIsAllSelect;
		this.lv = lv;
		this.sureIsAllSelect = sureIsAllSelect;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row, so the listeners below are rebuilt on every refresh.
		View view = mInflater.inflate(layoutID, null);
		for (int i = 0; i < flag.length; i++) {
			if (view.findViewById(ItemIDs[i]) instanceof ImageView) {
				final ImageView iv = (ImageView) view.findViewById(ItemIDs[i]);
				num[position] = (EditText) view.findViewById(R.id.cart_goods_Num);
				priceList[position] = (TextView) view.findViewById(R.id.cartListPrice);
				// The position tag lets each click handler find its entry in both list and
				// carVo.getGoodsList().
				iv.setTag(position);
				if (R.id.cartOut == ItemIDs[i]) {
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int indexOf = Integer.parseInt(v.getTag().toString());
							// The count is stored as a String and never drops below 1: "3" becomes
							// "2", while "1" gives 0 and the else branch writes "1" back.
							int goodNum = Integer.parseInt(Contains.carVo.getGoodsList().get(indexOf).getGoodsSumCount()) - 1;
							if (goodNum >= 1) {
								Contains.carVo.getGoodsList().get(indexOf).setGoodsSumCount(goodNum + "");
								list.get(indexOf).put("cart_goods_Num",
								        Contains.carVo.getGoodsList().get(indexOf).getGoodsSumCount());
							} else {
								Contains.carVo.getGoodsList().get(indexOf).setGoodsSumCount("1");
								list.get(indexOf).put("cart_goods_Num",
								        Contains.carVo.getGoodsList().get(indexOf).getGoodsSumCount());
							}
							cartPriceConnt.setText(Contains.carVo.getTotalMoney());
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					});

				} else if (R.id.cart_Add == ItemIDs[i]) {
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int indexOf = Integer.parseInt(v.getTag().toString());
							// No upper limit applies here: a count of "3" becomes "4", written to
							// carVo and then copied into the row map.
							int goodNum = Integer.parseInt(Contains.carVo.getGoodsList().get(indexOf).getGoodsSumCount()) + 1;
							Contains.carVo.getGoodsList().get(indexOf).setGoodsSumCount(goodNum + "");
							list.get(indexOf).put("cart_goods_Num",
							        Contains.carVo.getGoodsList().get(indexOf).getGoodsSumCount());
							cartPriceConnt.setText(Contains.carVo.getTotalMoney());
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}

					});
				}

				else if (list.get(position).get(flag[i]) != null && !list.get(position).get(flag[i]).equals("")) {

					Contains.imageLoader.displayImage(Contains.baseUrl + list.get(position).get(flag[i]), iv, Contains.options,
					        Contains.animateFirstDisplayListener);

				}
			} else if (view.findViewById(ItemIDs[i]) instanceof TextView) {
				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
				tv.setText((String) list.get(position).get(flag[i]));
				if (ItemIDs[i] == R.id.cartIsSelect) {
					final CheckBox cb = (CheckBox) view.findViewById(ItemIDs[i]);
					// The stored string drives the checked state; any value other than a
					// case-insensitive "true" parses as false.
					cb.setChecked(Boolean.parseBoolean(list.get(position).get(flag[i]).toString()));
					cb.setTag(position);

					cb.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int indexOf = Integer.parseInt(cb.getTag().toString());
							// 切换选中状态
							if (list.get(indexOf).get("cartIsSelect").equals("true")) {
								list.get(indexOf).put("cartIsSelect", "false");
								Contains.carVo.getGoodsList().get(indexOf).setChecked(false);
							} else {
								list.get(indexOf).put("cartIsSelect", "true");
								Contains.carVo.getGoodsList().get(indexOf).setChecked(true);
							}
							cartPriceConnt.setText(Contains.carVo.getTotalMoney());
							// The total is written before the select-all boxes are synced and the
							// list is redrawn.
							isAllChecked();
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						}
					});
				}
			}
		}
		return view;
	}

	// The redraw for every count or selection change goes through this main-thread handler.
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				notifyDataSetChanged();

			}
		}

	};

	public void isAllChecked() {
		// Both select-all boxes are checked only when the submit list is as long as the whole
		// goods list. For example, three goods with three submitted checks both boxes, while two
		// of three clears both.
		if (Contains.carVo.getSubmitGoodsList().size() == Contains.carVo.getGoodsList().size()) {
			cartIsAllSelect.setChecked(true);
			sureIsAllSelect.setChecked(true);
		} else {
			cartIsAllSelect.setChecked(false);
			sureIsAllSelect.setChecked(false);
		}
	}
}
