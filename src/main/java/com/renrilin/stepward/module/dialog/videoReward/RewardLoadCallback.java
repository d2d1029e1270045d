/*
 * Adapts Kotlin's Function0 to VideoDialogRewardActivity: each invoke forwards to onAdLoadSuccess
 * and returns null.
 */
package com.renrilin.stepward.module.dialog.videoReward;

import kotlin.jvm.functions.Function0;

public final class RewardLoadCallback implements Function0 {
  public final VideoDialogRewardActivity activity;

  public RewardLoadCallback(VideoDialogRewardActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke() {
    activity.onAdLoadSuccess();
    return null;
  }
}
