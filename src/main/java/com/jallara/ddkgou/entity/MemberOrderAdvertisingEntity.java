/*
 * Plain data holder for a promotion record: an id, a picture, description text, three per-tier
 * point values and the id of the substation it belongs to. Each field has a getter and setter with
 * no checks. All numeric fields are boxed Integer, so they read null until set, and unboxing one
 * to int before then throws NullPointerException.
 */
package com.jallara.ddkgou.entity;

public class MemberOrderAdvertisingEntity {
	
	private Integer moId;												//  id
	
	private String moPic;												// 推广图片
	
	private String moInfo;												// 介绍说明
	
	private Integer moPrice1;											// 一层积分
	
	private Integer moPrice2;											// 二层积分
	
	private Integer moPrice3;											// 三层积分
	
	private Integer substationId;										// 所属于分站id

	public Integer getMoId() {
		return moId;
	}

	public void setMoId(Integer moId) {
		this.moId = moId;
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

	public Integer getSubstationId() {
		return substationId;
	}

	public void setSubstationId(Integer substationId) {
		this.substationId = substationId;
	}

}
