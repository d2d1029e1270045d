/*
 * Copies VideoDialogRewardActivity's routed parameters out of the launching Intent: four ints, one
 * boolean and one string, each read under its own decoded key.
 */
package com.renrilin.stepward.module.dialog.videoReward;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.book.step.StringDecoder;

public class VideoDialogRewardActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VideoDialogRewardActivity substitute = (VideoDialogRewardActivity)target;
    // Each int and boolean read passes the field's current value as its default, so a missing
    // extra leaves the field at its declared value, which is zero or false here.
    substitute.coinCount = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.coinCount);
    substitute.sceneId = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.sceneId);
    substitute.taskId = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.taskId);
    substitute.actionId = substitute.getIntent().getIntExtra(StringDecoder.decode(""), substitute.actionId);
    substitute.fromVideoAd = substitute.getIntent().getBooleanExtra(StringDecoder.decode(""), substitute.fromVideoAd);
    // The string read has no default, so a missing extra sets rewardTag to null, which
    // reportRewardTag treats as nothing to report.
    substitute.rewardTag = substitute.getIntent().getStringExtra(StringDecoder.decode(""));
  }
}
