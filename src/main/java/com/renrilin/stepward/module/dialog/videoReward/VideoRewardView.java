/*
 * Callback the reward presenter uses to close its page after the reward request completes.
 */
package com.renrilin.stepward.module.dialog.videoReward;

import com.renrilin.stepward.base.activity.MvpView;

public interface VideoRewardView extends MvpView {

    void finishPage();
}
