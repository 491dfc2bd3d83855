/*
 * Serializable timer record, ordered by its start time counted in minutes from midnight.
 */
package com.module.main.bean;

import java.io.Serializable;

public class TimingBean implements Serializable,Comparable<TimingBean>{
    public int id ;
    public int startHour ;
    public int startMin ;
    public int endHour ;
    public int endMin ;
    public int time ;
    public String week = "";
    @Override
    public int compareTo(TimingBean o) {
        // E.g. 07:30 against 08:00 gives 450 - 480 = -30, so the earlier start sorts first.
        return startHour*60+startMin-(o.startHour*60+o.startMin);
    }
}
