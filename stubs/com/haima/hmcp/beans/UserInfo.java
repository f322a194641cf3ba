/*
 * Stand-in for the cloud streaming SDK (com.haima.hmcp), which no registry serves: the user of a
 * stream.
 */
package com.haima.hmcp.beans;

public class UserInfo {
    public String userId;
    public String userToken;
}
