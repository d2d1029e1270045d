package com.renrilin.stepward.module.dialog.guide;

import com.book.step.StringDecoder;
import com.rn.io.utils.PrefUtils;

/**
 * The mark the main page writes once the guide has been shown.
 */
public class GuideRewardUtils {

    public static boolean isFinishGuide() {
        return PrefUtils.getBoolean(StringDecoder.decode(""), false);
    }
}
