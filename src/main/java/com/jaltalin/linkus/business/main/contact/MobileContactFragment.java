/*
 * Shows the device's phone contacts in an alphabet-sorted list and runs the READ_CONTACTS
 * permission flow around it. On resume and on each MobileChangeEvent it starts a throttled
 * background permission check, whose result leads to a background contact load, a plain reload or
 * a permission request. After a load, onDataUpdated shows the list, an empty view or a retry view
 * that opens the app's system settings. Both background tasks live in fields that are cleared when
 * they finish or are cancelled; a new task starts only while its field is null, and onDestroy
 * cancels any that are still set.
 */
package com.jaltalin.linkus.business.main.contact;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.data.MobileContactManager;
import event.MobileChangeEvent;
import com.jaltalin.linkus.libs.permission.PermissionChecker;
import com.jaltalin.linkus.libs.permission.PermissionRequest;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.BackgroundTask;
import log.Logger;
import com.jaltalin.linkus.libs.widget.alphalistview.AlphaListItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobileContactFragment extends SortListFragment {

    /**
     * Non-null while a contact load is pending; set back to null on completion, on cancellation
     * and in onDestroy.
     */
    private BackgroundTask<Void, Void, List<AlphaListItem>> contactLoadTask;

    /**
     * Starts at 0, so the first check after creation always passes the throttle.
     */
    private long lastPermissionCheckTime = 0; //上次检测权限时间

    /**
     * Cleared in onPostExecute before the result is handled, and in onCancelled.
     */
    private BackgroundTask<Void, Void, Integer> permissionCheckTask; // 权限检测任务

    @Override
    protected ContactsLoadResult loadSortData(int selectedType) {
        return new ContactsLoadResult(
                MobileContactManager.getInstance().getContacts(), selectedType);
    }

    @Override
    protected int getSelectedType() {
        return 0;
    }

    @Override
    protected BottomPopupView createFilterPopup() {
        return null;
    }

    @Override
    protected SortAdapter createAdapter(int selectedType) {
        return new MobileContactAdapter(selectedType);
    }

    @Override
    protected int getSideBarVisibility() {
        return View.VISIBLE;
    }

    @Override
    protected String getTotalCountText() {
        return "";
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        setStateViewResId(R.drawable.icon_no_phone, R.string.no_contact);
        // Uses selectTypeOne where the extension fragments use selectTypeAll; loading starts from
        // onResume through the permission check.
        onTypeChanged(selectTypeOne);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMobileChange(MobileChangeEvent event) {
        Logger.info("handleMobileChange");
        // Any non-null event re-runs the permission check, which is still throttled, so an event
        // within 3000 ms of the last check does nothing.
        if (event != null) {
            createFloaterDecoration();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cancel(true) is called only on a task that is not already cancelled, and the field is
        // cleared either way.
        if (contactLoadTask != null && !contactLoadTask.isCancelled()) {
            contactLoadTask.cancel(true);
            contactLoadTask = null;
        }

        if (permissionCheckTask != null && !permissionCheckTask.isCancelled()) {
            permissionCheckTask.cancel(true);
            permissionCheckTask = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the isRegistered-guarded register in onResume.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The permission check is started before registering for MobileChangeEvent.
        createFloaterDecoration();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setListener() {
        super.setListener();
        // 列表项事件监听
        if (itemChildClickListener != null) {
            adapter.setOnItemChildClickListener(itemChildClickListener);
        }
    }

    // 处理权限检测结果
    private void handlePermissionResult(Integer hasPermission) {
        // 0 starts the background contact load; 1 only reloads the list from current data; 2
        // starts the permission request.
        if (hasPermission == 0) {
            Logger.info("MobileContact hasP");
            updateCurrentLetter();
        } else if (hasPermission == 1) {
            loadData(1);
        } else {
            bindAdapterListener();
        }
    }

    // 申请通讯录权限
    private void bindAdapterListener() {
        // The flag is set before asking, so a check made during the request returns 1 and does not
        // start a second request; it is cleared only on the two granted paths, never on failure or
        // permanent denial.
        App.getInstance().setRequestingContacts(true);

        // Both denial paths reload with current data; both granted paths start the background
        // contact load.
        PermissionRequest permissionRequest = new PermissionRequest(activity, new PermissionRequest.PermissionCallback() {
            @Override
            public void onPermissionAlwaysDenied() {
                Logger.debug("MobileContact alwaysDeniedPermission");

                loadData(1);
            }

            @Override
            public void alreadyPermission() {
                Logger.info("MobileContact alreadyPermission");
                App.getInstance().clearRequestingContacts();
                updateCurrentLetter();
            }

            @Override
            public void onFailure(List<String> permissions) {
                Logger.debug("MobileContact onFailure");

                loadData(1);
            }

            @Override
            public void onSuccessful(List<String> permissions) {
                Logger.debug("MobileContact onSuccessful");
                App.getInstance().clearRequestingContacts();
                updateCurrentLetter();
            }
        });
        permissionRequest.request(Manifest.permission.READ_CONTACTS);
    }

    // 后台加载手机联系人，完成后刷新列表
    private void updateCurrentLetter() {
        // If a load is already pending, the call does nothing.
        if (contactLoadTask == null) {
            contactLoadTask= new BackgroundTask<Void, Void, List<AlphaListItem>>() {
                @Override
                protected void onCancelled(List<AlphaListItem> alphaListItems) {
                    super.onCancelled(alphaListItems);

                    contactLoadTask = null;
                }

                @Override
                protected void onPostExecute(List<AlphaListItem> alphaListItems) {
                    super.onPostExecute(alphaListItems);

                    // loadData(1) reads contacts again through loadSortData; the list from
                    // doInBackground is used only for the size log and the empty check.
                    loadData(1);
                    contactLoadTask= null;
                }

                @Override
                protected List<AlphaListItem> doInBackground(Void... voids) {
                    List<AlphaListItem> contacts = MobileContactManager.getInstance().getContacts();
                    Logger.info("MobileContactFragment getMobileContactList size=%d", contacts.size());
                    // An empty result waits one second, then posts MobileChangeEvent so
                    // handleMobileChange re-runs the permission check on the main thread, subject
                    // to the 3000 ms throttle.
                    if (!ListUtils.isNotEmpty(contacts)) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        EventBus.getDefault().post(new MobileChangeEvent());
                    }
                    return contacts;
                }
            };
            contactLoadTask.executeParallel();
        }
    }

    // 检测通讯录权限
    private void createFloaterDecoration() {

        // 每3000ms检查一次通讯录权限
        if (System.currentTimeMillis() - lastPermissionCheckTime <= 3000) return;

        // Throttle example: with the last check at 10,000 ms, a call at 12,500 (2,500 elapsed)
        // returns early and one at 13,001 runs. The timestamp is updated even when a check task is
        // already pending and no new one starts.
        lastPermissionCheckTime = System.currentTimeMillis();

        if (permissionCheckTask == null) {
            permissionCheckTask = new BackgroundTask<Void, Void, Integer>() {
                @Override
                protected void onPostExecute(Integer hasPermission) {
                    super.onPostExecute(hasPermission);
                    Logger.info("MobileContact permission-- ENDTime:" + System.currentTimeMillis());

                    // Cleared before handling so that a later check can create a new task.
                    permissionCheckTask = null;
                    handlePermissionResult(hasPermission);
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                    permissionCheckTask = null;
                }

                @Override
                protected Integer doInBackground(Void... voids) {
                    Logger.info("MobileContact permission-- startTime:" + System.currentTimeMillis());
                    PermissionChecker checker = new PermissionChecker(activity);
                    boolean hasPermission = checker.isGranted(Manifest.permission.READ_CONTACTS);
                    boolean ban = checker.shouldShowRationale(Manifest.permission.READ_CONTACTS)
                            || App.getInstance().isRequestingContacts();
                    // 0 = granted; 1 = not granted but a rationale should be shown or a request is
                    // pending; 2 = not granted and neither. E.g. not granted, no rationale and no
                    // pending request gives ban false and result 2.
                    return hasPermission ? 0: (ban ? 1:2);
                }
            };
            permissionCheckTask.executeParallel();
        }
    }

    @Override
    protected void onDataUpdated(int selectedType, int selectedCategory) {
        //动态显示装饰布局（有数据、没数据、没权限）
        if (adapter.getItemCount() > 0) { //显示全部联系人
            toggleDataView(false);
        } else {
            //通讯录为空 ： 没搜索结果/没有权限/通讯录没数据
            if (MobileContactManager.getInstance().isContactsEmpty()) {
                //获取空布局
                ViewGroup emptyLayout = (ViewGroup) stateView.getEmptyLayout();

                //获取并设置布局属性
                ImageView ivEmpty = (ImageView) emptyLayout.getChildAt(1);
                // Both state layouts are read by child position: 1 is the image, 2 the hint and,
                // in the retry layout, 3 the button; reordering those layouts breaks these casts.
                TextView tvEmptyHint = (TextView) emptyLayout.getChildAt(2);
                ivEmpty.setImageResource(R.drawable.icon_no_phone);
                tvEmptyHint.setText(R.string.no_contact);
            } else {
                //显示重试布局
                showRetryView();
                // Reached when the adapter is empty but MobileContactManager does not report its
                // contacts empty; the retry view is turned into a no-permission prompt.
                ViewGroup retryLayout = (ViewGroup) stateView.getRetryLayout();
                //获取并设置布局属性
                ImageView ivRetry = (ImageView) retryLayout.getChildAt(1);
                TextView tvRetryHint = (TextView) retryLayout.getChildAt(2);
                TextView tvRetry = (TextView) retryLayout.getChildAt(3);
                ivRetry.setImageResource(R.drawable.icon_reqult_error);
                tvRetryHint.setText(R.string.no_permission);
                tvRetry.setText(R.string.set_permission);
                tvRetry.setBackgroundResource(R.drawable.shape_corner_drawable_blue);
                tvRetry.setOnClickListener(view -> {
                    //跳转android系统设置app权限
                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The settings intent targets this app's details page through a package: URI
                    // built from the activity's package name.
                    localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(localIntent);
                });
            }

        }

    }
}
