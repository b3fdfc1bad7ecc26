/*
 * Wraps one category's products; getList returns null if no list was set.
 */
package com.jallara.ddkg.entity;

import java.util.List;

/**
 * 分类下的商品列表
 *
 */
public class GoodsCategoryVo {
	private List<GoodsBasicInfoVo> list;//该分类的商品

	public List<GoodsBasicInfoVo> getList() {
		return list;
	}
}
