/*
 * Part of the 185sy channel SDK stand-in: the goods and role a payment is for.
 */
package com.ssy185.sdk;

public class PayParams {
    private int buyNum;
    private int coinNum;
    private float price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    private String extension;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    @Override
    public String toString() {
        return "buyNum=" + buyNum + ", coinNum=" + coinNum + ", price=" + price + ", productId=" + productId
                + ", productName=" + productName + ", productDesc=" + productDesc + ", roleId=" + roleId
                + ", roleLevel=" + roleLevel + ", roleName=" + roleName + ", serverId=" + serverId
                + ", serverName=" + serverName + ", vip=" + vip + ", extension=" + extension;
    }
}
