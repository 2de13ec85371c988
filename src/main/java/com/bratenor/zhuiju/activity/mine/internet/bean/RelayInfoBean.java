/*
 * Immutable holder for one address string, set only in the constructor.
 */
package com.bratenor.zhuiju.activity.mine.internet.bean;

/**
 * 盒子中继连上的上级路由分给盒子的地址
 */
public class RelayInfoBean {

    private final String ipAddres;

    public RelayInfoBean(String ipAddres) {
        this.ipAddres = ipAddres;
    }

    public String getIpAddres() {
        return ipAddres;
    }
}
