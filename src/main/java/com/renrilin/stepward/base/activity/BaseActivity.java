/*
 * Gives each screen a fixed onCreate order: layout, ARouter injection, system bar flags, optional
 * EventBus registration, then initView. Because initView runs last, subclasses can use both the
 * content view and the injected extras there.
 */
package com.renrilin.stepward.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

/**
 * Sets the layout, lets ARouter fill the @Autowired fields, applies the bar
 * flags, registers with EventBus when asked, then initView().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    protected abstract void initView();

    /** 内容延伸到状态栏下 */
    public boolean isImmersive() {
        return false;
    }

    protected boolean isNavBarHidden() {
        return false;
    }

    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ARouter.getInstance().inject(this);
        View decor = getWindow().getDecorView();
        // Starts from the view's current flags, so the bits added below are combined with what is
        // already set rather than replacing it.
        int flags = decor.getSystemUiVisibility();
        if (isImmersive() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (isNavBarHidden()) {
            flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decor.setSystemUiVisibility(flags);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Injects again after setIntent so the @Autowired fields reflect the new intent's extras
        // when the activity is reused.
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onDestroy() {
        // Checks actual registration instead of useEventBus, so this object is released however it
        // came to be registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
