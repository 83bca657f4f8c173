/*
 * Ties each call screen to the default EventBus for exactly as long as its views exist. Binding
 * the views fetches the audio manager and registers the fragment, and destroying them unregisters
 * it. Subclasses bind their own views first and call super.findView last, so a sticky event
 * delivered at registration finds those views in place. The empty handler below gives every
 * subclass at least one @Subscribe method, which EventBus requires before it accepts a
 * registration.
 */
package com.jaltalin.linkus.business.call;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import androidx.annotation.LayoutRes;

import com.jaltalin.linkus.libs.base.BaseFragment;

import app.event.SelectionHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the screens shown in CallContainerActivity: each one follows the call events from the
 * moment its views are bound until they are destroyed.
 */
public abstract class InCallRelatedFragment extends BaseFragment {
    protected AudioManager audioManager;

    public InCallRelatedFragment(@LayoutRes int layoutId) {
        super(layoutId);
    }

    @Override
    public void findView(View view) {
        audioManager = (AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE);
        // findView runs again each time the view is recreated, and EventBus throws on a second
        // registration of the same object, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in findView, so a fragment without views receives no
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registration state of the SIP account; the main screen's tips show it, the call screens only
     * need to be registered for it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleConnectionChange(SelectionHolder event) {
    }
}
