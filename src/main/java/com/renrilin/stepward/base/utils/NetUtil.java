/*
 * Fetches startup data in one POST and stores the user info. It writes each server switch as a
 * boolean into default MMKV, then runs the success callback. On failure only the failure callback
 * runs, and nothing is stored.
 */
package com.renrilin.stepward.base.utils;

import com.telravik.tool.network.NetworkManager;
import com.telravik.tool.network.response.IResponse;
import com.tencent.mmkv.MMKV;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

import unnamed.UserInfoManager;

/**
 * The user's info and the app's switches from the server.
 */
public final class NetUtil {

    public static final NetUtil INSTANCE = new NetUtil();

    private NetUtil() {
    }

    public void fetch(Function0 onSuccess, Function0 onFailure) {
        NetworkManager.post("/api/startup", new JSONObject(), new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                UserInfoManager.setUserInfo(new UserInfoManager.UserInfo(data.optJSONObject("user")));
                JSONObject switches = data.optJSONObject("switches");
                MMKV mmkv = MMKV.defaultMMKV();
                // Each switch is written under its own server key, so a key absent from this
                // response keeps its previously stored value.
                for (Iterator<String> keys = switches.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    mmkv.encode(key, switches.optBoolean(key));
                }
                // Runs only after every switch is stored, so code reading the switches from here
                // on sees the new values.
                onSuccess.invoke();
            }

            @Override
            public void onFailure(String code, String message) {
                onFailure.invoke();
            }
        });
    }
}
