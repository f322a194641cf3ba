/*
 * Holds one login-state result: an int status, a message and a remaining time, each filled and
 * read through a plain getter and setter.
 */
package com.lordalia.stvgamesdk.plugin.addication.bean;

public class LoginState {
    private int userLoginStatus;
    private String message;
    /**
     * Boxed Integer, so it stays null when no remaining time was set, unlike the int status, which
     * defaults to 0.
     */
    private Integer timeRemaining;

    public int getUserLoginStatus() {
        return userLoginStatus;
    }

    public void setUserLoginStatus(int userLoginStatus) {
        this.userLoginStatus = userLoginStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(Integer timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    @Override
    public String toString() {
        return "LoginState{" +
                "userLoginStatus=" + userLoginStatus +
                ", message='" + message + '\'' +
                '}';
    }
}
