/*
 * Binds each row of a list of string-keyed maps to a freshly inflated item layout, pairing each
 * key in flag with the view id at the same index in ItemIDs. Text views get the row's string, and
 * image views load Contains.baseUrl plus the row's path. A MyGridView gets a nested
 * HotGoodsListApater that lists every entry of cateList whose parent id equals the row's value.
 * The row's value for that key therefore serves both as display text and as the parent id used to
 * pick child categories.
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

import com.jallara.ddkg.CategoryActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.GoodsCategoryEntity;
import com.jallara.ddkg.view.MyGridView;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CateTwoApater extends BaseAdapter {
	CategoryActivity Category;
	// 存放文字
	private LayoutInflater mInflater;
	/**
	 * Row data. Each map is looked up with the keys in flag, and getCount reports the list's size.
	 */
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * Rebuilt on every grid binding and handed to the nested adapter, so it only holds the
	 * children of the row bound most recently.
	 */
	List<GoodsCategoryEntity> threeCategoryList;
	// 每个item布局
	private int layoutID;
	// 定义的字串数组，用来当做key使用
	private String[] flag;
	// 每个item中的控件
	private int[] ItemIDs;
	public Bundle bundle;
	Context context;
	List<GoodsCategoryEntity> cateList;

	// 构造方法
	public CateTwoApater(Context context,
			ArrayList<HashMap<String, Object>> list, int layoutID,
			String[] flag, int[] ItemIDs, List<GoodsCategoryEntity> cateList) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		this.cateList = cateList;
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

		// A new view is inflated on every call and convertView is ignored, so nothing carries over
		// between rows. The loop reads ItemIDs[i] for each index of flag, so ItemIDs must be at
		// least as long as flag.
		View view = mInflater.inflate(layoutID, null);
		for (int i = 0; i < flag.length; i++) {
			if (view.findViewById(ItemIDs[i]) instanceof TextView) {
				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
				tv.setText(((String) list.get(position).get(flag[i])));
			} else if (view.findViewById(ItemIDs[i]) instanceof MyGridView) {
				MyGridView gv = (MyGridView) view.findViewById(ItemIDs[i]);
				ArrayList<HashMap<String, Object>> hootList = new ArrayList<HashMap<String, Object>>();
				threeCategoryList = new ArrayList<GoodsCategoryEntity>();
				for (int x = 0; x < cateList.size(); x++) {
					// The row's value for this key must be a decimal integer string or parseInt
					// throws. For example, a value of "12" selects every cateList entry whose
					// parent id is 12.
					if (cateList.get(x).getGoodsCategoryPid() == Integer
							.parseInt(((String) list.get(position).get(
									flag[i])))) {
						threeCategoryList.add(cateList.get(x));
					}
				}
				for (int x = 0; x < threeCategoryList.size(); x++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					// The nested adapter gets the single key search_textHistory mapped to
					// R.id.search_textHistory, so each child category's name fills that text view.
					map.put("search_textHistory", threeCategoryList.get(x).getGoodsCategoryName());
					hootList.add(map);

				}
				HotGoodsListApater hp = new HotGoodsListApater(context,
						hootList, R.layout.new_three_cate_item,
						new String[] { "search_textHistory" },
						new int[] { R.id.search_textHistory },
						threeCategoryList);
				gv.setAdapter(hp);
			} else if (view.findViewById(ItemIDs[i]) instanceof ImageView) {
				ImageView im = (ImageView) view.findViewById(ItemIDs[i]);
				// A null or empty path requests no image, so the view keeps whatever the layout
				// shows.
				if (list.get(position).get(flag[i]) != null
						&& !list.get(position).get(flag[i]).equals("")) {
					Contains.imageLoader.displayImage(Contains.baseUrl
							+ list.get(position).get(flag[i]), im,
							Contains.options,
							Contains.animateFirstDisplayListener);
				}
			}
		}
		return view;
	}

}
