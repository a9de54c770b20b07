/*
 * Base for fragments that inflate a layout, bind its annotated views with ButterKnife and then run
 * three setup hooks that subclasses override. The binding lasts from onCreateView to
 * onDestroyView, where it is released, so the fragment keeps no views across a view rebuild.
 */
package com.solsano.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates getLayout(), binds the fragment's views, then runs the hooks in the order of
 * BaseActivity: init, initView, initEvent. A layout of 0 gives an empty fragment.
 */
public class BaseFragment extends Fragment {
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getLayout() is called twice, here and at inflation, so it must return the same value
        // both times. A 0 skips inflation, binding and every hook, and unbinder stays null.
        if (getLayout() == 0) {
            return null;
        }
        View view = inflater.inflate(getLayout(), container, false);
        // Binding runs before the hooks so that they can already use the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        init();
        initView(inflater);
        initEvent();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected int getLayout() {
        return 0;
    }

    protected void init() {
    }

    protected void initView(LayoutInflater inflater) {
    }

    protected void initEvent() {
    }
}
