package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A channel SDK's login result (XYSDK login code 4): the channel account and the player's age.
 */
public class ThirdLogin {
    private String account;
    private int age;

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return "ThirdLogin{account='" + account + "', age=" + age + "}";
    }
}
