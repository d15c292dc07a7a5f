package com.hy.estation.bean;

/**
 * 团体定制的子订单, shown as a child row under its Custom order.
 */
public class TeamCustom {

    private String departDate;//始发日期(毫秒)
    private String departTime;//始发时间
    private String startDepot;//始发车站
    private String endDepot;//到达车站
    private String seats;//座位数
    private String price;//单价
    private String totalPrice;//总价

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
}
