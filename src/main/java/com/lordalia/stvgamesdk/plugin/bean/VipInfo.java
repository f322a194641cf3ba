package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Cloud membership: userType 1 member, expiry (epoch ms), buyType 2 discount, expireVipUser 1 expired.
 */
public class VipInfo {
    private int userType;
    private long expireDate;
    private int buyType;
    private int expireVipUser;

    public int getUserType() {
        return userType;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public int getBuyType() {
        return buyType;
    }

    public int getExpireVipUser() {
        return expireVipUser;
    }
}
