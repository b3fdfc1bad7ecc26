package com.jallara.ddkg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.ddkg.contains.Contains;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 三级分类格子、订单商品行和二级分类商品行：flag[i] 的值填到 ItemIDs[i] 的控件里。
 */
public class CateGoryThreeApater extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> list;
	// 每个item布局
	private int layoutID;
	// 定义的字串数组，用来当做key使用
	private String[] flag;
	// 每个item中的控件
	private int[] ItemIDs;

	public CateGoryThreeApater(Context context, ArrayList<HashMap<String, Object>> list, int layoutID,
			String[] flag, int[] ItemIDs) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(layoutID, null);
		for (int i = 0; i < flag.length; i++) {
			if (view.findViewById(ItemIDs[i]) instanceof ImageView) {
				ImageView iv = (ImageView) view.findViewById(ItemIDs[i]);
				if (list.get(position).get(flag[i]) != null && !list.get(position).get(flag[i]).equals("")) {
					Contains.imageLoader.displayImage(Contains.baseUrl + list.get(position).get(flag[i]), iv, Contains.options,
							Contains.animateFirstDisplayListener);
				}
			} else if (view.findViewById(ItemIDs[i]) instanceof TextView) {
				TextView tv = (TextView) view.findViewById(ItemIDs[i]);
				tv.setText((String) list.get(position).get(flag[i]));
			}
		}
		return view;
	}
}
