/*
 * One local search-history row, holding an id and the searched text.
 */
package com.jallara.ddkg.entity;

/**
 * 搜索历史（本地数据库）
 *
 */
public class SearchEntity {
	private int id;
	private String search_con;//搜索内容

	public void setId(int id) {
		this.id = id;
	}
	public String getSearch_con() {
		return search_con;
	}
	public void setSearch_con(String search_con) {
		this.search_con = search_con;
	}
}
