/*
 * Holds the game's order as strings, one double and one long. Every field is a String or a
 * primitive, so the whole object serializes into the broadcast Bundle without further work.
 */
package com.ky.com.usdk.model;

import java.io.Serializable;

/**
 * A payment that the game asks for. It travels in the pay broadcast, so it is Serializable.
 */
public class PayParams implements Serializable {
    /**
     * A fixed stream id, so a serialized copy does not depend on an id computed from the class's
     * members.
     */
    private static final long serialVersionUID = 1L;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vipLevel;
    private String productId;
    private String productName;
    private String productdesc;
    /**
     * Kept as a double. No rounding or currency conversion happens in this class.
     */
    private double price;
    /**
     * The game's own order id, which UsdkManager.payResult logs to tell payments apart.
     */
    private String cpOrderId;
    private String extension;
    /**
     * Overwritten by UsdkManager.pay with the time in whole seconds, so 1,999 ms gives 1. Any
     * value the game set is replaced on each pay call.
     */
    private long current_time;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductdesc() {
        return productdesc;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }
}
