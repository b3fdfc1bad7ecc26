/*
 * Shows saved goods as rows built from string-keyed maps, filling text views with the row's string
 * and image views from Contains.baseUrl plus the row's path. The image with id cate_joinCart also
 * works as a button. Its tag holds the row position, and a tap adds the matching entry of
 * Contains.favorites to the cart with quantity argument 1, refreshes the list and shows a toast.
 * Rows must therefore line up one-to-one with Contains.favorites.
 */
package com.jallara.ddkg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallara.ddkg.CategoryActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FavoritesGoodsListApater extends BaseAdapter {
	// 存放文字
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> list;
	// 每个item布局
	private int layoutID;
	// 定义的字串数组，用来当做key使用
	private String[] flag;
	// 每个item中的控件
	private int[] ItemIDs;
	CategoryActivity Category;
	public Bundle bundle;
	Context context;
	TextView view;
	int goodsPosition;

	// 构造方法
	public FavoritesGoodsListApater(Context context,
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new view is inflated per call and convertView is ignored. flag and ItemIDs are read in
		// pairs by index.
		View view = mInflater.inflate(layoutID, null);
		for (int i = 0; i < flag.length; i++) {
			if (view.findViewById(ItemIDs[i]) instanceof ImageView) {
				ImageView iv = (ImageView) view.findViewById(ItemIDs[i]);
				// The cart image is tagged and wired before its picture loads, so it stays
				// clickable even when the row has no image path.
				if (ItemIDs[i] == R.id.cate_joinCart) {
					iv.setTag(position);
					iv.setOnClickListener(new setJoinCartClickListen());
				}
				if (list.get(position).get(flag[i]) != null
						&& !list.get(position).get(flag[i]).equals("")) {
					Contains.imageLoader.displayImage(Contains.baseUrl
							+ list.get(position).get(flag[i]), iv,
							Contains.options,
							Contains.animateFirstDisplayListener);
				}

			} else if (view.findViewById(ItemIDs[i]) instanceof TextView) {
				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
				tv.setText(((String) list.get(position).get(flag[i])));
			}

		}
		return view;
	}

	class setJoinCartClickListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag set in getView is the row position, so row 4 adds Contains.favorites.get(4).
			// A position past the end of that list throws.
			int goodsPosition = Integer.parseInt(v.getTag().toString());
			// 放在购物车里面
			Util.setGoodsBasicInfoVoInCat(
					Contains.favorites.get(goodsPosition), 1);
			// Redraws every row after the cart changes.
			FavoritesGoodsListApater.this.notifyDataSetChanged();
			Toast.makeText(context, "成功将商品加入购物车", Toast.LENGTH_SHORT).show();
		}
	}
}
