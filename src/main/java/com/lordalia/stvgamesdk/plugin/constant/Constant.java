package com.lordalia.stvgamesdk.plugin.constant;

/**
 * Shared values of the server answers.
 */
public class Constant {
    /** A coupon's receive status: received. */
    public static final int YES = 1;
}
