/*
 * Read-only entry for one recommended member. The binding time is kept as the server's string,
 * with no parsing here.
 */
package com.jallara.ddkg.entity;

/**
 * 我推荐的会员
 *
 */
public class QueryRecommendedVo {
	private String recommendedMemberName;//被推荐会员名
	private String recommendedQrcode;//被推荐会员二维码图片
	private String bindingRecommendedTime;//绑定时间

	public String getRecommendedMemberName() {
		return recommendedMemberName;
	}
	public String getRecommendedQrcode() {
		return recommendedQrcode;
	}
	public String getBindingRecommendedTime() {
		return bindingRecommendedTime;
	}
}
