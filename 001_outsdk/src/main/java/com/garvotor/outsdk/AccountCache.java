package com.garvotor.outsdk;

import org.json.JSONObject;

/**
 * The logged-in user's info as last fetched from the server (AppState.refreshLogin); bind phone
 * takes the bound phone from it.
 */
public final class AccountCache {
    public static boolean hasData;

    public static JSONObject data;
}
