package com.common.dao.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.common.dao.entity.DeviceHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Device history as the screens use it, on the database the app opens at start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDaoHelperTest {

    /** Drops the session's cached objects, so the next read comes from the table. */
    private static DeviceDaoHelper fromTable() {
        DBHelper.getInstance().mDaoSession.getDeviceHistoryDao().detachAll();
        return DeviceDaoHelper.getInstance();
    }

    @Test
    public void storesOneRowPerDeviceId() {
        DeviceDaoHelper dao = DeviceDaoHelper.getInstance();
        dao.addData(new DeviceHistory("AD090-0001", "AA:BB", "123456", null, null));
        dao.addData(new DeviceHistory("880BL-0002", "CC:DD", "654321", null, null));
        // Saved again under the same ID: replaces that row.
        dao.addData(new DeviceHistory("AD090-0001", "EE:FF", "abcdef", "Hall", null));

        assertEquals(2, fromTable().loadAll().size());
        DeviceHistory first = fromTable().getDataById("AD090-0001");
        assertEquals("EE:FF", first.getMAC());
        assertEquals("abcdef", first.getPwd());
        assertEquals("Hall", first.name);

        DeviceHistory missing = dao.getDataById("nothing");
        assertNotNull(missing);
        assertNull(missing.ID);

        first.setNote("kitchen");
        dao.updateData(first);
        assertEquals("kitchen", fromTable().getDataById("AD090-0001").note);

        dao.deleteDevice(dao.getDataById("880BL-0002"));
        List<DeviceHistory> all = fromTable().loadAll();
        assertEquals(1, all.size());
        assertEquals("AD090-0001", all.get(0).ID);
    }
}
