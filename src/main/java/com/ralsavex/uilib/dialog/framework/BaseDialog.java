package com.ralsavex.uilib.dialog.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsavex.uilib.dialog.presenter.DialogLifecycle;
import com.ralsavex.uilib.dialog.presenter.DialogViewBase;

/**
 * 带 Fragment 生命周期回调的弹窗模块基类（{@link DialogViewBase} + {@link DialogLifecycle}），
 * 子类只重写需要的回调。
 */
public abstract class BaseDialog<T> extends DialogViewBase<T> implements DialogLifecycle {

    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onDetach() {
    }
}
