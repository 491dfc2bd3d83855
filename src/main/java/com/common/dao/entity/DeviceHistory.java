package com.common.dao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A device connected before: one row per device ID, so saving a device again under its ID
 * replaces its row. Written as greenDAO's generator writes an entity (no plugin runs here).
 */
@Entity
public class DeviceHistory {
    @Id
    public String ID;
    public String MAC;
    public String pwd;
    public String name;
    public String note;

    public DeviceHistory(String ID, String MAC, String pwd, String name, String note) {
        this.ID = ID;
        this.MAC = MAC;
        this.pwd = pwd;
        this.name = name;
        this.note = note;
    }

    public DeviceHistory() {
    }

    public String getID() {
        return this.ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getMAC() {
        return this.MAC;
    }

    public void setMAC(String MAC) {
        this.MAC = MAC;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
