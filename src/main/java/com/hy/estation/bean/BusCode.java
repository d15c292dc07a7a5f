/*
 * All three values are Strings, so counts and amounts need parsing before any arithmetic; the
 * class has no setters.
 */
package com.hy.estation.bean;

/**
 * busCodeList 中的一个班次
 */
public class BusCode {
	private String busCode;// 班次
	private String ticketCount;// 售票数
	private String moneyCount;// 金额

	public String getBusCode() {
		return busCode;
	}

	public String getTicketCount() {
		return ticketCount;
	}

	public String getMoneyCount() {
		return moneyCount;
	}
}
