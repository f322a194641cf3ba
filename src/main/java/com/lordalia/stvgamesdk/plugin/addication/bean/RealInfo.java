/*
 * Carries a user's name and ID card number, a second checked name and ID card pair, an update flag
 * and a check status, all set and read through getters and setters.
 */
package com.lordalia.stvgamesdk.plugin.addication.bean;

public class RealInfo {
    private String name;
    private String idcard;
    private int isUpd;
    /**
     * Starts at -1, so a value that was never set can be told apart from 0 or any other status a
     * caller stores.
     */
    private int checkStatus = -1;
    private String checkUserName;
    private String checkIdCard;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public int getIsUpd() {
        return isUpd;
    }

    public void setIsUpd(int isUpd) {
        this.isUpd = isUpd;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getCheckUserName() {
        return checkUserName;
    }

    public void setCheckUserName(String checkUserName) {
        this.checkUserName = checkUserName;
    }

    public String getCheckIdCard() {
        return checkIdCard;
    }

    public void setCheckIdCard(String checkIdCard) {
        this.checkIdCard = checkIdCard;
    }

    /**
     * Prints all six fields; name and idcard are quoted and the check pair is not, so a null value
     * prints as null either way.
     */
    @Override
    public String toString() {
        return "RealInfo{" +
                "name='" + name + '\'' +
                ", idcard='" + idcard + '\'' +
                ", isUpd=" + isUpd +
                ", checkStatus=" + checkStatus +
                ", checkUserName=" + checkUserName +
                ", checkIdCard=" + checkIdCard +
                '}';
    }
}
