/*
 * Binds each row of a list of maps to a newly inflated layout, pairing the flag keys with the view
 * IDs in ItemIDs by index. Image views load a URL made of Contains.baseUrl plus the row's value,
 * and text views show the value as a String. Two views also get click handlers that read the row
 * position back from their tag. The cart image passes the matching entry of Contains.goodList to
 * Util.setGoodsBasicInfoVoInCat, and the history text opens GoodListActivity for the matching
 * category. For both to act on the right item, the rows, Contains.goodList and threeCategoryList
 * must share one order.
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
import android.widget.Toast;

import com.jallara.ddkg.CategoryActivity;
import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.entity.GoodsCategoryEntity;
import com.jallara.ddkg.goods.GoodListActivity;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HotGoodsListApater extends BaseAdapter {
	CategoryActivity Category;
	int goodsPosition;
	Context context;
	public Bundle bundle;
	List<GoodsCategoryEntity>threeCategoryList;
	/**
	 * flag and ItemIDs are parallel arrays: getView reads ItemIDs[i] for each index of flag, so
	 * ItemIDs needs at least flag.length entries. threeCategoryList is indexed by row position
	 * when a history entry is clicked.
	 */
	public HotGoodsListApater(Context context, ArrayList<HashMap<String, Object>> list, int layoutID,
			String[] flag, int[] ItemIDs,List<GoodsCategoryEntity>threeCategoryList) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		this.context = context;
		this.threeCategoryList=threeCategoryList;
	}

	private LayoutInflater mInflater;

	private ArrayList<HashMap<String, Object>> list;

	private int layoutID;
	private String[] flag;
	private int[] ItemIDs;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		// A fresh view is inflated on every call and convertView is ignored, so each row's tags
		// and listeners are set again with the current position.
		View view = mInflater.inflate(layoutID, null);
		for (int i = 0; i < flag.length; i++) {
			// An ID not found in the layout gives null, which fails both instanceof checks, so
			// that key is skipped. ImageView is tested first, so a view matching both types is
			// treated as an image.
			if (view.findViewById(ItemIDs[i]) instanceof ImageView) {
				ImageView iv = (ImageView) view.findViewById(ItemIDs[i]);
				if (ItemIDs[i] == R.id.cate_joinCart) {
					iv.setOnClickListener(new setJoinCartClickListen());
					// The tag carries the row position to setJoinCartClickListen, which has no
					// other way to know which row was clicked.
					iv.setTag(position);													
				}
				
		
				// A null or empty value skips the load and leaves the image the layout already
				// shows.
				if (list.get(position).get(flag[i]) != null
						&& !list.get(position).get(flag[i]).equals("")) {
					Contains.imageLoader.displayImage(
							Contains.baseUrl + list.get(position).get(flag[i]).toString(), iv,
							Contains.options,
							Contains.animateFirstDisplayListener);
				}

			} else if (view.findViewById(ItemIDs[i]) instanceof TextView) {
				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
				// The map value must be a String or null; any other type makes this cast throw
				// ClassCastException.
				tv.setText((String) list.get(position).get(flag[i]));
				if (ItemIDs[i] == R.id.search_textHistory) {
					tv.setTag(position);
					tv.setOnClickListener(new setFilterItemClick());	
				}	
			}
		}
		return view;
	}
	class setJoinCartClickListen implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The tag set in getView is parsed back to the row index. For example, a click on row
			// 2 adds Contains.goodList.get(2).
			int num=Integer.parseInt(v.getTag().toString());
			Util.setGoodsBasicInfoVoInCat(Contains.goodList.get(num), 1);
			Toast.makeText(context, "成功将商品加入购物车", Toast.LENGTH_SHORT).show();
		}			
	}
	class setFilterItemClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent().setClass(context, GoodListActivity.class);
			// The category id is turned into a String with +"", so GoodListActivity gets the
			// "cateId" extra as text.
			intent.putExtra("cateId",threeCategoryList.get( (Integer.parseInt(v.getTag().toString())) ).getGoodsCategoryId()+"");
			context.startActivity(intent);
		}
	}

}
