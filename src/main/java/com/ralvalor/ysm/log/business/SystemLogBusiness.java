/*
 * Keeps system logs in an in-memory list and answers filtered, newest-first, offset-paged queries
 * over it. Both public methods synchronize on the instance, so a save never interleaves with a
 * query, and each query returns a copied page rather than a view of the list.
 */
package com.ralvalor.ysm.log.business;

import com.ralvalor.platform.rpc.proxy.page.LitePaging;
import com.ralvalor.ysm.log.entity.SystemLog;
import com.ralvalor.ysm.log.util.DateQueryBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 系统日志业务，日志保存在内存中
 */
public class SystemLogBusiness implements ISystemLogBusiness {

    /**
     * Kept in insertion order; each query sorts its own filtered copy.
     */
    private final List<SystemLog> logs = new ArrayList<>();

    @Override
    public synchronized LitePaging<SystemLog> querySystemLogs(SystemLog systemLog, Integer userType, Integer limit, String offset, String userId, DateQueryBean dateQueryBean) {
        List<SystemLog> rows = new ArrayList<>();
        for (SystemLog log : logs) {
            if (matches(log, systemLog, userType, userId, dateQueryBean)) {
                rows.add(log);
            }
        }
        // saveSystemLog fills a missing createTime, so entries saved through it reach this
        // comparator with a time.
        rows.sort(Comparator.comparing(SystemLog::getCreateTime).reversed());
        // offset is a decimal row index; blank means 0, a value past the end is clamped to the
        // end, and a non-numeric one throws NumberFormatException.
        int from = StringUtils.isBlank(offset) ? 0 : Math.min(rows.size(), Integer.parseInt(offset));
        int to = limit == null ? rows.size() : Math.min(rows.size(), from + limit);
        LitePaging<SystemLog> page = new LitePaging<>();
        page.setList(new ArrayList<>(rows.subList(from, to)));
        // The next offset is the first row not returned, or null once the last row is shown; e.g.
        // 5 rows with limit 2 from 0 give rows 0-1 and offset "2".
        page.setOffset(to < rows.size() ? String.valueOf(to) : null);
        return page;
    }

    /**
     * Each criterion left null or blank matches every log; both date bounds are inclusive.
     */
    private boolean matches(SystemLog log, SystemLog systemLog, Integer userType, String userId, DateQueryBean dateQueryBean) {
        String operation = systemLog == null ? null : systemLog.getOperation();
        Date start = dateQueryBean == null ? null : dateQueryBean.getStartDate();
        Date end = dateQueryBean == null ? null : dateQueryBean.getEndDate();
        return (StringUtils.isBlank(operation) || operation.equals(log.getOperation()))
                && (userType == null || userType.equals(log.getUserType()))
                && (StringUtils.isBlank(userId) || userId.equals(log.getUserId()))
                && (start == null || !log.getCreateTime().before(start))
                && (end == null || !log.getCreateTime().after(end));
    }

    @Override
    public synchronized void saveSystemLog(SystemLog log) {
        if (log.getCreateTime() == null) {
            log.setCreateTime(new Date());
        }
        logs.add(log);
    }
}
