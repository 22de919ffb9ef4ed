/*
 * Checks the query's filters, newest-first order and offset paging over five logs, which are saved
 * before each test into a fresh in-memory business.
 */
package com.ralvalor.ysm.log.business;

import static org.junit.Assert.assertEquals;

import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.ysm.log.entity.SystemLog;
import com.ralvalor.ysm.log.util.DateQueryBean;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class SystemLogBusinessTest {

    private final ISystemLogBusiness business = new SystemLogBusiness();

    private SystemLog log(String userId, Integer userType, String operation, Date createTime) {
        SystemLog log = new SystemLog();
        log.setUserId(userId);
        log.setUserType(userType);
        log.setOperation(operation);
        log.setCreateTime(createTime);
        return log;
    }

    /**
     * Renders a page as its operations in order, followed by the next offset, so a trailing "null"
     * marks the last page.
     */
    private String rows(LitePaging<SystemLog> page) {
        StringBuilder rows = new StringBuilder();
        for (SystemLog log : page.getList()) {
            rows.append(log.getOperation()).append(' ');
        }
        return rows.append(page.getOffset()).toString();
    }

    @Before
    public void saveLogs() {
        business.saveSystemLog(log("u1", 1, "login", new Date(1000)));
        business.saveSystemLog(log("u2", 2, "edit", new Date(3000)));
        // Saved out of time order, so the expected results prove that sorting is by createTime and
        // not by insertion order.
        business.saveSystemLog(log("u1", 1, "edit", new Date(2000)));
        business.saveSystemLog(log("u2", 1, "delete", new Date(4000)));
        // The null time is filled with the current time when saved, which makes this the newest
        // entry.
        business.saveSystemLog(log("u1", 2, "now", null));
    }

    @Test
    public void queriesNewestFirstByFiltersAndPages() {
        // 5 rows, limit 2 from 0: rows 0-1 come back and the next offset is "2".
        assertEquals("now delete 2", rows(business.querySystemLogs(null, null, 2, null, null, null)));
        // From offset 2 with limit 3, the page ends at row 5, the total, so no next offset is
        // given.
        assertEquals("edit edit login null", rows(business.querySystemLogs(null, null, 3, "2", null, null)));
        assertEquals("edit edit null", rows(business.querySystemLogs(log(null, null, "edit", null), null, null, null, null, null)));
        assertEquals("delete edit login null", rows(business.querySystemLogs(null, 1, null, null, null, null)));
        assertEquals("now edit login null", rows(business.querySystemLogs(null, null, null, null, "u1", null)));
        DateQueryBean range = new DateQueryBean();
        range.setStartDate(new Date(2000));
        range.setEndDate(new Date(3000));
        // Both edits, at exactly 2000 and 3000 ms, match, which shows the bounds are inclusive.
        assertEquals("edit edit null", rows(business.querySystemLogs(null, null, null, null, null, range)));
    }
}
