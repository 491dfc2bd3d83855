/*
 * Serializable device record; name and note start empty, while the other strings start null.
 */
package com.module.main.bean;

import java.io.Serializable;

public class DeviceInfo implements Serializable{
    public String name = "";
    public String MAC;
    public String ID;
    public String spray;
    public String note = "";
    public int elect;
    public int number;
}
