package com.lordalia.stvgamesdk.plugin.home;

/**
 * Kinds of user-center rows that other code has to find again (balance updates, download progress).
 */
public enum CenterItemType {
    WALLET, MALL, COUNTERPART_HANGUP
}
