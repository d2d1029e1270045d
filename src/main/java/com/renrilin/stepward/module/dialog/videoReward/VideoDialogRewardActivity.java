/*
 * Shows a reward dialog with the routed coin count, the user's balance and two ads. initView
 * starts loading a top banner ad into adContainer and a bottom ad with no container. onResume then
 * starts a coin that flies onto the anchor view, followed by a squash-and-rebound entry animation.
 * The top ad is shown only after that animation ends; if it loads earlier, pendingAdShow defers
 * it. When the bottom ad loads, adReady is set and the presenter requests the reward, and the
 * presenter closes the page on any reply. onDestroy releases both ad workers and cancels every
 * animation.
 */
package com.renrilin.stepward.module.dialog.videoReward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrilin.stepward.R;
import com.renrilin.stepward.base.activity.BaseSimpleActivity;
import com.renrilin.stepward.base.utils.DensityUtils;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.book.step.StringDecoder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xm.ark.adcore.ad.cache.AdCache;
import com.xm.ark.adcore.utils.common.ViewUtils;
import com.xm.ark.adcore.utils.graphics.ScreenUtils;
import com.xm.ark.base.common.ad.SceneAdRequest;
import com.xm.ark.ext.AdWorker;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdWorkerFactory;
import unnamed.NavigationHelper;
import unnamed.UserInfoManager;

@Route(path = "/main/Dialog/VideoDialogPage")
public class VideoDialogRewardActivity extends BaseSimpleActivity<VideoRewardPresenter> implements VideoRewardView {

    @Autowired
    int taskId;
    @Autowired
    int sceneId;
    @Autowired
    int actionId;
    @Autowired
    int coinCount;
    @Autowired
    String rewardTag;

    @Autowired
    boolean fromVideoAd;

    TextView awardCoinView;
    ImageView closeView;
    FrameLayout adContainer;
    LinearLayout getRewardButton;

    TextView myCoinsView;
    ImageView anchorView;
    ImageView lightView;
    RelativeLayout containerLayout;

    /**
     * Set once the bottom ad's load callback fires; the reward button only shows that ad while
     * this is true.
     */
    private boolean adReady;

    ScaleAnimation pulseAnimation;
    Animation rotateAnimation;
    /**
     * Stays true until the scale animator finishes, so any onResume before then posts another coin
     * fly.
     */
    boolean needsEntryAnim = true;

    ValueAnimator scaleAnimator;
    ValueAnimator flyAnimator;

    /**
     * Becomes true on the scale animator's last frame; showTopAd checks it to decide between
     * showing the ad now and deferring it.
     */
    private boolean animationFinished = false;
    /**
     * Set when the top ad loads before the entry animation ends; the scale animator's last frame
     * then shows the ad.
     */
    private boolean pendingAdShow = false;

    private AdWorker topAdController;
    private AdWorker bottomAdController;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_dialog;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    protected VideoRewardPresenter createPresenter() {
        return new VideoRewardPresenter(this, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preloads an ad for a scene id through AdCache as soon as the activity is created, before
        // initView runs.
        AdCache.getInstance().preload(this, new SceneAdRequest(StringDecoder.decode("")));
    }

    @Override
    protected void initView() {
        awardCoinView = findViewById(R.id.tv_award_coin);
        closeView = findViewById(R.id.iv_close);
        adContainer = findViewById(R.id.fl_ad_container);
        getRewardButton = findViewById(R.id.ll_get_reward_btn);
        myCoinsView = findViewById(R.id.tv_my_coins);
        lightView = findViewById(R.id.iv_light);
        containerLayout = findViewById(R.id.rl_container);
        anchorView = findViewById(R.id.anchor);

        ((TextView) findViewById(R.id.tv)).setText(StringDecoder.decode(""));
        ((TextView) findViewById(R.id.step_tv_reward)).setText(StringDecoder.decode(""));
        bindClickListeners();

        awardCoinView.setText(String.valueOf(coinCount));

        if (UserInfoManager.getUserInfo() != null) {
            int coins = UserInfoManager.getUserInfo().getCoin();
            // Converts the coin balance to a decimal for the format string, for example 12345
            // coins gives 1.2345.
            String h5Coins = String.format(StringDecoder.decode(""), coins * 1f / 10000);
            String coinsText = StringDecoder.decode("") + coins + StringDecoder.decode("") + h5Coins + StringDecoder.decode("");
            SpannableStringBuilder coinsBuilder = new SpannableStringBuilder(coinsText);
            // Coloring starts one character after the first match of the decoded marker and runs
            // to the end of the text.
            int colorStart = coinsText.indexOf(StringDecoder.decode("")) + 1;
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.decode("")));
            coinsBuilder.setSpan(colorSpan, colorStart, coinsBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


            ImageSpan imageSpan = new ImageSpan(this, R.mipmap.video_dialog_coin);
            // The image span starts one character after the marker and ends three characters
            // later, so it replaces exactly three characters of the text with the coin icon.
            coinsBuilder.setSpan(imageSpan, coinsText.indexOf(StringDecoder.decode("")) + 1, coinsText.indexOf(StringDecoder.decode("")) + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            myCoinsView.setText(coinsBuilder);
        }
        // Both ad loads start here; their callbacks drive the top ad display and the reward
        // request.
        loadTopAd();
        loadBottomAd();
        reportRewardTag();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (needsEntryAnim) {
            // The 80 ms delay posts the coin fly to the container's queue, so it runs after the
            // current resume work is done.
            containerLayout.postDelayed(this::startCoinFly, 80L);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void reportRewardTag() {
        if (TextUtils.isEmpty(rewardTag)) {
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(""), rewardTag);
            NavigationHelper.trackEvent(StringDecoder.decode(""), object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each ad worker is destroyed and its field nulled, so showTopAd and the reward button
        // skip it afterwards.
        if (topAdController != null) {
            topAdController.destroy();
            topAdController = null;
        }
        if (bottomAdController != null) {
            bottomAdController.destroy();
            bottomAdController = null;
        }
        // Cancelling flyAnimator while it runs fires its cancel listener, which removes the
        // floating coin from the window.
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
        if (flyAnimator != null && flyAnimator.isRunning()) {
            flyAnimator.cancel();
        }
        if (pulseAnimation != null) {
            pulseAnimation.cancel();
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    private void bindClickListeners() {

        closeView.setOnClickListener(v -> onCloseClicked(v));
        getRewardButton.setOnClickListener(v -> onGetRewardClicked(v));
    }

    @SensorsDataInstrumented
    private void onGetRewardClicked(View view) {
        NavigationHelper.trackClick(StringDecoder.decode(""), StringDecoder.decode(""));
        // Shows the bottom ad only after its load callback has set adReady; otherwise it shows a
        // long toast and still records the click.
        if (bottomAdController != null && adReady) {
            bottomAdController.show(this);
        } else {
            Toast.makeText(getApplicationContext(), StringDecoder.decode(""), Toast.LENGTH_LONG).show();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void loadTopAd() {
        topAdController = AdWorkerFactory.createAdWorker(
                this,
                StringDecoder.decode(""),
                adContainer,
                new TopAdLoadCallback(this)
        );
        topAdController.load();
    }

    /**
     * Called when the bottom ad loads. It marks the ad ready and, unless the activity is already
     * destroyed, asks the presenter to request the reward with the routed task, scene and action
     * ids.
     */
    private Unit onRewardAdLoaded() {
        adReady = true;
        if (!destroyed) {
            presenter.requestReward(taskId, sceneId, actionId);
        }
        return null;
    }

    private void loadBottomAd() {
        // Passes null as the container, unlike the top ad, and the loaded ad is shown only from
        // the reward button.
        bottomAdController = AdWorkerFactory.createAdWorker(
                this,
                StringDecoder.decode(""),
                null,
                new RewardLoadCallback(this)
        );
        bottomAdController.load();
    }

    /**
     * The top ad is shown immediately only after the entry animation has ended; otherwise the
     * request is recorded in pendingAdShow.
     */
    private Unit showTopAd() {
        if (topAdController != null) {
            if (animationFinished) {
                topAdController.show(this);
                ViewUtils.show(adContainer.findViewById(R.id.adMarqueeView));
            } else {
                pendingAdShow = true;
            }
        }
        return null;
    }

    private void startCoinFly() {
        startCoinFlyAnimation();
    }

    // 开始入场动画
    private void startEntryAnimationsDelayed() {
        startEntryAnimations();
    }

    private void startCoinFlyAnimation() {
        // Starting offset of 80 dp above the anchor, converted to pixels.
        int translationY = DensityUtils.dp2px(40 * 2);
        int[] anchorLocation = new int[2];
        anchorView.getLocationOnScreen(anchorLocation);

        // Adds a separate non-focusable ImageView to the application window, so the coin can move
        // outside this activity's layout.
        WindowManager windowManager = (WindowManager) this.getSystemService(StringDecoder.decode(""));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        final ImageView coinImg = new ImageView(this);
        coinImg.setImageResource(R.drawable.icon_video_reward_coin);
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.x = anchorLocation[0];
        // Window coordinates exclude the status bar, so its height is subtracted from the screen
        // position and the coin starts 80 dp higher.
        params.y = anchorLocation[1] - ScreenUtils.getStatusBarHeight(getResources()) - translationY;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        coinImg.setLayoutParams(params);
        windowManager.addView(coinImg, params);

        // Animates y from the raised start down to the anchor's own position over 200 ms, speeding
        // up as it falls.
        flyAnimator = ValueAnimator.ofInt(params.y, anchorLocation[1] - ScreenUtils.getStatusBarHeight(getResources()));
        flyAnimator.setDuration(200L);
        flyAnimator.setInterpolator(new AccelerateInterpolator());
        flyAnimator.addUpdateListener(animation ->
                onCoinFlyUpdate(params, coinImg, windowManager, animation));
        flyAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                windowManager.removeView(coinImg);
            }
        });
        flyAnimator.start();
    }

    private void onCoinFlyUpdate(WindowManager.LayoutParams params, ImageView coinImg,
                                 WindowManager windowManager, ValueAnimator animation) {
        // After destroy, frames are ignored; onDestroy's cancel removes the coin through the
        // cancel listener.
        if (destroyed) {
            return;
        }
        params.y = (int) animation.getAnimatedValue();
        // Alpha rises linearly from 0.6 at the start to 1.0 at the end.
        coinImg.setAlpha(0.6f + (0.4f * animation.getAnimatedFraction()));
        windowManager.updateViewLayout(coinImg, params);
        // On the final frame the coin view is removed, and 100 ms later the entry animations
        // start.
        if (animation.getAnimatedFraction() == 1f) {
            windowManager.removeView(coinImg);
            coinImg.postDelayed(() -> startEntryAnimationsDelayed(), 100L);
        }
    }

    private void startEntryAnimations() {
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotaterepeat);
        // Pulses the reward button between 97% and 101% of its size around its center, reversing
        // every 300 ms indefinitely.
        pulseAnimation = new ScaleAnimation(
                0.97f, 1.01f, 0.97f, 1.01f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );
        pulseAnimation.setDuration(300L);
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

        // Scale runs 1 to 0.7 and back to 1 over 300 ms, so the container squashes once and
        // rebounds.
        scaleAnimator = ValueAnimator.ofFloat(1f, 0.7f, 1f);
        scaleAnimator.setDuration(300L);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (float) animation.getAnimatedValue();
                containerLayout.setPivotX(containerLayout.getWidth() * 0.5f);
                // The pivot sits at 80% of the height, so the squash pulls the container toward a
                // point near its bottom.
                containerLayout.setPivotY(containerLayout.getHeight() * 0.8f);
                containerLayout.setScaleY(scale);
                // Width grows as height shrinks: at scale 0.7, scaleX is 1.15 - 0.105 = 1.045, and
                // at scale 1 it returns to 1.0.
                containerLayout.setScaleX(1.15f - (scale * 0.15f));

                // Only the final frame of a live activity runs the finishing steps below.
                if ((animation.getAnimatedFraction() != 1f) || destroyed) {
                    return;
                }
                animationFinished = true;
                // Shows the top ad that loaded while the animation was still running.
                if (pendingAdShow) {
                    if (topAdController != null) {
                        topAdController.show(VideoDialogRewardActivity.this);
                    }
                    if (adContainer != null) {
                        ViewUtils.show(adContainer.findViewById(R.id.adMarqueeView));
                    }
                }

                lightView.startAnimation(rotateAnimation);
                getRewardButton.startAnimation(pulseAnimation);
                // Cleared last, so a later onResume no longer replays the coin fly.
                needsEntryAnim = false;
            }
        });
        scaleAnimator.start();
    }

    /**
     * Public entry point for RewardLoadCallback; forwards to onRewardAdLoaded.
     */
    public Unit onAdLoadSuccess() {
        onRewardAdLoaded();
        return null;
    }

    /**
     * Forwards to showTopAd, which either shows the top ad or defers it until the entry animation
     * ends.
     */
    public Unit onTopAdLoadSuccess() {
        showTopAd();
        return null;
    }

    /**
     * Left empty so back presses cannot close the dialog; only the close button or the presenter's
     * finishPage can.
     */
    @Override
    public void onBackPressed() {

    }
}
