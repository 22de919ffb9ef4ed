/*
 * Optional date range for log queries; either bound may be null to leave that side open, and a log
 * exactly on a bound matches.
 */
package com.ralvalor.ysm.log.util;

import java.util.Date;

/**
 * 时间范围查询条件
 */
public class DateQueryBean {

    private Date startDate;

    private Date endDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
