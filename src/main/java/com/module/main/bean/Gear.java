/*
 * Pairs a time value with a name, both set by the only constructor.
 */
package com.module.main.bean;

public class Gear {
    public Gear(int time, String name) {
        this.time = time;
        this.name = name;
    }

    public int time;
    public String name;
}
