/*
 * Carries one user's state on one training plan: ids, licence details, a report time and several
 * int status flags, all held as given with getters and setters. It is Serializable and declares no
 * serialVersionUID, so the stream id is derived from the fields and changes when they change.
 */
package com.rs.basedemo.model.json;

import java.io.Serializable;

public class TrainState implements Serializable {
    String id;
    String planId;
    int state;
    String licenceNum;
    /**
     * isCollectPic, like isReport, resultStatus, state and billFlag, is an int rather than a
     * boolean. Nothing here limits its range or maps it to a meaning, so callers own the encoding.
     */
    int isCollectPic;
    String licenceValidity;
    /**
     * currentTime, licenceValidity and reportTime are strings kept as received; this class does no
     * date parsing or comparison.
     */
    String currentTime;
    int isReport ;
    int resultStatus;
    String userId;
    int billFlag;

    String reportTime;
    public int getBillFlag() {
        return billFlag;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getId() {
        return id;
    }

    public int getIsCollectPic() {
        return isCollectPic;
    }

    public int getIsReport() {
        return isReport;
    }

    public String getLicenceNum() {
        return licenceNum;
    }

    public String getLicenceValidity() {
        return licenceValidity;
    }

    public String getPlanId() {
        return planId;
    }

    public String getReportTime() {
        return reportTime;
    }

    public int getResultStatus() {
        return resultStatus;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public void setBillFlag(int billFlag) {
        this.billFlag = billFlag;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsCollectPic(int isCollectPic) {
        this.isCollectPic = isCollectPic;
    }

    public void setIsReport(int isReport) {
        this.isReport = isReport;
    }

    public void setLicenceNum(String licenceNum) {
        this.licenceNum = licenceNum;
    }

    public void setLicenceValidity(String licenceValidity) {
        this.licenceValidity = licenceValidity;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setReportTime(String reportTime) {
        this.reportTime = reportTime;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
