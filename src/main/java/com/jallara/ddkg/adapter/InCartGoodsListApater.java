package com.jallara.ddkg.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallara.ddkg.contains.Contains;
import com.jallara.ddkg.util.Util;
import com.jallara.ddkg.vip.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 二级分类商品列表（分页追加），每行的购物车按钮把 Contains.goodsList 中同位置的商品加入购物车并更新数量角标。
 */
public class InCartGoodsListApater extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<HashMap<String, Object>> list;
	// 每个item布局
	private int layoutID;
	// 定义的字串数组，用来当做key使用
	private String[] flag;
	// 每个item中的控件
	private int[] ItemIDs;
	Context context;
	// 购物车数量角标
	TextView cartNum;

	public InCartGoodsListApater(Context context, ArrayList<HashMap<String, Object>> list, int layoutID,
			String[] flag, int[] ItemIDs, TextView cartNum, int goodsPage, Window window,
			RelativeLayout cartIcon) {
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.layoutID = layoutID;
		this.flag = flag;
		this.ItemIDs = ItemIDs;
		this.context = context;
		this.cartNum = cartNum;
	}

	// 加载更多时追加一行
	public void addNewsItem(HashMap<String, Object> item) {
		list.add(item);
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
				if (ItemIDs[i] == R.id.cate_joinCart) {
					iv.setTag(position);
					iv.setOnClickListener(new setJoinCartClickListen());
				}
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

	class setJoinCartClickListen implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int goodsPosition = Integer.parseInt(v.getTag().toString());
			// 放在购物车里面
			Util.setGoodsBasicInfoVoInCat(Contains.goodsList.get(goodsPosition), 1);
			cartNum.setVisibility(View.VISIBLE);
			cartNum.setText(Contains.carVo.getTatalGoods() + "");
			Toast.makeText(context, "成功将商品加入购物车", Toast.LENGTH_SHORT).show();
		}
	}
}
