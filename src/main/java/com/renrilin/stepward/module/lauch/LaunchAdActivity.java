/*
 * Splash screen that runs a startup view, tries to show a splash ad and then forwards the
 * launching intent to the next screen. onCreate starts StartupView, may send an ad request early,
 * and schedules showSplashAd to run after 500 ms. When the view finishes, onAdFinished either
 * routes at once or requests an ad first. The request's success and failure actions
 * (LaunchSuccessAction, LaunchFailureAction) both call back into this class, set adShown and, when
 * asked to, call routeNextPage, which starts the next screen and finishes this one.
 */
package com.renrilin.stepward.module.lauch;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.renrilin.stepward.R;
import com.renrilin.stepward.base.utils.NetUtil;
import com.renrilin.stepward.base.utils.AnalyticsLogger;
import com.renrilin.stepward.base.utils.DeepLinkRouter;
import com.renrilin.stepward.business.utils.LaunchFlags;
import com.renrilin.stepward.module.main.MainActivity;
import com.renrilin.stepward.module.main.view.StartupView;
import com.renrilin.stepward.module.notify.NotificationHelper;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.RomUtils;
import com.telravik.tool.utils.LogUtil;
import com.telravik.tool.utils.UiScheduler;
import com.telravik.tool.utils.StatusBarUtil;
import com.book.step.StringDecoder;

import kotlin.Unit;

import unnamed.AdManager;
import unnamed.AdServiceProvider;
import unnamed.NavigationHelper;

/**
 * 启动
 */
@Route(path = "/launch/LaunchAdActivity")
public class LaunchAdActivity extends AppCompatActivity {

    StartupView startupView;
    /**
     * Becomes true once an ad request has finished, whether it succeeded or failed; onAdFinished
     * reads it to decide whether it can route without another request.
     */
    boolean adShown = false;

    private void runDelayedAdShow() { showSplashAd(); }
    /**
     * StartupView's finish callback. It clears the shared splash lock, then routes directly if an
     * earlier request has already finished. Otherwise it requests again with forceFinish true, so
     * the result callback does the routing.
     */
    private void onAdFinished() {
        LaunchFlags.splashLocked = false;
        if (adShown) {
            routeNextPage();
        } else {
            requestAd(true);
        }
    }

    /**
     * Failure path of requestAd; marking adShown means a later onAdFinished will not request
     * again.
     */
    private Unit onAdFinishedSilently(boolean routeTo) {
        adShown = true;
        if (routeTo) routeNextPage();
        return null;
    }

    /**
     * Success path of requestAd; it has the same effect on adShown and routing as the failure
     * path, plus a log line.
     */
    private Unit onAdLoadedTracked(boolean shouldRoute) {
        adShown = true;
        LogUtil.log(StringDecoder.decode(""));
        if (shouldRoute) {
            routeNextPage();
        }
        return null;
    }

    /**
     * Picks the target from the intent's extras and reuses that same intent, so its extras reach
     * MainActivity. When neither of the first two checked extras is present, one of four inner
     * branches may start MainActivity. Otherwise a deep link extra goes to DeepLinkRouter, or a
     * fixed ARouter path is opened. finish() runs on every path, and the inner chain can end with
     * no activity started.
     */
    private void routeNextPage() {
        Intent intent = getIntent();

        if (!intent.hasExtra(StringDecoder.decode("")) && !intent.hasExtra(StringDecoder.decode(""))) {
            if (intent.hasExtra(StringDecoder.decode(""))) {
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }
            else if (intent.hasExtra(StringDecoder.decode(""))) {
                AdServiceProvider.getInstance().getAdController().prepareAd(this);

                String deeplink = intent.getStringExtra(StringDecoder.decode(""));
                AnalyticsLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""), deeplink,
                        StringDecoder.decode(""), StringDecoder.decode(""));
                // Only a deeplink equal to one fixed value gets an extra added before forwarding;
                // an empty or missing deeplink is forwarded unchanged.
                if (! TextUtils.isEmpty(deeplink) && deeplink.equals(StringDecoder.decode(""))) {
                    intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }
            else if (intent.hasExtra(StringDecoder.decode(""))) {
                AnalyticsLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), "");
                String url = intent.getStringExtra(StringDecoder.decode(""));
                // The ad type defaults to 0 when the extra is missing.
                int type = intent.getIntExtra(StringDecoder.decode(""), 0);
                AdServiceProvider.getInstance().getAdController().openAd(this, url, type, StringDecoder.decode(""));
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }
            else if (! intent.hasExtra(StringDecoder.decode(""))){
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
            }
        }
        else if (intent.hasExtra(StringDecoder.decode(""))) {
            DeepLinkRouter.route(this, intent.getStringExtra(StringDecoder.decode("")), true);
        }
        else {
            ARouter.getInstance().build(StringDecoder.decode("")).navigation();
        }
        finish();
    }

    private String getAdPosition() {
        if (getIntent().hasExtra(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    private boolean hasPushExtraMatch() {
        Intent intent = getIntent();
        return intent.hasExtra(StringDecoder.decode("")) &&
                intent.getStringExtra(StringDecoder.decode("")).equals(StringDecoder.decode(""));
    }

    /**
     * Fetches only when AdManager has an instance; otherwise neither callback runs and adShown
     * stays false. forceFinish is passed to both actions and decides whether the result routes
     * onward.
     */
    void requestAd(boolean forceFinish) {
        if (AdManager.getInstance() != null) {
            NetUtil.INSTANCE.fetch(
                new LaunchSuccessAction(this, forceFinish),
                new LaunchFailureAction(this, forceFinish));
        }
    }

    public void showSplashAd() {
        // && binds tighter than ||, so this reads as (Oppo or the named ROM, and API above 28) or
        // not Oppo. Every non-Oppo device shows the ad, and an Oppo device on API 28 does not.
        if ((RomUtils.isOppo() || RomUtils.getRomInfo().getName().equals(StringDecoder.decode(""))) && Build.VERSION.SDK_INT > 28
                || !RomUtils.isOppo()) {
            AdServiceProvider.getInstance().getAdController().showAd(this, false, NoOpAction.INSTANCE);
        }
    }

    boolean hasLaunchExtra() {
        return getIntent().hasExtra(StringDecoder.decode(""));
    }

    boolean isSpecialLaunch() {
        Intent intent = getIntent();
        return intent.hasExtra(StringDecoder.decode("")) &&
                intent.getStringExtra(StringDecoder.decode("")).equals(StringDecoder.decode(""));
    }

    boolean isPromoLaunch() {
        Intent intent = getIntent();
        return intent.hasExtra(StringDecoder.decode("")) &&
                intent.getStringExtra(StringDecoder.decode("")).equals(StringDecoder.decode(""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launch_ad);
        StatusBarUtil.setLightStatusBar(this, false);

        if (hasPushExtraMatch()) {
            AdServiceProvider.getInstance().getAnalytics().trackEvent(
                    getIntent().getStringExtra(StringDecoder.decode("")), true
            );
        }

        startupView = findViewById(R.id.startupview);
        startupView.setAdPosition(getAdPosition());
        startupView.setFinishCallback(this::onAdFinished);
        startupView.start();

        // Promo and special launches send an ad request right away without routing, so adShown may
        // already be true by the time the startup view finishes.
        if (isPromoLaunch()) {
            requestAd(false);
            NavigationHelper.navigate(StringDecoder.decode(""));
        }
        else if (isSpecialLaunch()) {
            requestAd(false);
            NavigationHelper.navigate(StringDecoder.decode(""));
        }
        else if (hasLaunchExtra()) { // 数据统计相关
            AnalyticsLogger.logEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    NotificationHelper.INSTANCE.getChannelId()
            );
        }

        // 延迟500ms展示开屏广告
        UiScheduler.postDelayed(this::runDelayedAdShow, 500);
    }

    /**
     * Body of NoOpAction, which showSplashAd passes to showAd as its callback; it does nothing.
     */
    static Unit noOp() {
        return null;
    }

    public Unit handleAdSuccess(boolean shouldRoute) {
        onAdLoadedTracked(shouldRoute);
        return null;
    }

    /**
     * Boxed entry point used by LaunchFlagAction; the Boolean is unboxed when it is passed on.
     */
    public void onLaunchResult(Boolean shouldRoute) {
        handleAdSuccess(shouldRoute);
    }

    public Unit handleAdFailure(boolean shouldRoute) {
        onAdFinishedSilently(shouldRoute);
        return null;
    }

    // 禁用返回键
    @Override
    public void onBackPressed() {
    }

}
