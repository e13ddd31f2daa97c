/*
 * Carries a role through a server report and on to the channel adapter. Unlike PayParams it is not
 * Serializable, so it cannot travel in a broadcast Bundle as it stands.
 */
package com.ky.com.usdk.model;

/**
 * The game role as reported to the USDK server; dataType says which event the report is for.
 */
public class RoleParams {
    private String roleid;
    private String roleName;
    private String serverId;
    private String serverName;
    private String partyName;
    private String roleLevel;
    private String roleBalance;
    private String roleVip;
    private String currencyName;
    /**
     * UsdkManager.uploadRoleInfo reads this value. Any value above 0 makes the report a new role
     * (dataType 1), and 0 or less makes it 3.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    /**
     * Set by uploadRoleInfo from roleCreateTime on every report, so a value the game puts here is
     * replaced.
     */
    private int dataType;
    // true once the USDK server has taken this role
    private boolean call = false;

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getRoleLevelUpTime() {
        return roleLevelUpTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public boolean isCall() {
        return call;
    }

    /**
     * Set to true only by UsdkManager after a server success. Nothing here resets it, so a reused
     * object stays true even after a later report fails.
     */
    public void setCall(boolean call) {
        this.call = call;
    }
}
