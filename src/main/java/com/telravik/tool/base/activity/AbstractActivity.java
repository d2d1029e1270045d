package com.telravik.tool.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

/**
 * Shows the binding's root; initView() and initData() run after the subclass's onCreate.
 */
public abstract class AbstractActivity<B extends ViewBinding> extends AppCompatActivity {

    protected B binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = createBinding(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /** Runs once the subclass's onCreate has run (ARouter has filled its fields). */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView();
        initData();
    }

    protected abstract B createBinding(@NonNull LayoutInflater inflater);

    public abstract void initView();

    public abstract void initData();

    public abstract Context getContext();
}
