/*
 * Groups fields that different server replies fill in: a success marker, a store name and QR code
 * with three Android text fields, a payment order id, a push code, a merchant sign-up picture with
 * text and three prices, and a verification code. Nothing links the groups to each other, and any
 * field that is not set stays null.
 */
package com.jallara.ddkg.entity;

/**
 * 商户数据
 */
public class ResultVo {
	
	/**
	 * Kept as a String, not a boolean, so callers compare its text instead of testing it as a
	 * flag.
	 */
	private String success;
	
	//二维码段位
	private String storeName;
	private String qrcode;
	/**
	 * These three Android fields are plain strings with no parsing or checking here.
	 */
	private String androidMemberDetails;
	private String androidMemberForce;
	private String androidInfoText;
	
	private String orderId;//微信支付生成的订单号
	private String pushSum;//推送验证码
	//成为商户
	private String moPic;
	private String moInfo;
	/**
	 * The three sign-up prices are boxed Integers; unboxing one that was never set throws
	 * NullPointerException.
	 */
	private Integer moPrice1;
	private Integer moPrice2;
	private Integer moPrice3;
	// 成为商户数据结束
	
	private String randCode;//验证码
	
	public String getSuccess() {
		return success;
	}
	public void setSuccess(String success) {
		this.success = success;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	public String getAndroidMemberDetails() {
		return androidMemberDetails;
	}
	public void setAndroidMemberDetails(String androidMemberDetails) {
		this.androidMemberDetails = androidMemberDetails;
	}
	public String getAndroidMemberForce() {
		return androidMemberForce;
	}
	public void setAndroidMemberForce(String androidMemberForce) {
		this.androidMemberForce = androidMemberForce;
	}
	public String getAndroidInfoText() {
		return androidInfoText;
	}
	public void setAndroidInfoText(String androidInfoText) {
		this.androidInfoText = androidInfoText;
	}
	public String getMoPic() {
		return moPic;
	}
	public void setMoPic(String moPic) {
		this.moPic = moPic;
	}
	public String getMoInfo() {
		return moInfo;
	}
	public void setMoInfo(String moInfo) {
		this.moInfo = moInfo;
	}
	public Integer getMoPrice1() {
		return moPrice1;
	}
	public void setMoPrice1(Integer moPrice1) {
		this.moPrice1 = moPrice1;
	}
	public Integer getMoPrice2() {
		return moPrice2;
	}
	public void setMoPrice2(Integer moPrice2) {
		this.moPrice2 = moPrice2;
	}
	public Integer getMoPrice3() {
		return moPrice3;
	}
	public void setMoPrice3(Integer moPrice3) {
		this.moPrice3 = moPrice3;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getPushSum() {
		return pushSum;
	}
	public void setPushSum(String pushSum) {
		this.pushSum = pushSum;
	}
	public String getRandCode() {
		return randCode;
	}
	public void setRandCode(String randCode) {
		this.randCode = randCode;
	}
	
}
