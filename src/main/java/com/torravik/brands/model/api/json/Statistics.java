/*
 * Bundles summary figures: four counts and amounts kept as text, plus separate StatisticsBean
 * sections for orders, members and partners. The class only stores and returns these values;
 * nothing is computed here.
 */
package com.torravik.brands.model.api.json;

import java.io.Serializable;

/**
 * 综合统计数据
 */
public class Statistics implements Serializable
{

	private static final long	serialVersionUID	= 1L;

	/**
	 * Counts and amounts are strings, so callers must parse them before summing or comparing and
	 * must handle null.
	 */
	private String				orderCount;							// 订单数量
	/**
	 * An amount kept as text, so no rounding is applied here.
	 */
	private String 				payableAmount;						// 可提现金额
	private String 				grabCount; 							// 抓取数
	private String              customerCount;						// 客户总数

	/**
	 * The order, member and partner sections are each null until set, so read their figures only
	 * after a null check.
	 */
	private StatisticsBean		order;

	private StatisticsBean		member;

	private StatisticsBean		partner;

	public String getOrderCount()
	{
		return orderCount;
	}

	public void setOrderCount(String orderCount)
	{
		this.orderCount = orderCount;
	}

	public String getPayableAmount()
	{
		return payableAmount;
	}

	public void setPayableAmount(String payableAmount)
	{
		this.payableAmount = payableAmount;
	}

	public String getGrabCount()
	{
		return grabCount;
	}

	public void setGrabCount(String grabCount)
	{
		this.grabCount = grabCount;
	}

	public String getCustomerCount() {
		return customerCount;
	}

	public void setCustomerCount(String customerCount) {
		this.customerCount = customerCount;
	}

	public StatisticsBean getOrder()
	{
		return order;
	}

	public void setOrder(StatisticsBean order)
	{
		this.order = order;
	}

	public StatisticsBean getMember()
	{
		return member;
	}

	public void setMember(StatisticsBean member)
	{
		this.member = member;
	}

	public StatisticsBean getPartner()
	{
		return partner;
	}

	public void setPartner(StatisticsBean partner)
	{
		this.partner = partner;
	}

}
