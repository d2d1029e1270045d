package me.weishu.reflection;

import android.content.Context;

/**
 * Stand-in for FreeReflection: the JVM has no hidden-API limits to lift.
 */
public class Reflection {

    public static int unseal(Context context) {
        return 0;
    }
}
