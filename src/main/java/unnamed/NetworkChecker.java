/*
 * Reports connectivity using the application that Utils holds, so Utils.init must have run first.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;
import com.xm.ark.base.utils.device.Machine;

/**
 * 网络状态。
 */
public class NetworkChecker {

    public static boolean isConnected() {
        return Machine.isNetworkOK(Utils.getApp());
    }
}
