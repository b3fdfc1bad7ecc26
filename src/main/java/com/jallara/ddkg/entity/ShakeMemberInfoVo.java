/*
 * Holds one shake-to-win prize a member received: its id, its award, win and expiry times, a
 * consumed marker, the goods, supplier and store details, and a deletion time. All times are plain
 * strings, so no date arithmetic or expiry check happens here. The timing rules in the field
 * comments hold only if whoever fills the object follows them.
 */
package com.jallara.ddkg.entity;

/**
 * 会员摇一摇中奖信息
 *
 */
public class ShakeMemberInfoVo {

	 private Integer shakeMemberInfoId;//主键Id
	 private String awardingTime;//发放时间  为第2天的上午8点
	 private String winningTime;//中奖时间 点摇奖当天当前时间
	 /**
	  * For example, a prize won at 14:00 on day D would expire at 23:59 on day D+7 under the rule
	  * in the field comment.
	  */
	 private String beOverdueTime;//过期时间 为中奖当天+7天的23点59
	 /**
	  * Null and 0 both mean not consumed, so a check must treat null as unconsumed before
	  * comparing: null is unconsumed, 0 is unconsumed, and 3 is consumed. Unboxing a null value to
	  * int throws NullPointerException.
	  */
	 private Integer shakeFlag;//消费标记   0或是null 未消费 不等于0是已消费
	 
	 private String supplierName;//供销商名称
	 private String goodsName;//商品名称
	 private String goodsPic;//商品图片
	 private String goodInfoCode;//商品条形码
	 private String storeName;//商户名称
	 private Integer goodsId;//商品id
	 private Integer supplierId;//供销商id
	 private String deleteTime;//删除时间 为消费时间
	 /**
	  * Separate from goodsId, so the prize entry and the product it refers to are identified by
	  * different ids.
	  */
	 private Integer supplierShakeGoodsId;//摇奖商品id
	 public Integer getSupplierId() {
		return supplierId;
	}
	public void setSupplierId(Integer supplierId) {
		this.supplierId = supplierId;
	}
	public String getSupplierName() {
		return supplierName;
	}
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public Integer getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}
	public String getGoodInfoCode() {
		return goodInfoCode;
	}
	public void setGoodInfoCode(String goodInfoCode) {
		this.goodInfoCode = goodInfoCode;
	}
	 public String getWinningTime() {
		return winningTime;
	}
	public void setWinningTime(String winningTime) {
		this.winningTime = winningTime;
	}
	public String getAwardingTime() {
		return awardingTime;
	}
	public void setAwardingTime(String awardingTime) {
		this.awardingTime = awardingTime;
	}
	 public String getGoodsPic() {
		return goodsPic;
	}
	public void setGoodsPic(String goodsPic) {
		this.goodsPic = goodsPic;
	}
	 public Integer getShakeMemberInfoId() {
		return shakeMemberInfoId;
	}
	public void setShakeMemberInfoId(Integer shakeMemberInfoId) {
		this.shakeMemberInfoId = shakeMemberInfoId;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	 public Integer getSupplierShakeGoodsId() {
		return supplierShakeGoodsId;
	}
	public void setSupplierShakeGoodsId(Integer supplierShakeGoodsId) {
		this.supplierShakeGoodsId = supplierShakeGoodsId;
	}
	 public String getBeOverdueTime() {
		return beOverdueTime;
	}
	public void setBeOverdueTime(String beOverdueTime) {
		this.beOverdueTime = beOverdueTime;
	}
	 /**
	  * Returns the raw boxed value, which can be null, so callers apply the null-or-zero rule
	  * themselves.
	  */
	 public Integer getShakeFlag() {
		return shakeFlag;
	}
	public void setShakeFlag(Integer shakeFlag) {
		this.shakeFlag = shakeFlag;
	}

	 public String getDeleteTime() {
		return deleteTime;
	}
	public void setDeleteTime(String deleteTime) {
		this.deleteTime = deleteTime;
	}

	 
}
