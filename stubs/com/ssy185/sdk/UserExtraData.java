/*
 * Part of the 185sy channel SDK stand-in: role data the game reports (data type 2 create role,
 * 3 enter server, 4 level up, 5 exit server).
 */
package com.ssy185.sdk;

public class UserExtraData {
    private int dataType;
    private int moneyNum;
    private long roleCreateTime;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private long roleLevelUpTime;
    private String serverName;
    private String vip;
    private int serverID;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    @Override
    public String toString() {
        return "dataType=" + dataType + ", moneyNum=" + moneyNum + ", roleCreateTime=" + roleCreateTime
                + ", roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", roleLevelUpTime=" + roleLevelUpTime + ", serverName=" + serverName + ", vip=" + vip
                + ", serverID=" + serverID;
    }
}
