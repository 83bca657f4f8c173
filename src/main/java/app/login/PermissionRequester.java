/*
 * Asks the user for Android runtime permissions from an Activity or a Fragment, showing an
 * explanation dialog first when BrandConfig reports the China region. Outside that region, the
 * requested permissions go straight to a new PermissionCallback. Inside it, only the permissions
 * currently denied are collected. If there are any, one confirm dialog describes them: confirming
 * requests just that denied subset, and cancelling hands it to resultListener.onFailure. The list
 * entry points copy into an array and join the same path, and the Activity and Fragment variants
 * differ only in where context and strings come from.
 */
package app.login;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.calls.BrandConfig;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;

import log.Logger;

import com.lxj.xpopup.XPopup;

/**
 * Holds no state of its own. The getInstance object only groups the request methods, and the
 * dialog callbacks are static.
 */
public class PermissionRequester {

    private static volatile PermissionRequester instance;

    /**
     * 获取PermissionRequester单例实例
     */
    public static PermissionRequester getInstance() {
        if (instance == null) {
            synchronized (PermissionRequester.class) {
                if (instance == null) {
                    instance = new PermissionRequester();
                }
            }
        }
        return instance;
    }


    /**
     * 确认说明后，从 Activity 场景发起权限请求
     *
     * @param activity         Activity 实例
     * @param resultListener   权限结果监听器
     * @param permissionsNeeded 需要请求的权限列表
     */
    private static void retryFromActivity(
            Activity activity,
            PermissionCallback.ResultListener resultListener,
            List<String> permissionsNeeded) {
        // 创建权限回调实例并处理权限列表
        new PermissionCallback(activity, resultListener)
                .requestPermissionList(permissionsNeeded);
    }

    /**
     * 从 Activity 场景处理权限拒绝回调
     *
     * @param resultListener   权限结果监听器
     * @param permissionsNeeded 被拒绝的权限列表
     */
    private static void notifyDeniedActivity(
            PermissionCallback.ResultListener resultListener,
            List<String> permissionsNeeded) {
        // Reports the same list the dialog described, so the listener sees only the permissions
        // that were denied before the dialog, not the full request.
        resultListener.onFailure(permissionsNeeded);
    }

    /**
     * 确认说明后，从 Fragment 场景发起权限请求
     *
     * @param fragment         Fragment 实例
     * @param resultListener   权限结果监听器
     * @param permissionsNeeded 需要请求的权限列表
     */
    private static void retryFromFragment(
            Fragment fragment,
            PermissionCallback.ResultListener resultListener,
            List<String> permissionsNeeded) {
        // 创建权限回调实例并处理权限列表
        new PermissionCallback(fragment, resultListener)
                .requestPermissionList(permissionsNeeded);
    }

    /**
     * 从 Fragment 场景处理权限拒绝回调
     *
     * @param resultListener   权限结果监听器
     * @param permissionsNeeded 被拒绝的权限列表
     */
    private static void notifyDeniedFragment(
            PermissionCallback.ResultListener resultListener,
            List<String> permissionsNeeded) {
        // Cancelling the dialog reports failure without any system permission prompt.
        resultListener.onFailure(permissionsNeeded);
    }


    /**
     * 使用应用 Context 检查权限
     *
     * @param permissions 需要检查的权限列表
     * @return 是否所有权限都已获取
     */
    public boolean hasAllPermissions(List<String> permissions) {
        // Checks against the application context, so no Activity is needed. It stops at the first
        // permission not granted, and an empty list returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(App.getInstance().getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检测是否开启了某个权限，如果没有开启则申请，如果已开启则执行
     */
    public void requestPermissions(Activity activity, PermissionCallback.ResultListener resultListener, List<String> permissions) {
        // Copies the list into an array in the same order. An empty list gives an empty array and
        // still follows the same flow.
        String[] permissionsArr = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i);
            permissionsArr[i] = permission;
        }

        requestPermissionsWithRationale(activity, resultListener, permissionsArr);
    }

    /**
     * 非国内地区自动走权限申请方式，国内地区权限申请前弹出声明界面
     *
     * @param resultListener    权限回调结果监听接口
     * @param permissions       需要申请的权限
     */
    public void requestPermissionsWithRationale(Activity activity, PermissionCallback.ResultListener resultListener, String... permissions) {
        // Outside the China region, every requested permission, granted or not, goes to
        // PermissionCallback with no dialog.
        if (!BrandConfig.isChinaRegion()) {  //非国内地区自动走权限申请方式
            new PermissionCallback(activity, resultListener).requestPermissions(permissions);
            return;
        }

        List<String> needChecks = new ArrayList<>();
        for (String permission : permissions) {
            // Only PERMISSION_DENIED entries are kept. Permissions already granted are neither
            // explained nor asked for again when the dialog is confirmed.
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                needChecks.add(permission);
            }
        }

        if (ListUtils.isNotEmpty(needChecks)) { //弹出提示dialog说明权限作用
            StringBuilder message = new StringBuilder();
            for (String check : needChecks) {
                // Each denied permission adds its text in list order, back to back with no
                // separator. Permissions that share a text, such as READ_PHONE_STATE and
                // CALL_PHONE, add it once each.
                switch (check) {
                    case Manifest.permission.READ_PHONE_STATE:
                    case Manifest.permission.READ_PHONE_NUMBERS:
                    case Manifest.permission.CALL_PHONE: {
                        message.append(activity.getString(R.string.permission_message_call));
                        break;
                    }
                    case Manifest.permission.CAMERA: {
                        message.append(activity.getString(R.string.permission_message_camera));
                        break;
                    }
                    case Manifest.permission.RECORD_AUDIO: {
                        message.append(activity.getString(R.string.permission_message_microphone));
                        break;
                    }
                    case Manifest.permission.READ_CONTACTS: {
                        message.append(activity.getString(R.string.permission_message_contact));
                        break;
                    }
                    case Manifest.permission.BLUETOOTH_CONNECT: {
                        message.append(activity.getString(R.string.permission_message_bluetooth));
                        break;
                    }
                    case Manifest.permission.POST_NOTIFICATIONS: {
                        message.append(activity.getString(R.string.permission_message_notification));
                        break;
                    }
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                        message.append(activity.getString(R.string.permission_message_storage));
                        break;
                    }
                }
            }

            // Denied permissions with no case above add nothing and fall back to the default text.
            // For example, a request where only ACCESS_FINE_LOCATION is denied shows just the
            // default message.
            if (message.length() == 0) {
                message.append(activity.getString(R.string.permission_message_default));
            }

            String title = activity.getString(R.string.general_tips);
            String positive = activity.getString(R.string.general_confirm);
            Logger.d("PermissionManager requestPermission: " + message.toString());
            // Confirm runs retryFromActivity with needChecks, and cancel runs notifyDeniedActivity
            // with needChecks. The cancel label is left null, and the final false keeps the cancel
            // button shown.
            new XPopup.Builder(activity)
                    .isDarkTheme(ThemeUtils.isDarkMode(activity))
                    .asConfirm(title, message.toString(), null, positive, () -> retryFromActivity(activity, resultListener, needChecks), () -> notifyDeniedActivity(resultListener, needChecks), false)
                    .show();

        } else {
            // Nothing is denied, so no dialog is shown, and the full original array still goes to
            // PermissionCallback.
            new PermissionCallback(activity, resultListener).requestPermissions(permissions);
        }
    }


    /**
     * 请求权限（Fragment 版本）
     *
     * @param fragment         Fragment 实例
     * @param resultListener   权限结果监听器
     * @param permissions      需要请求的权限列表
     */
    public void requestPermissionsFromFragment(
            Fragment fragment,
            PermissionCallback.ResultListener resultListener,
            List<String> permissions) {
        // Copies the list into an array in order and follows the Fragment flow.
        String[] permissionsArr = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            permissionsArr[i] = permissions.get(i);
        }

        requestPermissionsFromFragmentWithRationale(fragment, resultListener, permissionsArr);
    }

    /**
     * 带权限说明请求权限（Fragment 版本）
     *
     * @param fragment         Fragment 实例
     * @param resultListener   权限结果监听器
     * @param permissions      需要请求的权限列表
     */
    public void requestPermissionsFromFragmentWithRationale(
            Fragment fragment,
            PermissionCallback.ResultListener resultListener,
            String... permissions) {
        // Same flow as the Activity version. The fragment must be attached, because its context
        // feeds checkSelfPermission and the dialog, and its getString needs a host.
        if (!BrandConfig.isChinaRegion()) {  //非国内地区自动走权限申请方式
            new PermissionCallback(fragment, resultListener).requestPermissions(permissions);
            return;
        }

        List<String> needChecks = new ArrayList<>();
        for (String permission : permissions) {
            // Uses the fragment's context here, where the Activity version uses the activity
            // itself.
            if (ContextCompat.checkSelfPermission(fragment.getContext(), permission) == PackageManager.PERMISSION_DENIED) {
                needChecks.add(permission);
            }
        }

        if (ListUtils.isNotEmpty(needChecks)) { //弹出提示dialog说明权限作用
            StringBuilder message = new StringBuilder();
            for (String check : needChecks) {
                switch (check) {
                    case Manifest.permission.READ_PHONE_STATE:
                    // Texts are added per denied permission exactly as in the Activity version, so
                    // both variants build the same message for the same denied list.
                    case Manifest.permission.READ_PHONE_NUMBERS:
                    case Manifest.permission.CALL_PHONE: {
                        message.append(fragment.getString(R.string.permission_message_call));
                        break;
                    }
                    case Manifest.permission.CAMERA: {
                        message.append(fragment.getString(R.string.permission_message_camera));
                        break;
                    }
                    case Manifest.permission.RECORD_AUDIO: {
                        message.append(fragment.getString(R.string.permission_message_microphone));
                        break;
                    }
                    case Manifest.permission.READ_CONTACTS: {
                        message.append(fragment.getString(R.string.permission_message_contact));
                        break;
                    }
                    case Manifest.permission.BLUETOOTH_CONNECT: {
                        message.append(fragment.getString(R.string.permission_message_bluetooth));
                        break;
                    }
                    case Manifest.permission.POST_NOTIFICATIONS: {
                        message.append(fragment.getString(R.string.permission_message_notification));
                        break;
                    }
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE: {
                        message.append(fragment.getString(R.string.permission_message_storage));
                        break;
                    }
                }
            }

            // If no denied permission had its own text, the default message is used.
            if (message.length() == 0) {
                message.append(fragment.getString(R.string.permission_message_default));
            }

            String title = fragment.getString(R.string.general_tips);
            String positive = fragment.getString(R.string.general_confirm);
            Logger.d("PermissionManager requestPermission: " + message.toString());
            // Confirm and cancel call the Fragment helpers, so the retry builds PermissionCallback
            // on the fragment itself.
            new XPopup.Builder(fragment.getContext())
                    .isDarkTheme(ThemeUtils.isDarkMode(fragment.getContext()))
                    .asConfirm(title, message.toString(), null, positive, () -> retryFromFragment(fragment, resultListener, needChecks), () -> notifyDeniedFragment(resultListener, needChecks), false)
                    .show();

        } else {
            // Every permission is already granted, so the whole array is requested without a
            // dialog.
            new PermissionCallback(fragment, resultListener).requestPermissions(permissions);
        }
    }

}
