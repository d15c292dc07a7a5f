/*
 * Read-only holder for bus-code statistics: totals kept as Strings plus the per-bus-code list that
 * SaleSquadDetailAdapter can display. It has no setters, and busCodeList is null unless it has
 * been set.
 */
package com.hy.estation.bean;

import java.util.List;

/**
 * queryBusCodeCount.action 返回的 result
 */
public class QueryBusCodeCount {
	private String busCodeCount;// 班次数
	private String allowTicketCount;// 可售票数
	private String ticketCount;// 售票数
	private String moneyCount;// 总金额
	private List<BusCode> busCodeList;

	public String getBusCodeCount() {
		return busCodeCount;
	}

	public String getAllowTicketCount() {
		return allowTicketCount;
	}

	public String getTicketCount() {
		return ticketCount;
	}

	public String getMoneyCount() {
		return moneyCount;
	}

	public List<BusCode> getBusCodeList() {
		return busCodeList;
	}
}
