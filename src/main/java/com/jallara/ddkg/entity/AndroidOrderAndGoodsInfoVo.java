/*
 * Read-only order-detail product row. Price and quantity are kept as strings, so callers parse
 * them before any arithmetic.
 */
package com.jallara.ddkg.entity;

/**
 * 订单详情里的商品信息
 *
 */
public class AndroidOrderAndGoodsInfoVo {
	private String goodPic;//商品图片
	private String goodInfoName;//商品名
	private String goodsUprice;//商品单价
	private String goodsSumCount;//商品数量

	public String getGoodPic() {
		return goodPic;
	}
	public String getGoodInfoName() {
		return goodInfoName;
	}
	public String getGoodsUprice() {
		return goodsUprice;
	}
	public String getGoodsSumCount() {
		return goodsSumCount;
	}
}
