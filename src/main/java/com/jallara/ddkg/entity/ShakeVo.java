/*
 * Shake result. success holds the server's status word, while the record id and prize goods are
 * objects, so they read null when the response omits them.
 */
package com.jallara.ddkg.entity;

/**
 * 摇一摇结果
 *
 */
public class ShakeVo {
	private String success;//状态
	private Integer shakeMemberInfoId;//中奖记录id
	private SupplierShakeGoodsEntity supplierShakeGoodsEntity;//摇中的商品

	public String getSuccess() {
		return success;
	}
	public Integer getShakeMemberInfoId() {
		return shakeMemberInfoId;
	}
	public SupplierShakeGoodsEntity getSupplierShakeGoodsEntity() {
		return supplierShakeGoodsEntity;
	}
}
