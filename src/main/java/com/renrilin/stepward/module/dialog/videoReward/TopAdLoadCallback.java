package com.renrilin.stepward.module.dialog.videoReward;

import kotlin.jvm.functions.Function0;

/**
 * The top ad's "loaded" callback (the twin of RewardLoadCallback).
 */
public final class TopAdLoadCallback implements Function0 {
  public final VideoDialogRewardActivity activity;

  public TopAdLoadCallback(VideoDialogRewardActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object invoke() {
    activity.onTopAdLoadSuccess();
    return null;
  }
}
