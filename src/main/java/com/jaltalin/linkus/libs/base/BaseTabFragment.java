/*
 * Stores the root view from BaseFragment's onCreateView in rootView and returns that same instance
 * on each later call, so the layout is inflated once per fragment instance. Unlike the binding
 * variant, nothing here clears it.
 */
package com.jaltalin.linkus.libs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseTabFragment extends BaseFragment {
    private View rootView;

    public BaseTabFragment(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }
}
