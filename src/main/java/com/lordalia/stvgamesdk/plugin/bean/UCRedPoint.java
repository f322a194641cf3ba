package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * Which user-center rows (by config key, mainCode) the server wants marked.
 */
public class UCRedPoint {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String isShow;
        private String mainCode;

        public String getIsShow() {
            return isShow;
        }

        public String getMainCode() {
            return mainCode;
        }
    }
}
