/*
 * Contract for storing system log entries and reading them back in pages.
 */
package com.ralvalor.ysm.log.business;

import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.ysm.log.entity.SystemLog;
import com.ralvalor.ysm.log.util.DateQueryBean;

public interface ISystemLogBusiness {

    /**
     * Returns one page sized by limit and starting at offset, narrowed by the log, user and date
     * arguments.
     */
    LitePaging<SystemLog> querySystemLogs(SystemLog systemLog, Integer userType, Integer limit, String offset, String userId, DateQueryBean dateQueryBean);

    void saveSystemLog(SystemLog log);

}
