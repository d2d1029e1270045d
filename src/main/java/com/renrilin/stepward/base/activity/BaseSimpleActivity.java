package com.renrilin.stepward.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import unnamed.BasePresenter;

/**
 * Sets the layout, creates the presenter, lets ARouter inject the
 * page's extras, then initView(); passes the page's pause, resume and destroy to the presenter.
 */
public abstract class BaseSimpleActivity<P extends BasePresenter<?>> extends AppCompatActivity {

    protected P presenter;
    protected boolean destroyed;

    protected abstract int getLayoutId();

    /** true: the page draws under a transparent status bar (public: it overrides Activity's) */
    @Override
    public abstract boolean isImmersive();

    protected abstract P createPresenter();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersive()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(getLayoutId());
        presenter = createPresenter();
        ARouter.getInstance().inject(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        presenter.destroy();
    }
}
