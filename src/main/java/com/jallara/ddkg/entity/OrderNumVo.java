/*
 * Order counts per state, kept as strings. isNull is true as soon as any one of the three is
 * missing, so a partly filled response counts as having no numbers.
 */
package com.jallara.ddkg.entity;

/**
 * 各状态订单数量
 *
 */
public class OrderNumVo {
	private String waiting;//等待中
	private String shipped;//已发货
	private String nonDelivery;//未发货

	public String getWaiting() {
		return waiting;
	}
	public String getShipped() {
		return shipped;
	}
	public String getNonDelivery() {
		return nonDelivery;
	}

	/**
	 * 没有拿到数量（如新建的实例）时为 true
	 */
	public boolean isNull() {
		return waiting == null || shipped == null || nonDelivery == null;
	}
}
