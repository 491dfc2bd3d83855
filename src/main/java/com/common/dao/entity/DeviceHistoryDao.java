/*
 * Maps DeviceHistory to the DEVICE_HISTORY table. createTable and dropTable manage the table.
 * bindValues copies an entity's five fields into a statement, and readEntity copies a cursor row
 * back. The key methods treat the ID string as the primary key. Column order is the same
 * everywhere: ID, MAC, pwd, name, note.
 */
package com.common.dao.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_HISTORY", keyed by the device ID (TEXT PRIMARY KEY).
 */
public class DeviceHistoryDao extends AbstractDao<DeviceHistory, String> {

    public static final String TABLENAME = "DEVICE_HISTORY";

    /**
     * Properties of entity DeviceHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's place in createTable and the offset read from the cursor;
         * true marks ID as the primary key.
         */
        public final static Property ID = new Property(0, String.class, "ID", true, "ID");
        public final static Property MAC = new Property(1, String.class, "MAC", false, "MAC");
        public final static Property Pwd = new Property(2, String.class, "pwd", false, "PWD");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Note = new Property(4, String.class, "note", false, "NOTE");
    }


    public DeviceHistoryDao(DaoConfig config) {
        super(config);
    }

    public DeviceHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_HISTORY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: ID
                "\"MAC\" TEXT," + // 1: MAC
                "\"PWD\" TEXT," + // 2: pwd
                "\"NAME\" TEXT," + // 3: name
                "\"NOTE\" TEXT);"); // 4: note
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceHistory entity) {
        // Null fields are skipped below and not bound, so clearing first leaves them NULL instead
        // of reusing a value from the last entity bound to this statement.
        stmt.clearBindings();

        String ID = entity.getID();
        if (ID != null) {
            // Statement parameters count from 1, so each field binds at its ordinal plus one: ID
            // at 1 and note at 5; for example, a note of null leaves parameter 5 NULL.
            stmt.bindString(1, ID);
        }

        String MAC = entity.getMAC();
        if (MAC != null) {
            stmt.bindString(2, MAC);
        }

        String pwd = entity.getPwd();
        if (pwd != null) {
            stmt.bindString(3, pwd);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceHistory entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 of the entity's columns, counted from offset, so the same code works
        // when the columns start later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceHistory readEntity(Cursor cursor, int offset) {
        DeviceHistory entity = new DeviceHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceHistory entity, int offset) {
        // Each field reads column offset + ordinal, and a NULL column becomes a null field.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMAC(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPwd(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceHistory entity, long rowId) {
        // The key is the text ID set before the insert, so the SQLite rowId is not used.
        return entity.getID();
    }

    @Override
    public String getKey(DeviceHistory entity) {
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceHistory entity) {
        // An entity with a null ID counts as having no key.
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() change rows already stored.
        return true;
    }

}
