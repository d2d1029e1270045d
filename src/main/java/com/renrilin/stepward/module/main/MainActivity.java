/*
 * Runs the main screen, a ViewPager of tab fragments under a bottom tab bar that is filled once
 * the presenter delivers tab data. onCreate calls init, which creates the presenter, binds the tab
 * bar to the pager and starts an exit ad worker, and then routes any launch extras. Later,
 * onTabsLoaded builds the adapter and picks the starting tab. A back press first goes to the
 * current fragment, then to shortcut prompts or exit dialogs, and finally to checkExitTiming. That
 * method either finishes or hands off to the worker, based on flags that the worker's callbacks
 * set. Event-bus handlers switch tabs, show withdraw notices and clear the withdraw flag.
 */
package com.renrilin.stepward.module.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrilin.stepward.R;
import com.renrilin.stepward.base.activity.BaseActivity;
import com.renrilin.stepward.base.fragment.BaseFragment;
import com.renrilin.stepward.base.utils.AnalyticsLogger;
import com.renrilin.stepward.base.utils.FeatureFlags;
import com.renrilin.stepward.base.utils.Rom;
import com.renrilin.stepward.base.utils.SystemBarUtils;
import com.renrilin.stepward.business.event.ShowWebWithdrawEvent;
import com.renrilin.stepward.business.event.StepDialogEvent;
import com.renrilin.stepward.business.event.SwitchTabEvent;
import com.renrilin.stepward.business.event.WithdrawSuccessEvent;
import com.renrilin.stepward.business.web.ImagePickHelper;
import com.renrilin.stepward.module.dialog.guide.GuideRewardUtils;
import com.renrilin.stepward.module.main.adapter.MainSectionsPagerAdapter;
import com.renrilin.stepward.module.main.bean.MainTabBean;
import com.renrilin.stepward.module.main.presenter.MainPresenter;
import com.renrilin.stepward.module.main.presenter.ShortCutManager;
import com.renrilin.stepward.module.main.view.IMainView;
import com.renrilin.stepward.module.main.view.MainTabView;
import com.renrilin.stepward.module.notify.NotificationHelper;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.telravik.tool.utils.LogUtil;
import com.telravik.tool.utils.UiScheduler;
import com.book.step.StringDecoder;
import com.rn.io.utils.PrefUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.xm.ark.adcore.core.AdCoreConfig;
import com.xm.ark.base.utils.device.AppUtils;
import com.xm.ark.ext.AdWorker;
import com.xm.ark.statistics.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdServiceProvider;
import unnamed.AdWorkerFactory;
import unnamed.AppMode;
import unnamed.HomePopupManager;
import unnamed.NavigationHelper;
import unnamed.PopupScheduler;

/**
 * 应用主页面
 */
@Route(path = "/main/MainPage")
public class MainActivity extends BaseActivity implements IMainView {
   private static final String eventKey = StringDecoder.decode("");
   private static final String extrasKey = StringDecoder.decode("");
   private static final String tabIdKey = StringDecoder.decode("");
   private static final String subTabIdKey = StringDecoder.decode("");
   private static final String tabNameKey = StringDecoder.decode("");
   /**
    * initFlowController checks this flag and creates no flow controller while it is true.
    */
   private static boolean firstLaunch = false;

    /**
     * presenter
     */
    private MainPresenter presenter;

    /**
     * 当前页面
     */
    @Autowired(name = "tabId")
    protected int tabId;
    @Autowired(name = "subTabId")
    protected int subTabId;
    @Autowired(name = "tabName")
    protected String tabName = null;

     /**
     * 提现标记
     */
    @Autowired(name = "withdraw")
    protected boolean withdraw = false;

    /**
     * viewpager
     */
    ViewPager viewPager;

    /**
     * 主页面切换容器
     */
    private MainSectionsPagerAdapter pagerAdapter;

    /**
     * 子页面碎片列表
     */
    private ArrayList<BaseFragment> fragments;

    /**
     * 底部导航栏
     */
    MainTabView tabLayout;

    /**
     * 网络错误
     */
    FrameLayout noNetworkLayout;

    /**
     * tab数据是否加载失败
     */
    private boolean listLoadFailed = false;

    /**
     * main tab container
     */
    ConstraintLayout container;

    /**
     * 当前选中tab索引
     */
    private int currentTabIndex = 0;

    /**
     * loading页面
     */
    FrameLayout loadingLayout;

    /**
     * 是否已弹出过快捷方式引导
     */
    private boolean hasShownExitHint = false;

    /**
     * Set by the worker's exit-requested callback. While this or awaitingResult is set,
     * checkExitTiming applies its 6-second double-press rule instead of deferring at once.
     */
    private boolean exitRequested = false;

    /**
     * Set by the worker's awaiting callback and cleared when an exit request arrives.
     */
    private boolean awaitingResult = false;

    /**
     * Set when the worker reports its task returned before any back press asked to show it; the
     * next finishOrDefer then shows the worker at once.
     */
    private boolean pendingExit = false;

    /**
     * Set when a back press wanted to show the worker before it returned, so onTaskReturned shows
     * it as soon as it does; cleared once finishOrDefer shows it.
     */
    private boolean deferExit = false;

    /**
     * Exit ad worker created by initFlowController; it stays null in review or pure mode and when
     * firstLaunch is set, which is why finishOrDefer checks it.
     */
    private AdWorker flowController;
    
    /**
     * Time of the last back press handled by checkExitTiming or by the toast in finish. It starts
     * at 0, so the first press always counts as more than 6000 or 2000 ms after the previous one.
     */
    private long lastBackPressTime;

    /**
     * Returns null where Kotlin Unit is declared, like every callback helper here; an exit request
     * also cancels any awaiting state.
     */
    private Unit markExitRequested() {
        exitRequested = true;
        awaitingResult = false;
        return null;
    }

    /**
     * The id argument is ignored; only the flag changes.
     */
    private Unit markAwaitingResult(String id) {
        awaitingResult = true;
        return null;
    }

    /**
     * If a back press already asked for the worker (deferExit), show it now; otherwise remember
     * that it is ready so the next finishOrDefer shows it.
     */
    private Unit onTaskReturned() {
        if (deferExit) {
            flowController.show(this);
        } else {
            pendingExit = true;
        }
        return null;
    }


   /**
    * Shows the worker when it has returned and exists, otherwise marks the show as deferred for
    * onTaskReturned. The activity is not finished here; real finishing goes only through
    * finishAndCleanup.
    */
   private void finishOrDefer() {
        if (pendingExit && flowController != null) {
            flowController.show(this);
            deferExit = false;
        } else {
            deferExit = true;
        }
    }

    /**
     * Creates the worker with five callbacks bound to the public wrappers below, then starts
     * loading it.
     */
    private void initFlowController() {
        if (AppMode.isReviewMode() || AppMode.isPureMode()) {
            return;
        }
        if (firstLaunch) {
            return;
        }
        flowController = AdWorkerFactory.create(this, StringDecoder.decode(""), null, this::onTaskReturnedCallback, this::onMarkAwaitingCallback, this::onExitRequestedCallback, this::onBackPressDoneCallback, this::onExitHintCallback);
        flowController.load();
    }

    /**
     * With neither flag set, a press goes straight to finishOrDefer. With either flag set, a press
     * more than 6000 ms after the last also goes to finishOrDefer, while a faster second press
     * finishes. For example, presses at t=0 and t=4000 ms finish; at t=0 and t=7000 ms the second
     * defers again. The timestamp is updated last so the next press measures from this one.
     */
    private void checkExitTiming() {

        if (!exitRequested && !awaitingResult) {
            finishOrDefer();

        } else {
            LogUtil.logD(StringDecoder.decode(""), StringDecoder.decode("") + (System.currentTimeMillis() - lastBackPressTime));
            if (System.currentTimeMillis() - lastBackPressTime > 6000) {
                finishOrDefer();
            } else {
                finishAndCleanup();
            }
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    /**
     * Called from the worker's back-press-done callback, so exits the worker drives pass through
     * the same timing check.
     */
    private Unit onBackPressDone() {
        checkExitTiming();
        return null;
    }

    /**
     * Passed to the exit dialog as its callback; the toast text is a decoded prefix followed by
     * the app name.
     */
    private Unit showAppNameToast() {
        Toast.makeText(MainActivity.this, StringDecoder.decode("") + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
        return null;
    }

    /**
     * 初始化组件
     */
    private void init() {
        // The presenter must exist first, because the page listener and onTabsLoaded both read it.
        initPresenter();
        setupTabPager();
        // The splash ad is preloaded only when the feature flag allows it.
        if (FeatureFlags.isAdPreloadEnabled()) {
            AdServiceProvider.getInstance().getSplashService().preload(this);
        }
        initFlowController();
        // Marks home as ready for popups; finishAndCleanup resets the scheduler on exit.
        PopupScheduler.setHomeReady(true);
        // 初始化上报
        reportInstallState();

    }

    /**
     * 创建presenter并加载tab数据
     */
    private void initPresenter() {
        presenter = new MainPresenter(this, this);
        presenter.init();
        presenter.loadTabs();
    }

    /**
     * 绑定底部导航栏与viewpager，并监听页面切换
     */
    private void setupTabPager() {
        // With no pager found there is nothing to bind, and the page listener is never added.
        if (viewPager == null) {
            return;
        }
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tabLayout == null) {
                    return;
                }
                MainTabBean currentTab = tabLayout.getTabAt(position);
                // -1 means no tab, but interceptTabId is reached only after the null check below,
                // so it always gets a real id.
                int tabId = currentTab != null ? currentTab.getId() : -1;
                if (presenter == null || currentTab == null) {
                    return;
                }

                // Reported before interception, so a tab that is then blocked is still reported.
                reportTabSelected(currentTab.getTitle());

                // The index is set first so the interceptors see the new tab. On interception it
                // is rolled back, and the pager is moved back to currentTabIndex, which selects
                // the old page again.
                presenter.setCurrentIndex(position);
                // 被拦截时退回之前选中的tab
                if (presenter.interceptTab(currentTab, MainActivity.this) ||
                        presenter.interceptTabId(MainActivity.this, tabId)) {
                    presenter.setCurrentIndex(currentTabIndex);
                    viewPager.setCurrentItem(currentTabIndex);
                } else {
                    currentTabIndex = position;
                }
                // Runs with the new tab's title even when the selection was just intercepted.
                presenter.onTabSelected(currentTab.getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 上报是否安装支付宝
     */
    private void reportInstallState() {
        // The last argument is one of two decoded values, chosen by AppUtils.isInstallAlipay.
        AnalyticsLogger.logEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(AppUtils.isInstallAlipay(this) ? "" : ""));
    }

    /**
     * 根据intent中的tab名称或tab id选中对应tab
     */
    private void handleTabNavigation() {
        // A tab name wins over the id and is consumed, so a later call with no new name falls back
        // to tabId, which is kept.
        if (tabName != null) {
            selectTabByTitle(tabName);
            tabName = null;
        } else {
            selectTabById(tabId);
        }
    }

    /**
     * 处理intent中携带的跳转参数
     */
    private void handleLaunchExtras() {
        // The extra is a JSON string that must carry both decoded fields. Event 1 routes the data
        // as an ARouter URI; any other event value hands the data to AdCoreConfig.launch.
        // Malformed JSON is only printed.
        if (getIntent() != null && getIntent().hasExtra(StringDecoder.decode(""))) {
            String extras = getIntent().getStringExtra(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(extras)) {
                try {
                    JSONObject params = new JSONObject(extras);
                    if (params.has(StringDecoder.decode("")) && params.has(StringDecoder.decode(""))) {
                        int event = params.optInt(StringDecoder.decode(""));
                        String data = params.optString(StringDecoder.decode(""));
                        if (event == 1) {
                            // 跳转到某个页面
                            ARouter.getInstance().build(Uri.parse(data)).navigation();
                        } else {
                            // 跳转到应用内外页面
                            AdCoreConfig.launch(Utils.getApp(), data);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 通过ID选择tab
     *
     * @param id
     */
    private void selectTabById(int id) {
        // Before tabs load there is no adapter, so nothing is selected and the withdraw check
        // below is skipped as well.
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment != null && fragment.getArguments() != null) {
                int storedId = fragment.getArguments().getInt(StringDecoder.decode(""));
                // Ids 0 and 31 count as the same tab in both directions, so asking for 0 selects a
                // tab stored as 31 and the other way round. The first match wins.
                if (storedId == id || (storedId == 0 && id == 31) || (id == 0 && storedId == 31)) {
                    viewPager.setCurrentItem(i, true);
                    // 上报tab切换
                    try {
                        JSONObject params = new JSONObject();
                        // The report carries the page name of the matched fragment.
                        params.put(StringDecoder.decode(""), getFragmentAt(i).getPageName());
                        params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                        StatisticsTracker.getInstance(this).track(StringDecoder.decode(""), params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        // 清空提现标记
        if (withdraw && id == 0) {
            // Runs whether or not a tab matched, so a withdraw request for id 0 clears the flag
            // once tabs exist.
            resetWithdrawState();
        }
    }

    /**
     * 通过标题选择tab
     *
     * @param title 标题
     */
    private void selectTabByTitle(String title) {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            // Compares a decoded string argument with the title; the first equal fragment is
            // selected.
            if (fragment != null && fragment.getArguments() != null && fragment.getArguments().getString(StringDecoder.decode("")).equals(title)) {
                viewPager.setCurrentItem(i, true);
                break;
            }
        }
    }

    /**
     * 获取当前位置的fragment
     *
     * @param position
     * @return
     */
    private BaseFragment getFragmentAt(int position) {
        // Returns null for an empty list or an index outside 0..size-1, so callers must check for
        // null.
        if (fragments != null && fragments.size() > 0 && position >= 0 && position <= (fragments.size() - 1)) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    protected void initView() {
        
        // Sets a preference flag to true every time the views are set up.
        PrefUtils.putBoolean(StringDecoder.decode(""), true);
        viewPager = findViewById(R.id.main_fragment_container);
        tabLayout = findViewById(R.id.main_tablayout);
        loadingLayout = findViewById(R.id.layout_loading);
        noNetworkLayout = findViewById(R.id.layout_no_network);
        container = findViewById(R.id.container_main);
        findViewById(R.id.no_network_retry_view).setOnClickListener(this::onRetryClick);
        // The screen starts in the loading state; onTabsLoaded then shows the content or the
        // no-network view.
        noNetworkLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        // An empty list keeps getFragmentAt returning null until tabs arrive.
        fragments = new ArrayList<>();

        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            NavigationHelper.track(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * tab数据加载回调
     *
     * @param tabs
     */
    @Override
    public void onTabsLoaded(List<MainTabBean> tabs, boolean isEmpty) {
        if (viewPager == null) {
            return;
        }
        // Null tabs mean the load failed (else branch).
        if (tabs != null) {
            tabLayout.setTabs(tabs);
            noNetworkLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            // The adapter and the tab bar share this list with getFragmentAt.
            fragments = presenter.createFragments(tabs);
            pagerAdapter = new MainSectionsPagerAdapter(getSupportFragmentManager());
            pagerAdapter.setFragments(fragments);
            tabLayout.setFragmentAdapter(pagerAdapter);
            viewPager.setAdapter(pagerAdapter);
            // Keeps every page alive offscreen. With 4 tabs the limit is 4, so switching tabs
            // never recreates a fragment.
            viewPager.setOffscreenPageLimit(fragments.size());
            pagerAdapter.notifyDataSetChanged();

            tabLayout.bindTabs(tabs);
            // In simple mode a single tab needs no tab bar.
            if (FeatureFlags.isSimpleMode() && tabs.size() == 1) {
                tabLayout.setVisibility(View.GONE);
            }
            

            // 上报tab切换(默认一次)
            try {
                // The first tab is reported as the default selection twice, through
                // NavigationHelper and through StatisticsTracker.
                reportTabSelected(tabs.get(0).getTitle());
                JSONObject params = new JSONObject();
                params.put(StringDecoder.decode(""), tabs.get(0).getTitle());
                params.put(StringDecoder.decode(""), StringDecoder.decode(""));
                StatisticsTracker.getInstance(this).track(StringDecoder.decode(""), params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (presenter != null) {
                presenter.setCurrentIndex(0);
            }
            // Moves currentTabIndex past leading tabs the presenter marks as skipped, starting
            // from its current value. With the first two skipped and the index at 0, it becomes 2.
            // If it runs past the last tab it is reset to 0 below.
            for (MainTabBean bean : tabs) {
                if (presenter == null || !presenter.isTabSkipped(bean.getId())) {
                    break;
                }
                currentTabIndex++;
            }
            if (currentTabIndex >= tabs.size()) {
                currentTabIndex = 0;
            }
            // If the start index moved off 0, the pager goes there, unless skipInit applies the
            // presenter's default index and selects id 0. At index 0, an injected tabId that the
            // presenter knows is selected; otherwise skipInit again falls back to id 0.
            if (presenter != null) {
                boolean skipInit = presenter.isSkipInit();
                if (currentTabIndex != 0) {
                    presenter.setCurrentIndex(currentTabIndex);
                    if (skipInit) {
                        presenter.setCurrentIndex(presenter.getDefaultIndex());
                        selectTabById(0);
                    } else {
                        viewPager.setCurrentItem(currentTabIndex);
                    }
                } else {
                    if (presenter.containsTab(tabId)) {
                        selectTabById(tabId);
                    } else {
                        if (skipInit) {
                            presenter.setCurrentIndex(presenter.getDefaultIndex());
                            selectTabById(0);
                        }
                    }
                }
            } else {
                viewPager.setCurrentItem(currentTabIndex);
            }
        } else {
            // On failure the no-network view appears only when the result was not merely empty;
            // for an empty result the loading view stays visible.
            listLoadFailed = true;
            if (!isEmpty) {
                noNetworkLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Retries the tab load; the Sensors call records the click for auto-tracking.
     */
    @SensorsDataInstrumented
    private void onRetryClick(View v) {
        if (presenter != null) {
            presenter.reload(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onTabIndexChanged(int index) {
    }

    @Override
    public void onLoadingChanged(boolean loading) {

    }

    @Override
    protected boolean isNavBarHidden() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onShortcutRequested() {
        // Hands the shortcut check to ShortCutManager for this activity.
        ShortCutManager.INSTANCE.checkShortcut(this);
    }

    @Override
    public void onShortcutCreated() {
        LogUtil.logI(StringDecoder.decode(""));
        ShortCutManager.INSTANCE.handleShortcutCreated(this);
    }

    /**
     * Guide return state: onActivityResult for request 1 sets returnedFromGuide, and the guide
     * worker's callback sets guideFinished. Whichever comes second shows guideFlow, so the order
     * does not matter.
     */
    boolean returnedFromGuide = false;
    boolean guideFinished = false;
    AdWorker guideFlow = null;

    /**
     * If the guide screen already returned, the worker is shown now; otherwise onActivityResult
     * shows it when the screen returns.
     */
    private Unit onGuideFinished() {

        if (returnedFromGuide) {
            LogUtil.logI(StringDecoder.decode(""));
            guideFlow.show(this);
        }
        guideFinished = true;
        return null;
    }

    /**
     * Builds the guide worker with its finished callback; the other four callbacks only log.
     */
    private void initGuideFlow() {
        guideFlow = AdWorkerFactory.create(this, StringDecoder.decode(""), null, this::onGuideFinishedCallback,
                message -> {
                    LogUtil.logI(StringDecoder.decode("") + message);
                    return null;
                },
                () -> {
                    LogUtil.logI(StringDecoder.decode(""));
                    return null;
                },
                () -> {
                    LogUtil.logI(StringDecoder.decode(""));
                    return null;
                },
                () -> {
                    LogUtil.logI(StringDecoder.decode(""));
                    return null;
                });
        guideFlow.load();
    }

    private void startGuideIfNeeded() {
        // Does nothing until the presenter exists.
        if (presenter == null) {
            return;
        }
        // If the guide is unfinished, start the worker, open the guide route with request code 1
        // for onActivityResult to match, and set a preference flag. If it is finished, enable home
        // popups. In either case the scheduler is told the guide check is done.
        if (!GuideRewardUtils.isFinishGuide()) {
            LogUtil.logI(StringDecoder.decode(""));
            initGuideFlow();
            ARouter.getInstance().build(StringDecoder.decode(""))
                    .withString(StringDecoder.decode(""), StringDecoder.decode(""))
                    .navigation(this, 1);
            PrefUtils.putBoolean(StringDecoder.decode(""), true);
        } else {
            LogUtil.logI(StringDecoder.decode(""));
            HomePopupManager.setEnabled(true);
        }
        PopupScheduler.setGuideChecked(true);
    }

    @Override
    public void onGuideRequired() {
        startGuideIfNeeded();
    }

    //event bus event
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStepDialogEvent(StepDialogEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pointThreeWithdrawSuccess(WithdrawSuccessEvent event) {
        // Any non-null event shows the withdraw-success notification.
        if (event != null) {
            LogUtil.logI(StringDecoder.decode(""));
            NotificationHelper.INSTANCE.showWithdrawSuccess(this);
        }
    }

    /**
     * With no thread mode this runs on the posting thread, which is where selectTabById touches
     * the ViewPager.
     */
    @Subscribe
    public void onSwitchTabEvent(SwitchTabEvent event) {
        selectTabById(event.getTabId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showWebWithdraw(ShowWebWithdrawEvent event) {
        LogUtil.logI(StringDecoder.decode("") + withdraw);
        // Clears the withdraw flag only when it is set.
        if (event != null && withdraw) {
            resetWithdrawState();
        }
    }

    /**
     * finish主页面
     */
    @Override
    public void finish() {
        /*碎片可以消耗返回事件*/
        BaseFragment currentFragment = getCurrentFragment();
        // A fragment that refuses back stops the finish entirely.
        if (currentFragment != null && !currentFragment.allowsFragmentBack()) {
            return;
        }
        // Outside pure and review modes, a first call, or one more than 2000 ms after the last,
        // shows a toast and records the time; a call within 2000 ms finishes. Calls at t=0 and
        // t=1500 ms finish. Calls at t=0 and t=2500 ms show the toast again. In pure or review
        // mode the activity finishes at once.
        if (!AppMode.isPureMode() && !AppMode.isReviewMode() && System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(MainActivity.this, StringDecoder.decode("") + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finishAndCleanup();
        }
    }

    /**
     * Calls the platform finish directly, skipping this class's override, then resets the popup
     * scheduler and deactivates the exit service.
     */
    public void finishAndCleanup() {
        super.finish();
        PopupScheduler.reset();
        AdServiceProvider.getInstance().getExitService().setActive(false);
    }

    /**
     * Runs 200 ms after a shortcut request. If no shortcut was added, the first time prompts to
     * add one and later times go to the exit check. Once the shortcut exists, every press goes to
     * the exit check. hasShownExitHint is set either way.
     */
    private void checkExitAfterDelay() {
        if (!AdServiceProvider.getInstance().getExitService().isShortcutAdded(MainActivity.this)) {
            if (hasShownExitHint) {
                checkExitTiming();
            } else {
                ShortCutManager.INSTANCE.requestAddShortcut(MainActivity.this, false);
            }
            hasShownExitHint = true;
        } else {
            checkExitTiming();
        }
    }

    /**
     * The worker's exit-hint callback; the toast text is a decoded prefix followed by the app
     * name.
     */
    private Unit showExitHint() {
        Toast.makeText(this, StringDecoder.decode("") + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
        return null;
    }

    public BaseFragment getCurrentFragment() {
        // currentTabIndex changes only for selections that were not intercepted, so this is the
        // last accepted tab.
        return getFragmentAt(currentTabIndex);
    }

    @Override
    public void onBackPressed() {
        // In pure or review mode the platform back normally ends in this class's finish, which in
        // these modes goes straight to finishAndCleanup.
        if (AppMode.isPureMode() || AppMode.isReviewMode()) {
            super.onBackPressed();
            return;
        }
        /*碎片可以消耗返回事件*/
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.onBackPressed()) {
            return;
        }

        // With exit retention off, the press goes straight to the timing check.
        if (!AdServiceProvider.getInstance().getConfigService().isExitRetentionEnabled()) {
            checkExitTiming();
            return;
        }
        // On ROMs of neither shortcut kind, a ROM needing a delayed check requests a shortcut and
        // re-checks after 200 ms; any other ROM gets the exit dialog.
        if (!(Rom.INSTANCE.isShortcutRom() || Rom.INSTANCE.isLegacyShortcutRom())) {
            if (Rom.INSTANCE.needsDelayedShortcutCheck()) {
                AdServiceProvider.getInstance().getExitService().requestShortcut(this);
                UiScheduler.postDelayed(this::checkExitAfterDelay, 200L);
            } else {
                AdServiceProvider.getInstance().getExitService().showExitDialog(this, true, this::showAppNameToast);
            }
        } else {
            // Shortcut ROMs prompt once to add a shortcut, and later presses go to the timing
            // check.
            if (hasShownExitHint) {
                checkExitTiming();
            } else {
                ShortCutManager.INSTANCE.requestAddShortcut(MainActivity.this, false);
            }
            hasShownExitHint = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtils.setup(this, false);
        // init reads viewPager and tabLayout, so the views must already be found; extras are
        // routed only after the presenter exists.
        init();
        handleLaunchExtras();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each worker may never have been created, so both are checked before destroy.
        if (flowController != null) {
            flowController.destroy();
        }
        if (guideFlow != null) {
            guideFlow.destroy();
        }
        HomePopupManager.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter is created in onCreate, so it exists by the time the activity resumes.
        presenter.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent for this instance reruns tab selection from the fields, then extras
        // handling.
        handleTabNavigation();
        handleLaunchExtras();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the guide screen; the worker is shown here only if its finished callback
        // already ran.
        if (requestCode == 1) {
            LogUtil.logI(StringDecoder.decode(""));
            returnedFromGuide = true;
            if (guideFinished && guideFlow != null) {
                guideFlow.show(this);
            }
        }
        // Request 131 returns a picked image. The URI is decoded, and the bitmap goes to the
        // helper's callback only when both exist.
        if (requestCode == 131 && data != null) {
            Uri uri = data.getData();
            ImagePickHelper imagePickHelper = ImagePickHelper.INSTANCE;
            Bitmap bitmap = imagePickHelper.decodeBitmap(uri);
            if (imagePickHelper.getCallback() != null && bitmap != null) {
                imagePickHelper.getCallback().onResult(bitmap);
            }
        }
        // Every result is also forwarded to UMShareAPI so share flows started here get their
        // results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 清除提现标记
     */
    private void resetWithdrawState() {
        // Clears a decoded config entry along with the local flag.
        AdCoreConfig.setConfig(StringDecoder.decode(""), "");
        withdraw = false;
    }

    /**
     * Reports a tab title through NavigationHelper; JSON errors are only printed.
     */
    private void reportTabSelected(String tab) {
        try {
            JSONObject data = new JSONObject();
            data.put(StringDecoder.decode(""), tab);
            NavigationHelper.track(StringDecoder.decode(""), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Public wrappers used as method references for the worker callbacks; each delegates to its
     * private handler and returns null for Unit.
     */
    public Unit onBackPressDoneCallback() {
        onBackPressDone();
        return null;
    }

    public Unit onExitRequestedCallback() {
        markExitRequested();
        return null;
    }

    public Unit onAppNameToastCallback() {
        showAppNameToast();
        return null;
    }

    public Unit onGuideFinishedCallback() {
        onGuideFinished();
        return null;
    }

    public Unit onTaskReturnedCallback() {
        onTaskReturned();
        return null;
    }

    public Unit onMarkAwaitingCallback(String action) {
        markAwaitingResult(action);
        return null;
    }

    public Unit onExitHintCallback() {
        showExitHint();
        return null;
    }
}
