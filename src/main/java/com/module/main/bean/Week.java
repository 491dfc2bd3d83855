package com.module.main.bean;

/**
 * One day of the week: its hex day code (01 Monday ... 40 Sunday), label and selection.
 */
public class Week {
    public String id;
    public String name;
    public boolean selected;

    public Week(String id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }
}
