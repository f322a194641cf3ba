package com.lordalia.stvgamesdk.plugin.giftmoudle.model;

/**
 * A gift package that points can buy: id, name, icon, points cost, description.
 */
public class GiftPackageBean {
    private String id;
    private String name;
    private String icon;
    private int integral;
    private String description;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getIntegral() {
        return integral;
    }

    public String getDescription() {
        return description;
    }
}
