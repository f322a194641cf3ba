package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The game role the player plays (role, server), as the game last reported it; null until then.
 */
public class GameAccount {
    private static GameAccount accountInfo;

    private String roleId;
    private String roleName;
    private String serverId;

    public static GameAccount getAccountInfo() {
        return accountInfo;
    }

    public static void setAccountInfo(GameAccount info) {
        accountInfo = info;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }
}
