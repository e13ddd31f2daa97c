/*
 * Mutable holder of a user id, custom data and an ad space that defaults to 1. ADSDKManager reads
 * only the user id.
 */
package com.pelrevan.adsdk.bean;

public class ADUserInfo {
    public String adcode;
    private String userId;
    private String userCustomData;
    private int adSpace = 1;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCustomData() {
        return userCustomData;
    }

    public void setUserCustomData(String userCustomData) {
        this.userCustomData = userCustomData;
    }

    public int getAdSpace() {
        return adSpace;
    }

    public void setAdSpace(int adSpace) {
        this.adSpace = adSpace;
    }

    @Override
    public String toString() {
        return "ADUserInfo{" +
                "userId='" + userId + '\'' +
                ", userCustomData='" + userCustomData + '\'' +
                ", adSpace=" + adSpace +
                '}';
    }
}
