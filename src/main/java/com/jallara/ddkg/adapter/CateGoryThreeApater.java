/*
 * Reuses CateListApater's row filling unchanged and only overrides addListener with an empty body,
 * so nothing the parent attaches in that hook is attached to these rows.
 */
package com.jallara.ddkg.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 三级分类格子、订单商品行和二级分类商品行：行的填充同 CateListApater（flag[i] 的值填到 ItemIDs[i] 的控件里），
 * 但这些行没有加入购物车按钮。
 */
public class CateGoryThreeApater extends CateListApater {

	public CateGoryThreeApater(Context context, ArrayList<HashMap<String, Object>> list, int layoutID,
			String[] flag, int[] ItemIDs) {
		super(context, list, layoutID, flag, ItemIDs);
	}

	@Override
	public void addListener(View convertView) {
	}
}
