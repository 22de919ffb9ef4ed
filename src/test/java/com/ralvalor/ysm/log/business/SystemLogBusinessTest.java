package com.ralvalor.ysm.log.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.ysm.log.entity.SystemLog;
import com.ralvalor.ysm.log.util.DateQueryBean;

import java.util.Date;

import org.junit.Test;

public class SystemLogBusinessTest {

    private final ISystemLogBusiness business = new SystemLogBusiness();

    private void save(String userId, Integer userType, String operation, Date createTime) {
        SystemLog log = new SystemLog();
        log.setUserId(userId);
        log.setUserType(userType);
        log.setOperation(operation);
        log.setCreateTime(createTime);
        business.saveSystemLog(log);
    }

    private String ops(LitePaging<SystemLog> page) {
        StringBuilder ops = new StringBuilder();
        for (SystemLog log : page.getList()) {
            ops.append(log.getOperation()).append(' ');
        }
        return ops.toString().trim();
    }

    @Test
    public void savesAndQueriesNewestFirstByFiltersAndPages() {
        save("u1", 1, "login", new Date(1000));
        save("u2", 2, "edit", new Date(3000));
        save("u1", 1, "edit", new Date(2000));
        save("u2", 1, "delete", new Date(4000));
        save("u1", 2, "now", null);

        LitePaging<SystemLog> page = business.querySystemLogs(null, null, 2, null, null, null);
        assertEquals("now delete", ops(page));
        assertEquals("2", page.getOffset());
        page = business.querySystemLogs(null, null, 3, page.getOffset(), null, null);
        assertEquals("edit edit login", ops(page));
        assertNull(page.getOffset());

        SystemLog edit = new SystemLog();
        edit.setOperation("edit");
        assertEquals("edit edit", ops(business.querySystemLogs(edit, null, null, null, null, null)));
        assertEquals("delete edit login", ops(business.querySystemLogs(null, 1, null, null, null, null)));
        assertEquals("now edit login", ops(business.querySystemLogs(null, null, null, null, "u1", null)));
        DateQueryBean range = new DateQueryBean();
        range.setStartDate(new Date(2000));
        range.setEndDate(new Date(3000));
        assertEquals("edit edit", ops(business.querySystemLogs(null, null, null, null, null, range)));
        range.setEndDate(null);
        assertEquals("now delete edit edit", ops(business.querySystemLogs(null, null, null, null, null, range)));
    }

    @Test
    public void blankOffsetAndNullLimitReturnAllRows() {
        save("u1", 1, "login", new Date(1000));
        save("u1", 1, "logout", new Date(2000));
        LitePaging<SystemLog> page = business.querySystemLogs(new SystemLog(), null, null, " ", "", null);
        assertEquals("logout login", ops(page));
        assertNull(page.getOffset());
    }
}
