/*
 * Parses an online switch JSON once into an immutable open flag plus channel list, then answers
 * per-channel queries. The matching helper is also shared by isAllow for MainConfig-style channel
 * lists.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.Launcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An online switch {"status":"open"|"close","channels":["all"|channel, ...]}: on for a channel when
 * open and the channel (or "all") is listed.
 */
public class SyncSwitch {
    private final boolean open;
    private final List<String> channels;

    private SyncSwitch(boolean open, List<String> channels) {
        this.open = open;
        this.channels = channels;
    }

    /**
     * A malformed JSON string throws JSONException. A status other than "open", in any letter
     * case, or a missing status gives closed. A missing channels array gives an empty list, so
     * isOpen is then false for every channel.
     */
    public static SyncSwitch getSwichByJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        List<String> channels = new ArrayList<>();
        JSONArray array = o.optJSONArray("channels");
        for (int i = 0; array != null && i < array.length(); i++) {
            channels.add(array.getString(i));
        }
        return new SyncSwitch("open".equalsIgnoreCase(o.optString("status")), channels);
    }

    public boolean isOpen(String channel) {
        // Both conditions must hold. For {"status":"open","channels":["all"]}, isOpen("x") is
        // true, while "close" gives false whatever is listed.
        return open && listed(channels, channel);
    }

    /** Whether the game's channel is among allowChannels (or they hold "all"). */
    public static boolean isAllow(List<String> allowChannels) {
        // Ignores any open flag and checks only the static Launcher.mChannel.
        return listed(allowChannels, Launcher.mChannel);
    }

    /**
     * A null list matches nothing. An "all" entry matches any channel, even null. Names are
     * compared without regard to case.
     */
    private static boolean listed(List<String> channels, String channel) {
        if (channels == null) {
            return false;
        }
        for (String c : channels) {
            if ("all".equalsIgnoreCase(c) || c.equalsIgnoreCase(channel)) {
                return true;
            }
        }
        return false;
    }
}
