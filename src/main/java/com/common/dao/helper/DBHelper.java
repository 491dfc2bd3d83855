package com.common.dao.helper;

import android.content.Context;

import com.common.dao.entity.DaoMaster;
import com.common.dao.entity.DaoSession;

/**
 * Opens the app's database once at start and keeps its session for the DAO helpers.
 */
public class DBHelper {
    private static final String DB_NAME = "device_history.db";
    private static DBHelper instance;
    public DaoSession mDaoSession;

    public static DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
        }
        return instance;
    }

    public void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        // DeviceDaoHelper keeps the DAO of the session it was built on: a new session needs a new one.
        DeviceDaoHelper.instance = null;
    }
}
