package com.unity3d.player;

/** Test double of the Unity player class that GameEngine reaches by reflection: keeps the last message. */
public class UnityPlayer {
    public static volatile String last;

    public static void UnitySendMessage(String gameObject, String function, String message) {
        last = gameObject + " " + function + " " + message;
    }
}
