/*
 * Member data from the login response. success carries the server's outcome word, which
 * LoginActivity compares with "success", "notexist" and "faild". Only id and name have setters.
 */
package com.jallara.ddkg.entity;

/**
 * 会员（登录会员保存在 Contains.mVo）
 *
 */
public class MemberEntity {
	private Integer memberId;//会员id
	private String memberName;//会员名
	private String phoneTel;//手机号
	private String success;//服务器返回状态

	public Integer getMemberId() {
		return memberId;
	}
	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}
	public String getMemberName() {
		return memberName;
	}
	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}
	public String getPhoneTel() {
		return phoneTel;
	}
	public String getSuccess() {
		return success;
	}
}
