/*
 * Wraps the DeviceHistoryDao taken from DBHelper's shared session with null-guarded calls to
 * insert-or-replace, load all, update, look up by ID and delete. A single lazily created instance
 * is shared by callers. When the DAO is null, every method falls back: writes do nothing, loadAll
 * returns an empty list, and getDataById returns a blank DeviceHistory.
 */
package com.common.dao.helper;

import com.common.dao.entity.DeviceHistory;
import com.common.dao.entity.DeviceHistoryDao;

import java.util.ArrayList;
import java.util.List;

public class DeviceDaoHelper {
    static DeviceDaoHelper instance;
    DeviceHistoryDao deviceHistoryDao;

    /**
     * Lazy creation without locking; the first call builds the helper, whose constructor reads
     * DBHelper's session, so DBHelper must be ready by then.
     */
    public static DeviceDaoHelper getInstance() {
        if (instance == null) {
            instance = new DeviceDaoHelper();
        }
        return instance;
    }

    public DeviceDaoHelper() {
        deviceHistoryDao = DBHelper.getInstance().mDaoSession.getDeviceHistoryDao();
    }

    public void addData(DeviceHistory deviceHistory) {
        if (null != deviceHistoryDao) {
            deviceHistoryDao.insertOrReplace(deviceHistory);
        }
    }

    public List<DeviceHistory> loadAll() {
        if (null != deviceHistoryDao) {
            return deviceHistoryDao.loadAll();
        }
        return new ArrayList<>();
    }

    public void updateData(DeviceHistory history) {
        if (null != deviceHistoryDao) {
            deviceHistoryDao.updateInTx(history);
        }
    }

    public DeviceHistory getDataById(String id) {
        if (null != deviceHistoryDao) {
            // unique() gives null when no row has this ID, and the next line swaps that for a new
            // empty DeviceHistory, so a miss is never returned as null.
            DeviceHistory mHistory = deviceHistoryDao.queryBuilder().where(DeviceHistoryDao.Properties.ID.eq(id)).build().unique();
            return mHistory == null ? new DeviceHistory() : mHistory;
        }
        return new DeviceHistory();
    }

    public void deleteDevice(DeviceHistory deviceHistory) {
        if (null != deviceHistoryDao) {
            deviceHistoryDao.delete(deviceHistory);
        }
    }
}
