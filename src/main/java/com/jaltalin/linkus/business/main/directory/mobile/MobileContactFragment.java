/*
 * Shows the phone's contacts in a sortable list, loading them only after checking the contacts
 * permission. onResume and each MobileChangeEvent call checkPermission, which turns the permission
 * state into 0, 1 or 2 on a background task. onPermissionResult then loads the contacts, asks for
 * the permission, or loads the page without asking. Both loadContacts and queryData read
 * MobileContactCache, and an empty read posts another change event after one second. The fragment
 * is on EventBus only between onResume and onPause, and onDestroy cancels any task still running.
 */
package com.jaltalin.linkus.business.main.directory.mobile;

import android.Manifest;
import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.main.directory.SortAdapter;
import com.jaltalin.linkus.business.main.directory.SortListFragment;
import com.jaltalin.linkus.business.main.directory.SearchPage;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;

import event.MultiSelectChangeEvent;
import event.MobileChangeEvent;

import app.login.MobileContactCache;
import app.login.PermissionRequester;

import java.util.Collections;
import java.util.List;

import permission.PermissionCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

/**
 * 手机联系人
 */
public class MobileContactFragment extends SortListFragment
{
    /**
     * Non-null while a load runs; loadContacts starts no second load until completion or
     * cancellation clears this field.
     */
    private BackgroundTask<Void, Void, List<SortModel>> contactLoadTask;
    /**
     * Non-null while a permission check runs; it is cleared on cancel, or in onPostExecute before
     * the result is handled.
     */
    private BackgroundTask<Void, Void, Integer> permissionCheckTask;
    /**
     * Wall-clock millis of the last check that passed the throttle; the initial zero lets the
     * first check through.
     */
    private long lastPermissionCheckTime = 0;
    /**
     * Set once contact permission has been asked, so later checks do not prompt again.
     */
    private volatile boolean contactsPermissionAsked = false;

    /**
     * Maps the check result: 0 loads the contacts, 1 asks for the permission, and any other value
     * (2 from checkPermission) loads the page without prompting.
     */
    private void onPermissionResult(int result)
    {
        if (result == 0)
        {
            Logger.debug("MobileContact hasP");
            loadContacts();
        }
        else if (result == 1)
        {
            requestContactsPermission();
        }
        else
        {
            loadData(1);
        }
    }

    private void loadContacts()
    {
        if (contactLoadTask == null)
        {
            (contactLoadTask = new BackgroundTask<Void, Void, List<SortModel>>()
            {
                @Override
                protected List<SortModel> doInBackground(Void... voids)
                {
                    // Runs off the main thread.
                    List<SortModel> results = MobileContactCache.getInstance().buildSectionList();
                    // An empty result schedules a retry. After a one-second pause a
                    // MobileChangeEvent is posted, which runs checkPermission again if the
                    // fragment is still registered, and the three-second throttle spaces these
                    // retries.
                    if(!ListUtils.isNotEmpty(results))
                    {
                        Logger.debug("MobileContactFragment getMobileContactList is Empty");
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new MobileChangeEvent());
                    }
                    else
                    {
                        Logger.debug("MobileContactFragment getMobileContactList size=%d", results.size());
                    }
                    return results;
                }

                @Override
                protected void onCancelled(List<SortModel> allContacts)
                {
                    super.onCancelled(allContacts);
                    contactLoadTask = null;
                }

                // The returned list is not passed on; loadData(1) redraws the page. Clearing the
                // field afterwards lets a later event start a new load.
                @Override
                protected void onPostExecute(List<SortModel> allContacts)
                {
                    super.onPostExecute(allContacts);
                    loadData(1);
                    contactLoadTask = null;
                }
            }).executeParallel();
        }
    }

    /**
     * 判断有没有权限，没有权限获取权限
     */
    private void checkPermission()
    {
        // Example: a check at 10000 ms blocks further checks until after 13000 ms. The timestamp
        // is updated even when a check is already running and this call then returns.
        if (System.currentTimeMillis() - lastPermissionCheckTime > 3 * 1000) //3秒内不重复检查
        {
            lastPermissionCheckTime = System.currentTimeMillis();

            if (permissionCheckTask != null)
            {
                return;
            }
            permissionCheckTask = new BackgroundTask<Void, Void, Integer>()
            {
                @Override
                protected void onCancelled()
                {
                    super.onCancelled();
                    permissionCheckTask = null;
                }

                @Override
                protected Integer doInBackground(Void... voids)
                {
                    Logger.debug("MobileContact permission-- startTime:" + System.currentTimeMillis());
                    // Order of the tests: held permission gives 0 even for an IM user, and only
                    // without permission does the IM login or the asked flag choose 2 over 1.
                    boolean hasP = PermissionRequester.getInstance().hasAllPermissions(Collections.singletonList(Manifest.permission.READ_CONTACTS));
                    // Being an IM user, or having asked once, stops the automatic permission prompt;
                    // the user can still ask from the retry view.
                    boolean imUser = App.getInstance().isImLoggedIn() || contactsPermissionAsked;
                    if (hasP)
                    {
                        return 0;
                    }
                    else if (imUser)
                    {
                        return 2;
                    }
                    else
                    {
                        return 1;
                    }
                }

                @Override
                protected void onPostExecute(Integer result)
                {
                    super.onPostExecute(result);
                    Logger.debug("MobileContact permission-- ENDTime:" + System.currentTimeMillis());
                    // Cleared before the result is handled, so onPermissionResult is free to start
                    // a fresh check.
                    permissionCheckTask = null;
                    onPermissionResult(result);
                }
            };
            permissionCheckTask.executeParallel();
        }
    }

    private void onRequestPermissionClick(View v)
    {
        requestContactsPermission();
    }

    private void requestContactsPermission()
    {
        // Marks the permission as asked before asking, so later checks without permission return 2
        // and do not prompt again.
        contactsPermissionAsked = true;
        // A denial still loads the page with mode 1; a grant calls App.onAppStart before loading
        // the contacts.
        PermissionRequester.getInstance().requestPermissionsFromFragmentWithRationale(this, new PermissionCallback.ResultListener()
        {
            @Override
            public void onFailure(List<String> deniedList)
            {
                Logger.info("MobileContact onFailure");
                loadData(1);
            }

            @Override
            public void onSuccessful(List<String> grantList)
            {
                Logger.info("MobileContact onSuccessful");
                App.getInstance().onAppStart();
                loadContacts();
            }
        }, Manifest.permission.READ_CONTACTS);
    }

    /**
     * This list has no bottom popup, count, title or count text, so these overrides return null,
     * zero or empty strings.
     */
    @Override
    protected BottomPopupView getBottomPopup()
    {
        return null;
    }

    @Override
    protected int getItemCount()
    {
        return 0;
    }

    @Override
    protected String getTitleText()
    {
        return "";
    }

    @Override
    protected String getCountText()
    {
        return "";
    }

    @Override
    protected int getFilterVisibility()
    {
        return 0;
    }

    /**
     * Each query rebuilds the section list from MobileContactCache and wraps it with the requested
     * mode.
     */
    @Override
    protected SearchPage queryData(int mode)
    {
        List<SortModel> results = MobileContactCache.getInstance().buildSectionList();
        return new SearchPage(results, mode);
    }

    @Override
    protected SortAdapter createAdapter(int mode)
    {
        // The mode value is passed to MobileContactAdapter as its layout id argument.
        return new MobileContactAdapter(mode);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListeners()
    {
        super.initListeners();
        // Installs the host's callback as the child-click handler only when one was set;
        // AddToMobileActivity sets one to pick a contact.
        if (callback != null)
        {
            adapter.setOnItemChildClickListener(callback);
        }
    }

    @Override
    protected void onItemClick(int mode, int pos)
    {
        // With rows present the content is shown; otherwise the empty or retry state is
        // customised, depending on whether the cache reports the contacts permission.
        if (adapter.getItemCount() > 0)
        {
            showContent(false);
        }
        else
        {
            if(MobileContactCache.getInstance().hasContactPermission())
            {
                // State-view children are taken by index: 1 is the icon, 2 the tip text and 3 the
                // retry button, so those layouts must keep that child order.
                ViewGroup layout = (ViewGroup) stateView.getEmptyView();
                ImageView ivEmptyIcon = (ImageView) layout.getChildAt(1);
                TextView tvEmptyTip = (TextView) layout.getChildAt(2);
                ivEmptyIcon.setImageResource(R.drawable.icon_empty_people_background);
                tvEmptyTip.setText(R.string.phone_num_no_data);
            }
            else
            {
                showRetryView();
                ViewGroup layout = (ViewGroup) stateView.getRetryView();
                ImageView ivEmptyIcon = (ImageView) layout.getChildAt(1);
                TextView tvEmptyTip = (TextView) layout.getChildAt(2);
                TextView tvRetry = (TextView) layout.getChildAt(3);
                ivEmptyIcon.setImageResource(R.drawable.icon_easy_no_auth);
                tvEmptyTip.setText(R.string.no_auth_contacts);
                tvRetry.setText(R.string.go_to_auth);
                tvRetry.setBackgroundResource(R.drawable.drawable_rounded_button);
                // The retry button asks for the permission directly, bypassing both the throttle
                // and the asked flag.
                tvRetry.setOnClickListener(this::onRequestPermissionClick);
            }
        }
    }

    @Override
    public void findView(View contentView)
    {
        super.findView(contentView);
        setStateViewResId(R.drawable.icon_empty_people_background, R.string.phone_num_no_data);
    }

    /**
     * 处理手机联系人变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMobileChange(MobileChangeEvent event)
    {
        Logger.debug("handleMobileChange");
        if (event != null)
        {
            checkPermission();
        }
    }

    /**
     * 处理公用多选变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMultiSelectChange(MultiSelectChangeEvent event)
    {
        Logger.debug("handleMultiSelectChange");
        notifyAdapterChanged();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels with interruption and clears the field. A task's onCancelled also sets its field
        // to null, so the two paths agree.
        if(contactLoadTask != null && !contactLoadTask.isCancelled())
        {
            contactLoadTask.cancel(true);
            contactLoadTask = null;
        }

        if(permissionCheckTask != null && !permissionCheckTask.isCancelled())
        {
            permissionCheckTask.cancel(true);
            permissionCheckTask = null;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, subject to the three-second throttle.
        checkPermission();
        setSortVisible(false);
        // The isRegistered check keeps a repeated onResume from registering twice, which EventBus
        // rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }
}
