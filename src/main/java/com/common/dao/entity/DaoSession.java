/*
 * Builds the one DAO of a session, for DeviceHistory. The constructor clones the master's config
 * for DeviceHistoryDao and gives the clone an identity scope of the requested type. It then
 * creates the DAO on that config and registers it under the entity class.
 */
package com.common.dao.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Hands out the DAOs of one database.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceHistoryDaoConfig;

    private final DeviceHistoryDao deviceHistoryDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so the identity scope set next belongs to this session alone and
        // not to the master's shared config.
        deviceHistoryDaoConfig = daoConfigMap.get(DeviceHistoryDao.class).clone();
        deviceHistoryDaoConfig.initIdentityScope(type);

        deviceHistoryDao = new DeviceHistoryDao(deviceHistoryDaoConfig, this);

        registerDao(DeviceHistory.class, deviceHistoryDao);
    }

    public DeviceHistoryDao getDeviceHistoryDao() {
        return deviceHistoryDao;
    }

}
