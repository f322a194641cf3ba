package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Answer of adding an invitation record (only logged).
 */
public class AddInvitationCode {
}
