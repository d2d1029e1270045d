/*
 * Start-up hooks: give the utility library the Application, and set the JVM-wide crash handler.
 */
package unnamed;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * 应用初始化。
 */
public class AppInitializer {

    public static void init(Application application) {
        Utils.init(application);
    }

    public static void setHandler(Thread.UncaughtExceptionHandler handler) {
        // This replaces the default handler for every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
