/*
 * Builds on the handler-less row adapter and adds paging and a cart button. addNewsItem appends to
 * the list given at construction, and getView tags each row's cate_joinCart view with its
 * position. A click reads that tag back, adds the product at that index of Contains.goodsList with
 * quantity 1 through Util.setGoodsBasicInfoVoInCat, and shows the cart count on the badge. Row
 * positions must therefore follow the order of Contains.goodsList.
 */
package com.jallara.ddkg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
public class InCartGoodsListApater extends CateGoryThreeApater {
	private ArrayList<HashMap<String, Object>> list;
	Context context;
	// 购物车数量角标
	TextView cartNum;

	public InCartGoodsListApater(Context context, ArrayList<HashMap<String, Object>> list, int layoutID,
			String[] flag, int[] ItemIDs, TextView cartNum, int goodsPage, Window window,
			RelativeLayout cartIcon) {
		super(context, list, layoutID, flag, ItemIDs);
		this.list = list;
		this.context = context;
		this.cartNum = cartNum;
	}

	// 加载更多时追加一行
	public void addNewsItem(HashMap<String, Object> item) {
		// Nothing here notifies the list view; the caller refreshes it after appending.
		list.add(item);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		View joinCart = view.findViewById(R.id.cate_joinCart);
		if (joinCart != null) {
			// The tag is set again on every call, because a recycled convertView would otherwise
			// keep the position of an older row.
			joinCart.setTag(position);
			joinCart.setOnClickListener(new setJoinCartClickListen());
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
			// The badge shows the summed quantity of checked items, not the number of distinct
			// products; e.g. re-adding a product already at 2 raises it to 3.
			cartNum.setText(Contains.carVo.getTatalGoods() + "");
			Toast.makeText(context, "成功将商品加入购物车", Toast.LENGTH_SHORT).show();
		}
	}
}
