/*
 * Read-only category record. goodsCategoryId is boxed and reads null when absent, whereas the
 * primitive goodsCategoryPid reads 0 when absent.
 */
package com.jallara.ddkg.entity;

/**
 * 商品分类
 *
 */
public class GoodsCategoryEntity {
	private Integer goodsCategoryId;//分类id
	private int goodsCategoryPid;//上级分类id  1：一级分类
	private String goodsCategoryName;//分类名
	private String goodsCategoryIco;//分类图标
	private String goodsCategoryIdRemark;//分类动态

	public Integer getGoodsCategoryId() {
		return goodsCategoryId;
	}
	public int getGoodsCategoryPid() {
		return goodsCategoryPid;
	}
	public String getGoodsCategoryName() {
		return goodsCategoryName;
	}
	public String getGoodsCategoryIco() {
		return goodsCategoryIco;
	}
	public String getGoodsCategoryIdRemark() {
		return goodsCategoryIdRemark;
	}
}
