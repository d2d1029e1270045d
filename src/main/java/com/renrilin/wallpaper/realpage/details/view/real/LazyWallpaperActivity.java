/*
 * Shows wallpapers full screen in a vertically paged list and handles downloading, setting,
 * favouriting and call-setting for the page on screen. onCreate injects launch extras through
 * ARouter and registers for EventBus events. initView builds the pager, and initData creates the
 * view model whose pages are appended to the list. onPageSelected makes the chosen item current,
 * moves the one shared VideoPlayView onto dynamic pages and asks for more data. Bus events start
 * the download and set flows through WallpaperSetter, with pendingSet, pendingSetLock and
 * downloadIndex recording work that onResume retries.
 */
package com.renrilin.wallpaper.realpage.details.view.real;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.OrientationHelper;

import com.renrilin.stepward.base.AppStateHolder;
import com.renrilin.wallpaper.R;
import com.renrilin.wallpaper.adapter.WallpaperLayoutManager;
import com.renrilin.wallpaper.bean.WallPaperSourceBean;
import com.renrilin.wallpaper.databinding.ActivityWallpaperDetailsBinding;
import com.renrilin.wallpaper.realpage.details.adapter.LazyWallpaperAdapter;
import com.renrilin.wallpaper.realpage.details.control.impl.LazyControlImpl;
import com.renrilin.wallpaper.realpage.details.view.AdContainer;
import com.renrilin.wallpaper.realpage.details.view.VideoPlayView;
import com.renrilin.wallpaper.realpage.details.view.WallpaperItem;
import com.renrilin.wallpaper.realpage.details.vm.WallpaperViewModel;
import com.renrilin.wallpaper.utils.DialogUtils;
import com.renrilin.wallpaper.utils.EventTracker;
import com.renrilin.wallpaper.utils.MMVK;
import com.renrilin.wallpaper.view.ToastHelper;
import com.renrilin.wallpaper.view.dialog.CallSettingDialog;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.telravik.tool.base.activity.AbstractActivity;
import com.telravik.tool.core.bus.BusManager;
import com.telravik.tool.utils.StatusBarUtil;
import com.telravik.tool.utils.LogUtil;
import com.book.step.StringDecoder;
import com.book.wallpapersdk.service.WallpaperCallback;
import com.rn.io.utils.StorageUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import unnamed.CloseEvent;
import unnamed.DownloadCallback;
import unnamed.DownloadEvent;
import unnamed.FavoriteEvent;
import unnamed.NetworkChecker;
import unnamed.SetWallpaperCallback;
import unnamed.SettingEvent;
import unnamed.UserGuideEvent;
import unnamed.WallpaperSetter;

@Route(path = "/wallpaper/detailActivity")
public class LazyWallpaperActivity extends AbstractActivity<ActivityWallpaperDetailsBinding> implements WallpaperLayoutManager.OnPageChangedListener, WallpaperCallback {

    /**
     * Launch parameters filled by the generated injector, which keeps these initializers when an
     * extra is absent. When displayMode is 1, the setting layout is hidden and the call button
     * runs the permission and download flow instead of opening a dialog.
     */
    @Autowired
    int categoryId = -1, sourceType = -1, pageFlag = -1, pageType = 1, loadMode = 2, displayMode = 0, sourceFlag = 0;
    /**
     * Written by the injector, by initData and by the view model's position observer, and read by
     * the data observer to choose the first scroll target.
     */
    @Autowired
    volatile int targetPosition = -1;
    @Autowired
    int fromSource = -1;
    /**
     * wallpaperUrl has no initializer, and every string here becomes null when its extra is
     * absent, because the injector calls getStringExtra without a default.
     */
    @Autowired
    String searchKey = "", extraOne = "", extraTwo = "", wallpaperUrl;
    /**
     * When false, the back and call controls are hidden, and both onStop and onBackPressed finish
     * the screen and post a bus message.
     */
    @Autowired
    boolean keepOpen = true;

    private WallpaperLayoutManager layoutManager;
    private LazyWallpaperAdapter wallpaperAdapter;
    /**
     * Stays -1 until the first page is selected, then is compared with each new position to tell a
     * backward swipe from a forward one.
     */
    private int currentPosition = -1;
    /**
     * Collects every non-empty page the view model delivers; its size is the offset passed to
     * loadMore.
     */
    private List<WallPaperSourceBean.RecordsBean> wallpaperList = new ArrayList<>();
    private LazyControlImpl controlImpl;
    private WallpaperViewModel viewModel;
    private TextView wallpaperInfoText;
    private ImageView wallpaperInfoIcon, backButton;
    private LinearLayout callLayout;
    private VideoPlayView videoPlayView;
    private WallpaperSetter downloadPresenter;
    private AdContainer adContainer;
    /**
     * Becomes true when an empty page arrives in loadMode 2, and from then on stops onPageSelected
     * from requesting more.
     */
    private boolean listEnded;
    private WallpaperItem currentItem;
    private String wpEntry;
    /**
     * pendingSet marks a wallpaper set that is waiting on permission or download, and
     * pendingSetLock marks the call-setting flow. Each outcome callback clears them.
     */
    private boolean pendingSet, pendingSetLock;
    /**
     * Holds the option picked in SetWallpaperCallback, with -1 meaning none. onResume retries only
     * when it is above 0, so a pick of 0 is never retried.
     */
    private int downloadIndex;

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCallSettingClicked(View view) {
        if (displayMode == 1) {
            requestCallSettingPermission();
        } else {
            new CallSettingDialog(currentItem.getData()).show(getSupportFragmentManager(), StringDecoder.decode(""));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void updateInfoText() {
        // Refreshes only while the info text is visible, formatting the current item's category
        // name, id, title and source URL.
        if (currentItem != null && currentItem.getData() != null) {
            if (wallpaperInfoText.getVisibility() == View.VISIBLE) {
                wallpaperInfoText.setText(String.format(StringDecoder.decode(""), currentItem.getData().getCategoryName(), currentItem.getData().getId(), currentItem.getData().getTitle(), currentItem.getData().getSourceUrl()));
            }
        }
    }

    private void requestStoragePermissionAndSet() {
        // When permission is already granted, the download starts at once. Otherwise the request
        // callbacks clear pendingSet before acting, and a denial also drops the chosen index.
        if (!PermissionUtils.isGranted(StringDecoder.decode(""))) {
            PermissionUtils.permission(StringDecoder.decode("")).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    pendingSet = false;
                    downloadAndApply();
                    EventTracker.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                @Override
                public void onDenied() {
                    pendingSet = false;
                    downloadIndex = -1;
                    ToastHelper.show(StringDecoder.decode(""));
                    EventTracker.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }).request();
        } else {
            downloadAndApply();
        }
    }

    private void requestCallSettingPermission() {
        // Works like the storage permission flow, except that both callbacks clear all three
        // pending fields before acting. A grant leads to the call download.
        if (!PermissionUtils.isGranted(StringDecoder.decode(""))) {
            PermissionUtils.permission(StringDecoder.decode("")).callback(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    pendingSetLock = false;
                    downloadIndex = -1;
                    pendingSet = false;
                    downloadWallpaper();
                    EventTracker.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                @Override
                public void onDenied() {
                    pendingSetLock = false;
                    downloadIndex = -1;
                    pendingSet = false;
                    ToastHelper.show(StringDecoder.decode(""));
                    EventTracker.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }).request();
        } else {
            downloadWallpaper();
        }
    }

    private void setTargetPosition(Integer position) {
        // Called by the positionData observer, so the view model can move the first scroll target
        // before data arrives.
        targetPosition = position;
    }

    private void downloadAndApply() {
        // Both outcomes close the loading dialog. On success, applyDownloaded receives
        // downloadIndex before it is reset to -1, so the reset has to come after that call.
        currentItem.download(new DownloadCallback() {
            @Override
            public void onSuccess(WallPaperSourceBean.RecordsBean data, File path) {
                DialogUtils.dismiss();
                downloadPresenter.applyDownloaded(currentItem, downloadIndex, pageType);
                pendingSet = false;
                downloadIndex = -1;
            }

            @Override
            public void fail() {
                DialogUtils.dismiss();
                pendingSet = false;
                downloadIndex = -1;
            }
        }, false);
    }

    private void downloadWallpaper() {
        // No loading dialog is closed here. Success clears pendingSet and the index but leaves
        // pendingSetLock as it is, while failure clears all three.
        currentItem.downloadForCall(new DownloadCallback() {
            @Override
            public void onSuccess(WallPaperSourceBean.RecordsBean data, File path) {
                pendingSet = false;
                downloadIndex = -1;
            }

            @Override
            public void fail() {
                pendingSet = false;
                downloadIndex = -1;
                pendingSetLock = false;
            }
        }, false, pageType);
    }

    private void applyWallpaper() {
        // Called from onSetResult when isTop is true and from onActivityResult on RESULT_OK; it
        // clears the pending state after handing the item to WallpaperSetter.
        downloadPresenter.setWallpaper(currentItem, pageType);
        pendingSet = false;
        downloadIndex = -1;
    }

    private void handleSettingResult() {
        // Used for cancelled or first-user result codes: it closes the loading dialog and shows a
        // toast.
        DialogUtils.dismiss();
        ToastHelper.show(StringDecoder.decode(""));
    }

    private void removeVideoView() {
        // The single player view is reused across pages, so it is released and detached from any
        // parent before it is attached elsewhere.
        videoPlayView.release();
        ViewParent parent = videoPlayView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(videoPlayView);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseEvent event) {
        onBackPressed();
    }

    @Override
    public void finish() {
        // Sets the shared finished flag before finishing; onDestroy sets it again.
        AppStateHolder.detailFinished = true;
        super.finish();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView() {
        controlImpl = new LazyControlImpl(this);
        videoPlayView = new VideoPlayView(this);
        wallpaperInfoText = findViewById(R.id.tv_wallpaper_info);
        wallpaperInfoIcon = findViewById(R.id.iv_wallpaper_info);
        callLayout = findViewById(R.id.ll_set_call);
        backButton = findViewById(R.id.iv_back);
        adContainer = binding.adContainer;
        layoutManager = new WallpaperLayoutManager(this, OrientationHelper.VERTICAL);
        layoutManager.setPageListener(this);
        // Reads pageType again straight from the Intent with the same default of 1, before the
        // adapter that takes it is created.
        pageType = getIntent().getIntExtra(StringDecoder.decode(""), 1);
        wallpaperAdapter = new LazyWallpaperAdapter(this, pageType);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(wallpaperAdapter);
        // displayMode 1 hides the setting layout and gives the call button a different label.
        if (displayMode == 1) {
            binding.settingLayout.setVisibility(View.GONE);
            binding.callText.setText(StringDecoder.decode(""));
        } else {
            binding.settingLayout.setVisibility(View.VISIBLE);
            binding.callText.setText(StringDecoder.decode(""));
        }
        backButton.setOnClickListener(v -> onBackClicked(v));
        // Hides the call and back controls when keepOpen is false.
        if (!keepOpen) {
            callLayout.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        }
        callLayout.setOnClickListener(v -> onCallSettingClicked(v));
    }

    @Override
    protected ActivityWallpaperDetailsBinding createBinding(@NonNull LayoutInflater inflater) {
        return ActivityWallpaperDetailsBinding.inflate(inflater);
    }

    @Override
    public void initData() {
        searchKey = getIntent().getStringExtra(StringDecoder.decode(""));
        pageFlag = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        categoryId = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        targetPosition = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        sourceType = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        loadMode = getIntent().getIntExtra(StringDecoder.decode(""), 2);
        LogUtil.log(StringDecoder.decode(""), StringDecoder.decode("") + categoryId + StringDecoder.decode("") + targetPosition + StringDecoder.decode("") + sourceType);
        viewModel = new WallpaperViewModel(this, categoryId);
        viewModel.wallpaperData.observe(this, new Observer<List<WallPaperSourceBean.RecordsBean>>() {
            @Override
            public void onChanged(List<WallPaperSourceBean.RecordsBean> wallpapers) {
                if (wallpapers == null) return;
                if (wallpapers.size() > 0) {
                    wallpaperList.addAll(wallpapers);
                    wallpaperAdapter.setData(wallpaperList);
                    if (viewModel.currentPage == 0 && targetPosition >= 0 && targetPosition != layoutManager.findFirstVisibleItemPosition() && targetPosition < layoutManager.getItemCount()) {
                        binding.recyclerView.scrollToPosition(targetPosition);
                    }
                } else if (loadMode == 2) {
                    listEnded = true;
                }
            }
        });
        viewModel.positionData.observe(this, position -> setTargetPosition(position));
        // Gives the view model the start position and then starts the first load, which the
        // observers above receive.
        viewModel.setStartPosition(targetPosition);
        viewModel.loadData();
        // Created last; the bus handlers for download, favourite and setting all use it.
        downloadPresenter = new WallpaperSetter(this, adContainer);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onPageSelected(WallpaperItem previous, int position) {
        if (previous != null && previous.getData() != null) {
            if (currentItem != null) {
                if (position < currentPosition) {
                    EventTracker.trackWallpaper(StringDecoder.decode(""), StringDecoder.decode(""), currentItem.getData().getType(), currentItem.getData().getCategoryName(), currentItem.getData().getId(), previous.getData().getTitle(), previous.getData().getWpEntry());
                } else {
                    EventTracker.trackWallpaper(StringDecoder.decode(""), StringDecoder.decode(""), currentItem.getData().getType(), currentItem.getData().getCategoryName(), currentItem.getData().getId(), previous.getData().getTitle(), previous.getData().getWpEntry());
                }
            }
            currentPosition = position;
            currentItem = previous;
            // Copies the activity's wpEntry onto the item, where later tracking calls read it.
            previous.getData().setWpEntry(wpEntry);
            updateInfoText();
            // Type 1 items are cast to LazyDynamicWallpaperView, so they must be of that class. If
            // the player is already playing this item's data, the method returns early and skips
            // paging and logging.
            if (previous.getData().getType() == 1) {
                if (videoPlayView.isPlaying(previous.getData())) return;
                removeVideoView();
                LazyDynamicWallpaperView dynamicView = (LazyDynamicWallpaperView) previous;
                dynamicView.attachVideo(videoPlayView, position);
                controlImpl.bind(dynamicView, position, keepOpen);
            } else {
                removeVideoView();
            }
            // When fromSource is 1, no more pages are requested. Once listEnded is true, the
            // method returns before the final log.
            if (fromSource != 1) {
                if (listEnded) return;
                // Passes the selected position and the current list size, so the view model can
                // tell how far the list reaches.
                viewModel.loadMore(searchKey, position, wallpaperList.size(), pageFlag, sourceType, loadMode, WallpaperViewModel.PAGE_SIZE);
            }
            LogUtil.log(StringDecoder.decode(""), StringDecoder.decode("") + previous.getData().getSourceUrl());
        }
    }

    @Override
    public void onSetResult(boolean isTop) {
        if (isTop) {
            if (NetworkChecker.isConnected()) {
                ToastHelper.showTip(StringDecoder.decode(""));
            }
            applyWallpaper();
        } else {
            ToastHelper.show(StringDecoder.decode(""));
        }
    }

    @Override
    public void onPageReleased(WallpaperItem previous, int position) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(StringDecoder.decode(""), StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode);
        // RESULT_FIRST_USER and RESULT_CANCELED close the dialog with a toast, RESULT_OK applies
        // the wallpaper, and any other code is ignored.
        if (resultCode == Activity.RESULT_FIRST_USER || resultCode == Activity.RESULT_CANCELED) {
            handleSettingResult();
        } else if (resultCode == Activity.RESULT_OK) {
            applyWallpaper();
        }
    }

    @Override
    public void onBackPressed() {
        // When keepOpen is false, the screen finishes and posts a bus message with no tracking or
        // result. Otherwise it tracks the current item, returns result code 8888 and finishes.
        if (!keepOpen) {
            finish();
            BusManager.post(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            if (currentItem != null && currentItem.getData() != null) {
                EventTracker.trackWallpaper(StringDecoder.decode(""), StringDecoder.decode(""), currentItem.getData().getType(), currentItem.getData().getCategoryName(), currentItem.getData().getId(), currentItem.getData().getTitle(), currentItem.getData().getWpEntry());
            }
            setResult(8888);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate. The native player libraries load once, and a
        // failure there is only logged, so the screen still opens.
        ARouter.getInstance().inject(this);
        StatusBarUtil.setLightMode(this, true);
        EventTracker.trackPageShow(StringDecoder.decode(""));
        EventBus.getDefault().register(this);
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin(StringDecoder.decode(""));
        } catch (Exception e) {
            LogUtil.logError(StringDecoder.decode(""));
        }
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dismiss();
        EventBus.getDefault().unregister(this);
        viewModel.release();
        MMVK store = MMVK.INSTANCE;
        if (store.getBoolean(StringDecoder.decode(""))) {
            store.putBoolean(StringDecoder.decode(""), false);
            EventTracker.trackState(StringDecoder.decode(""), false);
            StorageUtils.putBoolean(StringDecoder.decode(""), true);
            StorageUtils.putBoolean(StringDecoder.decode(""), true);
        }
        AppStateHolder.detailFinished = true;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownload(DownloadEvent event) {
        EventTracker.trackWallpaper(StringDecoder.decode(""), StringDecoder.decode(""), currentItem.getData().getType(), currentItem.getData().getCategoryName(), currentItem.getData().getId(), currentItem.getData().getTitle(), currentItem.getData().getWpEntry());
        EventTracker.trackClick(StringDecoder.decode(""));
        if (!isFinishing()) {
            DialogUtils.showLoading(this);
        }
        downloadPresenter.download(currentItem, new SetWallpaperCallback() {
            @Override
            public void onSelected(int index) {
                pendingSet = true;
                downloadIndex = index;
                requestStoragePermissionAndSet();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavorite(FavoriteEvent event) {
        if (!isFinishing()) {
            DialogUtils.showLoading(this);
        }
        downloadPresenter.favorite(currentItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingSet && downloadIndex > 0) {
            requestStoragePermissionAndSet();
        } else if (pendingSetLock && downloadIndex > 0) {
            requestCallSettingPermission();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetting(SettingEvent event) {
        EventTracker.trackClick(StringDecoder.decode(""));
        if (sourceType == 2) {
            EventTracker.trackWallpaper(StringDecoder.decode(""), StringDecoder.decode(""), currentItem.getData().getType(), currentItem.getData().getCategoryName(), currentItem.getData().getId(), currentItem.getData().getTitle(), currentItem.getData().getWpEntry());
        } else {
            EventTracker.trackWallpaper(StringDecoder.decode(""), StringDecoder.decode(""), currentItem.getData().getType(), currentItem.getData().getCategoryName(), currentItem.getData().getId(), currentItem.getData().getTitle(), currentItem.getData().getWpEntry());
        }
        requestCallSettingPermission();
    }

    @Override
    protected void onStop() {
        super.onStop();
        IjkMediaPlayer.native_profileEnd();
        if (!keepOpen) {
            finish();
            BusManager.post(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    @Subscribe
    public void onUserGuide(UserGuideEvent event) {
        if (event.type == 0) {
            EventTracker.trackWallpaper(StringDecoder.decode(""), StringDecoder.decode(""), currentItem.getData().getType(), currentItem.getData().getCategoryName(), currentItem.getData().getId(), currentItem.getData().getTitle(), currentItem.getData().getWpEntry());
        } else {
            EventTracker.trackWallpaper(StringDecoder.decode(""), StringDecoder.decode(""), currentItem.getData().getType(), currentItem.getData().getCategoryName(), currentItem.getData().getId(), currentItem.getData().getTitle(), currentItem.getData().getWpEntry());
        }
    }
}
