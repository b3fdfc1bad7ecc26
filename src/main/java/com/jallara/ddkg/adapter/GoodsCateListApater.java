/*
 * Lays out rows of goods grouped by category, where each row map supplies image paths and text
 * under the keys in flag. Every image view in a row is tagged with the row position and the field
 * index joined by a hyphen. Tapping it opens GoodsDetailsActivity, so the tag alone identifies
 * which goods in Contains.goodsCategoryList was chosen. An image without a path shows the
 * goods_default drawable instead.
 */
package com.jallara.ddkg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.ddkg.CategoryActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.goods.GoodsDetailsActivity;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsCateListApater extends BaseAdapter {
	CategoryActivity Category;
	// 存放文字
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> list;
	// 每个item布局
	private int layoutID;
	// 定义的字串数组，用来当做key使用
	private String[] flag;
	// 每个item中的控件
	private int[] ItemIDs;
	public Bundle bundle;
	Context context;

	// 构造方法
	public GoodsCateListApater(Context context,
			ArrayList<HashMap<String, Object>> list, int layoutID,
			String[] flag, int[] ItemIDs) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		this.context = context;
	}

	// 长度
	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new view is inflated per call and convertView is ignored. The loop reads ItemIDs[i]
		// for each index of flag, so ItemIDs must be at least as long as flag.
		View view = mInflater.inflate(layoutID, null);
		for (int i = 0; i < flag.length; i++) {
			if (view.findViewById(ItemIDs[i]) instanceof ImageView) {
				ImageView iv = (ImageView) view.findViewById(ItemIDs[i]);
				// The tag encodes the row position and the index of this key in flag; the click
				// listener decodes both.
				iv.setTag(position + "-" + i);
				iv.setOnClickListener(new cateGoodsClickListen());

				if (list.get(position).get(flag[i]) != null
						&& !list.get(position).get(flag[i]).equals("")) {
					Contains.imageLoader.displayImage(Contains.baseUrl
							+ list.get(position).get(flag[i]), iv,
							Contains.options,
							Contains.animateFirstDisplayListener);
				} else {
					// A null or empty path shows the bundled goods_default drawable rather than
					// leaving the view as inflated.
					iv.setImageResource(R.drawable.goods_default);
				}
			} else if (view.findViewById(ItemIDs[i]) instanceof TextView) {
				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
				tv.setText(((String) list.get(position).get(flag[i])));
			}

		}
		return view;
	}

	class cateGoodsClickListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Tag "2-3" gives category 2 and goods index 3 - 1 = 2. The row position therefore
			// selects the category, and field index i selects goods i - 1 within it.
			String[] date = v.getTag().toString().split("-");

			int cateNum = Integer.parseInt(date[0]);
			int goodNum = Integer.parseInt(date[1]) - 1;

			Intent intent = new Intent();
			// Both ids are sent as strings, built by appending an empty string.
			intent.putExtra(
					"goodId",
					Contains.goodsCategoryList.get(cateNum).getList()
							.get(goodNum).getGoodsbasicinfoId()
							+ "");

			intent.putExtra(
					"gysId",
					Contains.goodsCategoryList.get(cateNum).getList()
							.get(goodNum).getSupplierId()
							+ "");

			intent.setClass(context, GoodsDetailsActivity.class);
			context.startActivity(intent);

		}
	}

}
