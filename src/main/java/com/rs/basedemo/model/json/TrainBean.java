/*
 * Holds one training plan's schedule and charge window as plain values; the times are kept as
 * strings and returned unchanged, and nothing here parses them or relates start to end. It is
 * Serializable, so an instance can travel whole as Java serialized data.
 */
package com.rs.basedemo.model.json;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field then stops older serialized copies from being read.
 */
public class TrainBean implements Serializable {

    private String chargeEndTime;
    private String chargeStartTime;
    private String createUnitName;
    private String id;
    private String planEndTime;
    private String planHour;
    private String planName;
    private String planStartTime;
    private long planTerm;
    private String planType;

    public String getChargeEndTime() {
        return chargeEndTime;
    }

    public String getChargeStartTime() {
        return chargeStartTime;
    }

    public String getCreateUnitName() {
        return createUnitName;
    }

    public String getId() {
        return id;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public String getPlanHour() {
        return planHour;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanStartTime() {
        return planStartTime;
    }

    public long getPlanTerm() {
        return planTerm;
    }

    public String getPlanType() {
        return planType;
    }

    public void setChargeEndTime(String chargeEndTime) {
        this.chargeEndTime = chargeEndTime;
    }

    public void setChargeStartTime(String chargeStartTime) {
        this.chargeStartTime = chargeStartTime;
    }

    public void setCreateUnitName(String createUnitName) {
        this.createUnitName = createUnitName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public void setPlanHour(String planHour) {
        this.planHour = planHour;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setPlanStartTime(String planStartTime) {
        this.planStartTime = planStartTime;
    }

    /**
     * Takes an int and widens it to the long field, so values set here stay within int range even
     * though getPlanTerm returns a long; for example, 5 is stored as 5L.
     */
    public void setPlanTerm(int planTerm) {
        this.planTerm = planTerm;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }
}
