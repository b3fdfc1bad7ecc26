/*
 * Holds one blacklist query result as four plain fields: the blocked party's id, the reason, the
 * time and a name.
 */
package com.jallara.ddkg.entity;

/**
 * 查询拉黑Vo
 *
 */
public class QueryPullerTheBlackVo {
	/**
	 * Boxed Integer, so it is null until a value is set.
	 */
	private Integer pulleredId;
	private String reason;
	private String pullTime;
	private String pullName;
	
	public Integer getPulleredId() {
		return pulleredId;
	}
	public void setPulleredId(Integer pulleredId) {
		this.pulleredId = pulleredId;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getPullTime() {
		return pullTime;
	}
	public void setPullTime(String pullTime) {
		this.pullTime = pullTime;
	}
	public String getPullName() {
		return pullName;
	}
	public void setPullName(String pullName) {
		this.pullName = pullName;
	}
	
	
}
