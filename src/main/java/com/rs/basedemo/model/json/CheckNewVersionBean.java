/*
 * Holds the result of a version check. Several getters expose fields under other names: getMes
 * returns message, isHaveNew returns hasUpgrade and isHaveToUp returns hasForce.
 */
package com.rs.basedemo.model.json;

public class CheckNewVersionBean {
    private String message;
    private String versionName;
    private String fileUrl;
    private String versionTime;
    private int lastVersionCode;
    private boolean hasUpgrade;
    private boolean hasForce;
    /**
     * Both counts start at -1 rather than 0, so a reader can tell a value never assigned from an
     * explicit zero. Neither count has a setter.
     */
    private int remindTimes = -1;
    private int remindDays = -1;

    public String getAndroidVersionName() {
        return versionName;
    }

    public int getLastVersionCode() {
        return lastVersionCode;
    }

    public String getMes() {
        return message;
    }

    public int getRemindDays() {
        return remindDays;
    }

    public int getRemindTimes() {
        return remindTimes;
    }

    public String getUrl() {
        return fileUrl;
    }

    public String getVersionTime() {
        return versionTime;
    }

    public boolean isHaveNew() {
        return hasUpgrade;
    }

    public boolean isHaveToUp() {
        return hasForce;
    }

    public void setLastVersionCode(int lastVersionCode) {
        this.lastVersionCode = lastVersionCode;
    }

    public void setUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
