/*
 * The cart keeps every added product in one list, and the checked flag on each GoodsBasicInfoVo
 * decides what counts. Both totals are recomputed from getSubmitGoodsList on every call, so a
 * toggled check or a changed count takes effect at once.
 */
package com.jallara.ddkg.entity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 * 商品数量和总金额都只按选中（isChecked）的商品计算
 *
 */
public class CarItemVo {
	private List<GoodsBasicInfoVo> goodsList = new ArrayList<GoodsBasicInfoVo>();//购物车里的全部商品

	/**
	 * Returns the live list, not a copy; Util.setGoodsBasicInfoVoInCat adds to it directly.
	 */
	public List<GoodsBasicInfoVo> getGoodsList() {
		return goodsList;
	}

	/**
	 * 选中的商品（提交订单用）
	 */
	public List<GoodsBasicInfoVo> getSubmitGoodsList() {
		List<GoodsBasicInfoVo> submitList = new ArrayList<GoodsBasicInfoVo>();
		for (GoodsBasicInfoVo gvo : goodsList) {
			if (gvo.isChecked()) {
				submitList.add(gvo);
			}
		}
		return submitList;
	}

	/**
	 * 选中商品的总件数（goodsSumCount 之和）
	 */
	public int getTatalGoods() {
		int total = 0;
		for (GoodsBasicInfoVo gvo : getSubmitGoodsList()) {
			// Counts are strings: checked items with "2" and "3" give 5. A null or non-numeric
			// count throws NumberFormatException.
			total += Integer.parseInt(gvo.getGoodsSumCount());
		}
		return total;
	}

	/**
	 * 选中商品的总金额（起批价 uitemPrice × 数量），保留两位小数，如 "12.50"
	 */
	public String getTotalMoney() {
		BigDecimal money = BigDecimal.ZERO;
		for (GoodsBasicInfoVo gvo : getSubmitGoodsList()) {
			// Uses BigDecimal arithmetic: price "2.50" times count "5" adds 12.5, and setScale
			// then gives "12.50". An empty selection gives "0.00".
			money = money.add(new BigDecimal(gvo.getUitemPrice()).multiply(new BigDecimal(gvo.getGoodsSumCount())));
		}
		return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
