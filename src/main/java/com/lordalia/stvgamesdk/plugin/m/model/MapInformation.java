package com.lordalia.stvgamesdk.plugin.m.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One game screen as the game describes it in a scene message: its UI name and the objects on it
 * with their button names and positions (design pixels).
 */
public class MapInformation {
    @SerializedName("UIName")
    private String uiName;
    @SerializedName("GameObjects")
    private List<GameObject> gameObjects;

    public String getUIName() {
        return uiName;
    }

    public List<GameObject> getGameObjects() {
        return gameObjects;
    }

    public static class GameObject {
        @SerializedName("Name")
        private String name;
        @SerializedName("BtnName")
        private String btnName;
        @SerializedName("PX")
        private String px;
        @SerializedName("PY")
        private String py;

        public String getName() {
            return name;
        }

        public String getBtnName() {
            return btnName;
        }

        public String getPX() {
            return px;
        }

        public String getPY() {
            return py;
        }

        @Override
        public String toString() {
            return "GameObject{name=" + name + ", btnName=" + btnName + ", px=" + px + ", py=" + py + "}";
        }
    }
}
