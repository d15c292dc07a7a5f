package com.hy.estation.bean;

import java.util.List;

/**
 * 定制订单: one row of the orders list; a team order (customAnsType other than 202001) carries
 * its TeamCustom orders in teamCustomList.
 */
public class Custom {

    private String customAnsType;//定制类型
    private String customStatus;//订单状态
    private String cusAnsUnique;
    private String departDate;//始发日期(毫秒)
    private String departTime;//始发时间
    private String startDepot;//始发车站
    private String endDepot;//到达车站
    private String seats;//座位数
    private String price;//单价
    private String totalPrice;//总价
    private List<TeamCustom> teamCustomList;

    public String getCustomAnsType() {
        return customAnsType;
    }

    public String getCustomStatus() {
        return customStatus;
    }

    public String getCusAnsUnique() {
        return cusAnsUnique;
    }

    public String getDepartDate() {
        return departDate;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getStartDepot() {
        return startDepot;
    }

    public String getEndDepot() {
        return endDepot;
    }

    public String getSeats() {
        return seats;
    }

    public String getPrice() {
        return price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public List<TeamCustom> getTeamCustomList() {
        return teamCustomList;
    }
}
