package unnamed;

import android.util.Log;

import com.telravik.tool.utils.LogUtil;

/**
 * Logs the crash, then hands it to the handler that was there before.
 */
public class DefaultHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        LogUtil.logError(thread.getName() + ": " + Log.getStackTraceString(throwable));
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
