/*
 * Caches the view built by the binding fragment in cacheView and returns that same view on later
 * onCreateView calls, so a tab keeps one view while the fragment lives. clearCache drops it, so
 * the next call builds a fresh one.
 */
package com.jaltalin.linkus.libs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public abstract class BaseTabBindingFragment<T extends ViewBinding> extends BaseBindingFragment<T> {
    private View cacheView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cache flag is set on every call and before the super call.
        isCacheFragment = true;
        if (cacheView == null) {
            cacheView = super.onCreateView(inflater, container, savedInstanceState);
        }
        return cacheView;
    }

    public void clearCache() {
        cacheView = null;
    }

    @Override
    public T getBinding(){
        return super.getBinding();
    }
}
