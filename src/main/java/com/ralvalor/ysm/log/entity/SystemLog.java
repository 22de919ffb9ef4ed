/*
 * Holds one log entry: who acted (user id and numeric user type), what operation, and when. The
 * query filters user id, type and operation by exact equality and bounds createTime by a date
 * range; saving fills createTime when it is null.
 */
package com.ralvalor.ysm.log.entity;

import java.util.Date;

/**
 * 系统日志
 */
public class SystemLog {

    private String userId;

    private Integer userType;

    private String operation;

    private Date createTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
