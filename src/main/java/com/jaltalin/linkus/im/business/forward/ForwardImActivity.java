/*
 * Lets the user pick a forward target and returns it to the calling activity. It starts with the
 * recent-contacts fragment. Tapping that fragment's search row adds a search fragment on top and
 * hides the contact list. backStackCount tracks how many of these fragments were added, so Back
 * either pops the search fragment or finishes. A tap in either list goes through itemClick, which
 * returns the chosen SortModel with RESULT_OK. On resume the recent list is reloaded when only the
 * contact fragment is on the stack.
 */
package com.jaltalin.linkus.im.business.forward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.base.ToolBarActivity;
import com.jaltalin.linkus.libs.utils.fastclick.DebouncedItemClickListener;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;

public class ForwardImActivity extends ToolBarActivity {

    private FragmentManager fragmentManager = null;
    private ForwardContactFragment forwardContactFragment;
    private ForwardSearchFragment forwardSearchFragment;
    /**
     * 1 means only the contact list is present; 2 means the search fragment is on top.
     */
    private int backStackCount = 0;


    public ForwardImActivity() {
        super(R.layout.activity_fragment, R.string.chat_group_chat);
    }

    /**
     * 点击item
     */
    private void itemClick(SortModel sortModel) {
        // extensions without an IM id cannot be selected
        if (sortModel.getItemType() == 0 && TextUtils.isEmpty(((ExtensionModel) sortModel.getObject()).getImId())) {
            // The toast is shown and the activity stays open, so the user can pick another entry.
            showToast(R.string.userinfo_offline);
            return;
        }
        // The caller reads the chosen SortModel from the "data" extra in its result callback.
        Intent intent = new Intent();
        intent.putExtra("data", sortModel);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 添加一个初始化空的contactFragment
     */
    private void jumpForwardContactFragment() {
        // The lambda passed here is the search-row handler, so tapping search adds the search
        // fragment.
        forwardContactFragment = new ForwardContactFragment(v -> jumpForwardSearchFragment());
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_content, forwardContactFragment);
        transaction.addToBackStack(null);
        transaction.commit();

        // commit only schedules the transaction, so this listener is stored before the fragment's
        // findView runs and reads it.
        forwardContactFragment.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            protected void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SortModel sortModel = (SortModel) adapter.getItem(position);
                itemClick(sortModel);
            }
        });

        backStackCount++;
    }

    /**
     * 添加一个搜索的fragment
     */
    private void jumpForwardSearchFragment() {
        // A new search fragment is created on each tap of the search row.
        forwardSearchFragment = new ForwardSearchFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_content, forwardSearchFragment);
        transaction.addToBackStack(null);
        // Hiding the contact list and pushing this on the back stack means a pop unhides it, and
        // its onHiddenChanged(false) then reloads the data.
        transaction.hide(forwardContactFragment);
        transaction.commit();

        forwardSearchFragment.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            protected void onNoDoubleClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                SortModel sortModel = (SortModel) adapter.getItem(position);
                itemClick(sortModel);
            }
        });
        backStackCount++;
    }

    /**
     * context must be an Activity, because it is cast to call startActivityForResult.
     */
    public static void startActivityForResult(Context context, int requestCodeForward) {
        Intent intent = new Intent();
        intent.setClass(context, ForwardImActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCodeForward);
    }

    @Override
    public void findView() {
        fragmentManager = getSupportFragmentManager();
        jumpForwardContactFragment();
    }

    @Override
    public void onBackPressed() {
        // With count 2, Back pops the search fragment and the count drops to 1; with count 1, Back
        // finishes rather than popping the first fragment, which would leave the screen empty.
        if (backStackCount > 1) {
            fragmentManager.popBackStack();
            backStackCount--;
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when the contact list is the sole, visible fragment, so returning to a
        // screen with the search fragment on top does not query again.
        if (backStackCount == 1) {
            Fragment contactFragment = forwardContactFragment;
            if (contactFragment != null && !contactFragment.isHidden()) {
                forwardContactFragment.initData();
            }
        }
    }
}
