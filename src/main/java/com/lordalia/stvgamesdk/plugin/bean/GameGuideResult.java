package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The game's handbook page: title, description and picture.
 */
public class GameGuideResult {
    public AppGuidance appGuidance;

    public static class AppGuidance {
        public String title;
        public String description;
        public String imageUrl;
    }
}
