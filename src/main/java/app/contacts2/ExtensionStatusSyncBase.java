/*
 * Shared base for extension sync: it reconciles the local extension table with status lists and
 * applies single presence updates. syncExtensionStatus merges a complete status list into the
 * table by extension number. onExtensionStatusChanged applies a partial list in which status 100
 * marks a deletion. Both post a logout message and stop when the signed-in extension is removed.
 * Changes lead to call-record refreshes and update events through ExtensionManager, and subclasses
 * supply loading, clearing and the list views.
 */
package app.contacts2;

import android.text.TextUtils;

import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.LoginResultModel;

import app.calllog.CallLogManager;

import app.core.AppStorage;

import app.event.LevelHolder;

import calllog.online.CdrOnlineManager;

import app.db.DbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import log.Logger;

import app.login.CommonVersionManager;
import app.login.LogoutManager;
import app.login.LoginManager;

public abstract class ExtensionStatusSyncBase {

    /**
     * With no stored version or no local extensions, the table is wiped, the extension and
     * permission versions are reset, and every entry is recreated from the status list. Otherwise
     * entries are matched by extension number. Example: local 101 and 102 with incoming 102 and
     * 103 deletes 101, copies status and presence into 102, and creates 103.
     */
    void syncExtensionStatus(List<ExtensionStatusModel> extensionStatusModels, boolean isLargeExt) {
        int needLen = extensionStatusModels.size();
        int maxVersion = CommonVersionManager.getInstance().getExtVersion();
        List<ExtensionModel> extensionList = ExtensionManager.getInstance().getAllExtensions(false);

        if (maxVersion == 0 || !ListUtils.isNotEmpty(extensionList)) {//删除分机
            ExtensionManager.getInstance().deleteAllExtensions();
            CommonVersionManager.getInstance().resetExtVersion();
            CommonVersionManager.getInstance().resetPermissionVersion();
            List<ExtensionModel> list = new ArrayList<>(needLen);
            for (ExtensionStatusModel extensionStatusModel : extensionStatusModels) {
                ExtensionModel extensionInfo = ExtensionManager.getInstance().createExtensionFromStatus(extensionStatusModel, isLargeExt);
                list.add(extensionInfo);
            }
            ExtensionManager.getInstance().assignExtensionIds(list);
        } else {
            Logger.info("syncExtensionStatus extensionList size=%d", extensionList.size());
            ArrayList<String> newExtCallerids = new ArrayList<>(needLen);
            for (ExtensionStatusModel extensionmodel : extensionStatusModels) {
                newExtCallerids.add(extensionmodel.getExtension());
            }

            ArrayList<ExtensionModel> needDeleteExtensionList = new ArrayList<>();
            ArrayList<ExtensionModel> needUpdateExtensionList = new ArrayList<>();

            ArrayList<ExtensionModel> copyList = new ArrayList<>(extensionList);
            int oldLen = copyList.size();
            for (int i = 0; i < oldLen; i++) {
                // newExtCallerids was built in the same order as extensionStatusModels, so the
                // index found here also addresses the matching status model.
                int index = newExtCallerids.indexOf(copyList.get(i).getExtension());
                if (index == -1) {
                    Logger.info("syncExtensionStatus  delete old extension:" + copyList.get(i).toString());

                    // For the signed-in extension the photo is deleted, a logout message is posted
                    // and the method returns at once. Nothing else from this pass is written,
                    // including deletions already collected.
                    if (Objects.equals(copyList.get(i).getExtension(), ExtensionManager.getInstance().getLoginUserName())) {//当前账号被删除，弹窗提示后退出登录
                        FileUtils.deleteFileInDir(AppStorage.getAppDataDir() + "/photo", copyList.get(i).getPhotoUri());//删除删除的分机本地头像
                        String content = App.getInstance().getContext().getString(R.string.admin_deleted_you);
                        LogoutManager.getInstance().postLogoutMessage(content);
                        return;
                    } else {
                        FileUtils.deleteFileInDir(AppStorage.getPhotoDir(), copyList.get(i).getPhotoUri());
                    }
                    needDeleteExtensionList.add(copyList.get(i));
                } else {
                    ExtensionStatusModel newExt = extensionStatusModels.get(index);
                    ExtensionModel oldExt = copyList.get(i);
                    oldExt.setStatus(newExt.getStatus());
                    oldExt.setPresenceId(newExt.getPresenceId());
                    needUpdateExtensionList.add(oldExt);
                }
            }
            // Deleted entries are dropped from copyList so the size check below counts only
            // surviving extensions. The same list goes to updateExtensionList and to
            // OrganizationManager.
            if (needDeleteExtensionList.size() > 0) {
                copyList.removeAll(needDeleteExtensionList);
                ExtensionManager.getInstance().updateExtensionList(needDeleteExtensionList);
                OrganizationManager.getInstance().removeExtensions(needDeleteExtensionList);
            }
            if (needUpdateExtensionList.size() > 0) {
                ExtensionManager.getInstance().saveExtensions(needUpdateExtensionList);
            }
            // New numbers are looked for only when fewer extensions survive than were reported.
            // Example: after deleting 101, one survivor against two incoming entries triggers the
            // scan, which creates 103.
            if (copyList.size() < needLen) {
                //有新增的
                List<ExtensionModel> newExtensions = new ArrayList<>();
                List<String> nowExts = new ArrayList<>(copyList.size());
                for (ExtensionModel ext : copyList) {
                    nowExts.add(ext.getExtension());
                }
                for (ExtensionStatusModel newExt : extensionStatusModels) {
                    if (!nowExts.contains(newExt.getExtension())) {
                        ExtensionModel extensionInfo = ExtensionManager.getInstance().createExtensionFromStatus(newExt, isLargeExt);
                        Logger.info("syncExtensionStatus  add new extension:" + extensionInfo);
                        newExtensions.add(extensionInfo);
                    }
                }
                copyList.addAll(newExtensions);
                ExtensionManager.getInstance().assignExtensionIds(newExtensions);
            }
        }
    }

    /**
     * Loads the stored extension by number and writes the new presence info and id to it. When the
     * number is the signed-in user, a LevelHolder(0) event is posted.
     */
    public void updateExtensionPresence(String extension, String presenceId, String presenceInfo) {
        ExtensionModel extensionInfo = DbManager.getInstance().getAppDatabase().extensionDao().getByExt(extension);
        // True only when the presence id differs from the stored one. Call logs are cleared on
        // older servers and event 4 is posted only in that case.
        boolean presenceApplied = !Objects.equals(extensionInfo.getPresenceId(), presenceId);
        extensionInfo.setPresenceInfo(presenceInfo);
        extensionInfo.setPresenceId(presenceId);
        ExtensionManager.getInstance().updateExtension(extensionInfo);
        if (Objects.equals(extension, ExtensionManager.getInstance().getLoginUserName())) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new LevelHolder(0));
        }

        Set<String> extensionNumbers;
        if (LoginManager.getInstance().supportsPApi16()) {
            extensionNumbers = CdrOnlineManager.getInstance().getExtensionNumbers();
        } else {
            extensionNumbers = CallLogManager.getInstance().getExtensionNumbers();
            if (presenceApplied) {
                CallLogManager.getInstance().clearCallLogs();
            }
        }
        // The online cache refresh runs for both server kinds whenever the number appears in the
        // call-record set.
        if (ListUtils.hasItems(extensionNumbers)
                && extensionNumbers.contains(extension)) {
            CdrOnlineManager.getInstance().refreshAllCacheAsync();
        }

        ExtensionManager.getInstance().postUpdateEvent(presenceApplied ? 4 : 1);
    }

    /**
     * Applies a partial status list, and reports any exception instead of throwing. It returns
     * early when a version is stored but there are no local extensions, or when the list is empty.
     * Only numbers already stored count as changes. A number that is not stored can still raise
     * needCdrRefresh, but that matters only if some stored extension changed.
     */
    public void onExtensionStatusChanged(List<ExtensionStatusModel> list) {
        Logger.info("通知变更分机状态 开始");
        try {
            int NowVersion = CommonVersionManager.getInstance().getExtVersion();
            List<ExtensionModel> extensionList = ExtensionManager.getInstance().getAllExtensions(false);
            if (NowVersion > 0 && !ListUtils.isNotEmpty(extensionList) && LoginManager.getInstance().isLoggedIn()) {
                // a version is stored but the local extensions are missing: fetch them again
                ExtensionManager.getInstance().syncExtension();
                return;
            }
            if (!ListUtils.isNotEmpty(list))
                return;

            int changedCount = 0;
            int needCdrRefresh = 0;

            LoginResultModel loginModel = LoginManager.getInstance().getLoginResultModel();
            List<String> oldExtensionCallerids = new ArrayList<>(extensionList.size());
            for (ExtensionModel extensionmodel : extensionList) {
                oldExtensionCallerids.add(extensionmodel.getExtension());
            }
            List<ExtensionModel> needDeleteExtensionList = new ArrayList<>();
            for (ExtensionStatusModel extensionModel : list) {
                if (extensionModel == null)
                    continue;

                String extension = extensionModel.getExtension();
                if (!TextUtils.isEmpty(extension)) {
                    //判断对应的分机号是否是当前手机保存的分机号
                    int index = oldExtensionCallerids.indexOf(extension);
                    // The index addresses extensionList because oldExtensionCallerids was built in
                    // the same order. Removals wait until after the loop so the index stays valid.
                    if (index > -1) {
                        //update extension
                        if (extensionModel.getStatus() == 100) { //删除分机
                            Logger.info("del username:" + extensionModel.toString());
                            // A null login model skips the self-deletion check, and the extension
                            // is then deleted like any other.
                            if (loginModel != null && loginModel.getUserName().equals(extension)) { //当前登录账号被删除，弹窗提示后，手动退出登录
                                FileUtils.deleteFileInDir(AppStorage.getAppDataDir() + "/photo", extensionList.get(index).getPhotoUri());//删除删除的分机本地头像
                                String content = App.getInstance().getContext().getString(R.string.admin_deleted_you);
                                LogoutManager.getInstance().postLogoutMessage(content);
                                return;
                            }
                            needDeleteExtensionList.add(extensionList.get(index));
                            FileUtils.deleteFileInDir(AppStorage.getAppDataDir() + "/photo", extensionList.get(index).getPhotoUri());//删除删除的分机本地头像
                        } else {
                            extensionList.get(index).setStatus(extensionModel.getStatus());
                        }
                        // Counts both deletions and status writes, even when the new status equals
                        // the old one.
                        changedCount++;
                    }
                    Set<String> extensionNumbers;
                    if (LoginManager.getInstance().supportsPApi16()) {
                        extensionNumbers = CdrOnlineManager.getInstance().getExtensionNumbers();
                    } else {
                        extensionNumbers = CallLogManager.getInstance().getExtensionNumbers();
                    }

                    if (ListUtils.hasItems(extensionNumbers)
                            && extensionNumbers.contains(extension)) {
                        needCdrRefresh++;
                    }
                }
            }
            if (ListUtils.isNotEmpty(needDeleteExtensionList)) {
                ExtensionManager.getInstance().updateExtensionList(needDeleteExtensionList);
                extensionList.removeAll(needDeleteExtensionList);
            }
            if (changedCount > 0) {
                // Saves the whole remaining list, not only the entries that changed.
                ExtensionManager.getInstance().saveExtensions(extensionList);
                if (needCdrRefresh > 0) {
                    if (LoginManager.getInstance().supportsPApi16()) {
                        CdrOnlineManager.getInstance().refreshAllCacheAsync();
                    } else {
                        CallLogManager.getInstance().clearCallLogs();
                    }
                }
                ExtensionManager.getInstance().postUpdateEvent(4);
            }
        } catch (Exception e) {
            AppStorage.reportCrash(e, "updateStatus");
        }
        Logger.info("通知变更分机状态 结束");

    }

    public abstract void loadData();

    public abstract void clearData();

    public abstract List<SortModel> getItems();

    public abstract List<SortModel> getFilteredItems(boolean isCallOut, boolean isShowOnline);
}
