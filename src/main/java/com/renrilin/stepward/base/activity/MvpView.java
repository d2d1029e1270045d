package com.renrilin.stepward.base.activity;

/**
 * MVP 中的视图（页面）。
 */
public interface MvpView {
}
