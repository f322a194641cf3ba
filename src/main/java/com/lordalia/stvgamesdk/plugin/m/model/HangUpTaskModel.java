package com.lordalia.stvgamesdk.plugin.m.model;

/**
 * A hang-up task chosen in the dungeon config dialog.
 */
public class HangUpTaskModel {
}
