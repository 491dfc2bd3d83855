/*
 * Holds one shared Gson that every caller of getGson reuses.
 */
package com.common.http.gson;

import com.google.gson.Gson;

public class GsonFactory {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
