package com.telravik.tool.core.bus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * A keyed bus; each key keeps its last value for whoever observes it (main thread).
 */
public class BusManager {

    private static final Map<String, MutableLiveData<Object>> CHANNELS = new HashMap<>();

    public static MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> channel = CHANNELS.get(key);
        if (channel == null) {
            channel = new MutableLiveData<>();
            CHANNELS.put(key, channel);
        }
        return channel;
    }

    public static void post(String key, Object value) {
        with(key).setValue(value);
    }
}
