/*
 * Holds two lists of spinner choices, blood types and education levels, as plain get/set pairs;
 * each setter stores the given list itself, with no copy or check, so a getter returns null until
 * its setter runs.
 */
package com.lordalia.stvgamesdk.plugin.m.model;

import java.util.List;

/**
 * The choices of the complete-user-info spinners.
 */
public class CompleteUserInfoModel {
    private List<String> bloodType;
    private List<String> eduLevel;

    public List<String> getBloodType() {
        return bloodType;
    }

    public void setBloodType(List<String> bloodType) {
        this.bloodType = bloodType;
    }

    public List<String> getEduLevel() {
        return eduLevel;
    }

    public void setEduLevel(List<String> eduLevel) {
        this.eduLevel = eduLevel;
    }
}
