/*
 * Maps each supported language to its code string, which getLanguage returns, or "" when the code
 * is null.
 */
package com.common.util.language;

public enum LanguageType {
    CHINESE("ch"),
    CHINESE_HK("ch-rHK"),
    ENGLISH("en"),
    JAPANESE("ja"),
    RUSSIAN("ru"),
    SPAIN("es"),
    ARABIC("ar");

    private String language;

    LanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        if (language == null) {
            return "";
        }
        return language;
    }
}
