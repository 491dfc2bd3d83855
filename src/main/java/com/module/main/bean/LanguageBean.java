/*
 * Holds a display name with a language value, both set at construction.
 */
package com.module.main.bean;

public class LanguageBean {
    public String name;
    public String language;

    public LanguageBean(String name, String language) {
        this.name = name;
        this.language = language;
    }
}
