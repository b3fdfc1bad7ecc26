/*
 * Renders rows of string maps into category list items. For each index i, getView takes the
 * flag[i] value and either loads the image at Contains.baseUrl plus that value into the ImageView
 * with id ItemIDs[i], or sets it as text on a TextView. addListener then wires the row's
 * cate_joinCart image.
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

public class CateListApater extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> list;
	private int layoutID;
	private String[] flag;
	private int[] ItemIDs;
	Context context;
	CategoryActivity Category;
	public Bundle bundle;

	public CateListApater(Context context, ArrayList<HashMap<String, Object>> list, int layoutID,
			String[] flag, int[] ItemIDs) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		this.context = context;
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
		// A new view is inflated for every row, and convertView is not reused.
		View view = mInflater.inflate(layoutID, null);
		for (int i = 0; i < flag.length; i++) {
			if (view.findViewById(ItemIDs[i]) instanceof ImageView) {
				ImageView iv = (ImageView) view.findViewById(ItemIDs[i]);
				// Null or empty image values are skipped, leaving the image view as inflated.
				if (list.get(position).get(flag[i]) != null && !list.get(position).get(flag[i]).equals("")) {
					Contains.imageLoader.displayImage(Contains.baseUrl + list.get(position).get(flag[i]), iv, Contains.options,
							Contains.animateFirstDisplayListener);
				}
			} else if (view.findViewById(ItemIDs[i]) instanceof TextView) {
				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
				tv.setText((String) list.get(position).get(flag[i]));
			}
		}
		addListener(view);
		return view;
	}

	public void addListener(View convertView) {
		// The row layout must contain cate_joinCart. A listener is attached to that image on every
		// getView call.
		ImageView cate_joinCart = (ImageView) convertView.findViewById(R.id.cate_joinCart);
		cate_joinCart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

}
