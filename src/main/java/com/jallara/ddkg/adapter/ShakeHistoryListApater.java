/*
 * Binds each row of a list of maps to a newly inflated layout, pairing flag keys with view IDs by
 * index, the same way the other list adapters here do: image views load Contains.baseUrl plus the
 * value, and text views show it. The flags value chosen at construction changes how two text views
 * look. With flags 4, the delectToBackList and overdueTime views are hidden. With flags 3, a
 * delectToBackList view whose text equals one fixed literal gets the bg_color background. No click
 * handlers are set.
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
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShakeHistoryListApater extends BaseAdapter {
	CategoryActivity Category;
	/**
	 * Only the values 3 and 4 change anything in getView; with any other value, rows are bound
	 * without changes.
	 */
	private int flags;
	Context context;
	public Bundle bundle;

	public ShakeHistoryListApater(Context context,
			ArrayList<HashMap<String, Object>> list, int layoutID,
			String[] flag, int[] ItemIDs,int flags) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		this.context = context;
		this.flags=flags;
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
		// A new view is inflated for each call, so visibility and background changes never carry
		// over from a recycled row.
		View view = mInflater.inflate(layoutID, null);
		for (int i = 0; i < flag.length; i++) {
			if (view.findViewById(ItemIDs[i]) instanceof ImageView) {
				ImageView iv = (ImageView) view.findViewById(ItemIDs[i]);
				// Null or empty values skip the image load.
				if (list.get(position).get(flag[i]) != null
						&& !list.get(position).get(flag[i]).equals("")) {
					Contains.imageLoader.displayImage(
							Contains.baseUrl + list.get(position).get(flag[i]).toString(), iv,
							Contains.options,
							Contains.animateFirstDisplayListener);
				}
			} else if (view.findViewById(ItemIDs[i]) instanceof TextView) {
				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
				// The text is set before the checks below, so the comparison with the literal sees
				// the bound value.
				tv.setText((String) list.get(position).get(flag[i]));
				
				// GONE hides the view so it takes no layout space in this mode.
				if(flags==4&&ItemIDs[i]==R.id.delectToBackList){
					tv.setVisibility(View.GONE);
				}
				if(flags==4&&ItemIDs[i]==R.id.overdueTime){
					tv.setVisibility(View.GONE);
				}
				// Only an exact match of the bound text gets the background. For example, under
				// flags 3 any other text keeps the layout's default.
				if(flags==3&&ItemIDs[i]==R.id.delectToBackList&&tv.getText().toString().equals("已过期")){
					tv.setBackgroundColor(context.getResources().getColor(R.color.bg_color));					
				}	
			}
		}
		return view;
	}

}
