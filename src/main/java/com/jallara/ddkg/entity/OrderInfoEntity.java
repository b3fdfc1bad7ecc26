/*
 * Read-only order record with two product lists, one per screen. Price, count and time are plain
 * strings and are not parsed here.
 */
package com.jallara.ddkg.entity;

import java.util.List;

/**
 * 订单信息
 *
 */
public class OrderInfoEntity {
	private Integer orderinfoId;//订单id
	private String orderSN;//订单号
	private String orderPrice;//订单总价
	private List<GoodsBasicInfoVo> list;//订单商品（订单列表用）
	private List<AndroidOrderAndGoodsInfoVo> listAndroid;//订单商品（订单详情用）
	/**
	 * Boxed, so it stays null when the response has no merchant id.
	 */
	private Integer sellerId;//抢单商户id
	private String sellerName;//抢单商户名
	private String goods_amount;//商品总件数
	private String buyName;//买家
	private String add_time;//下单时间
	/**
	 * A single preformatted string; name and phone have no separate fields, so getting them means
	 * parsing this text.
	 */
	private String address;//收货地址 "详细地址(姓名 收) 电话"
	/**
	 * Primitive int, so a missing value reads 0, which matches none of the four states.
	 */
	private int robflag;//1：等待中 2：未发货 3：已发货 4：已完成
	private String phone_tel;//商户电话
	private String postscript;//商户备注
	private String pay_message;//买家留言

	public Integer getOrderinfoId() {
		return orderinfoId;
	}
	public String getOrderSN() {
		return orderSN;
	}
	public String getOrderPrice() {
		return orderPrice;
	}
	public List<GoodsBasicInfoVo> getList() {
		return list;
	}
	public List<AndroidOrderAndGoodsInfoVo> getListAndroid() {
		return listAndroid;
	}
	public Integer getSellerId() {
		return sellerId;
	}
	public String getSellerName() {
		return sellerName;
	}
	public String getGoods_amount() {
		return goods_amount;
	}
	public String getBuyName() {
		return buyName;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getAddress() {
		return address;
	}
	public int getRobflag() {
		return robflag;
	}
	public String getPhone_tel() {
		return phone_tel;
	}
	public String getPostscript() {
		return postscript;
	}
	public String getPay_message() {
		return pay_message;
	}
}
