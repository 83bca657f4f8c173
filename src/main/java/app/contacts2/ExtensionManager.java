/*
 * Keeps the app database's extension contact rows in step with server data, and builds sorted
 * search and list items from them. A server list goes from fetchExtensionDetailsAsync onto the
 * data-sync pool, then through applyExtensionVersion and mergeExtensions. mergeExtensions updates
 * rows that match by extension number, inserts unmatched ones and assigns their ids, then saves
 * the version, posts a DurationHolder event and refreshes call records. Status, presence and list
 * items go to one of three strategies picked from LoginManager capabilities. Pinyin search fields
 * are written as strings by fillPinyin and rebuilt into a PinyinModel by fillPinyinModel on each
 * read.
 */
package app.contacts2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.business.contact.ImGroupManager;
import com.jaltalin.linkus.libs.utils.DownloadUtils;
import com.jaltalin.linkus.libs.utils.FileHashUtils;
import com.jaltalin.linkus.libs.utils.FileUtils;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinComparator;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.LoginResultModel;

import app.calllog.CallLogManager;

import app.core.AppStorage;

import app.event.DurationHolder;

import app.db.DbManager;

import calllog.online.CdrOnlineManager;

import app.login.AccountManager;
import app.login.CommonVersionManager;
import app.login.ContactsNotifier;
import app.login.LoginManager;
import com.jaltalin.linkus.libs.utils.ToastUtils;

import app.task.TaskPoolManager;

import log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExtensionManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference before construction has finished.
     */
    private static volatile ExtensionManager instance;

    /**
     * Static and shared by all threads; syncExtension sets it true only as its last step, and
     * setSynced lets callers reset it.
     */
    private static final AtomicBoolean synced = new AtomicBoolean(false);

    /**
     * Double-checked locking: the unlocked null check keeps the common path lock-free, and the
     * second check inside the lock stops two racing threads from each creating an instance.
     */
    public static ExtensionManager getInstance() {
        if (instance == null) {
            synchronized (ExtensionManager.class) {
                if (instance == null) {
                    instance = new ExtensionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the data-sync pool and returns Void so it can back a FutureTask. Any exception is
     * reported through AppStorage.reportCrash and swallowed, so the task never completes
     * exceptionally.
     */
    private Void fetchExtensionDetails(List<ExtensionModel> extensions, int version) throws Exception {
        Logger.info("通知形式获取联系人详细信息 开始执行");
        try {
            int size = extensions.size();
            // An empty list returns without touching the stored version or posting an event, but
            // the finally block still runs.
            if (size == 0) {
                Logger.info("getExtensionDetailByNotification 通知分机详情为空");
                return null;
            }
            // The server-support flag reaches mergeExtension as hideByDefault, so on a supported
            // server newly added extensions are stored with visibility 0.
            applyExtensionVersion(extensions, version, LoginManager.getInstance().isCurrentServerSupported());
            Logger.info("通知形式获取联系人详细信息  结束获取分机详细信息 总分机数==%d, 分机版本号==%d", size, version);
        } catch (Exception e) {
            AppStorage.reportCrash(e,"getExtensionDetailByNotification");
        } finally {
            // Runs on every exit path, including the early return and any caught exception, so
            // removeFirstDataSyncTask is called exactly once per run.
            TaskPoolManager.getInstance().removeFirstDataSyncTask();
        }
        return null;
    }

    public void fetchExtensionDetailsAsync(List<ExtensionModel> extensions, int version) {
        // extensions.size() is evaluated here on the caller's thread, so the list must be non-null
        // before anything is queued.
        Logger.info("通知形式获取联系人详细信息  clientVersion==" + version + "  分机数量==" + extensions.size());
        FutureTask<Void> futureTask = new FutureTask<>(() -> this.fetchExtensionDetails(extensions, version));
        TaskPoolManager.getInstance().submitDataSyncTask(futureTask);
    }

    /**
     * Merges first, then handles the version. With version > 0 it logs "new" when the stored ext
     * version is 0 and "update" otherwise, saves the version, posts the event and refreshes call
     * records. With version <= 0 it only posts the event. For example, version 0 leaves the stored
     * version and call records untouched.
     */
    public void applyExtensionVersion(List<ExtensionModel> extensions, int version, boolean supportsCdr) {
        mergeExtensions(extensions, supportsCdr);
        if (version > 0) {
            if (CommonVersionManager.getInstance().getExtVersion() == 0) {
                Logger.info("获取联系人详细信息  新增分机版本号==%d", version);
            } else {
                Logger.info("获取联系人详细信息  更新分机版本号==%d", version);
            }
            CommonVersionManager.getInstance().saveExtVersion(version);
            postUpdateEvent(1);
            // Servers with PApi16 refresh the online CDR cache asynchronously; older ones pull
            // CDRs from the server through CallLogManager.
            if (LoginManager.getInstance().supportsPApi16()) {
                CdrOnlineManager.getInstance().refreshAllCacheAsync();
            } else {
                CallLogManager.getInstance().syncCdrFromServer();
            }
        } else {
            postUpdateEvent(1);
        }
    }

    /**
     * Upserts one extension keyed by ext_id. fastjson's getIntValue yields 0 when ext_id is
     * absent, so such a payload looks up or creates the row with id 0.
     */
    public void saveExtensionFromJson(String jsonData) {
        JSONObject jsonObject = JSON.parseObject(jsonData);
        int extId = jsonObject.getIntValue("ext_id");
        String extNumber = jsonObject.getString("ext_num");
        String firstName = jsonObject.getString("first_name");
        String lastName = jsonObject.getString("last_name");
        String email = jsonObject.getString("email_addr");
        String mobileNumber = jsonObject.getString("mobile_number");
        String callerId = jsonObject.getString("caller_id");
        String imId = jsonObject.getString("im_id");
        String title = jsonObject.getString("title");
        // The lookup decides between insert and update; only a fresh model gets its ext id set,
        // because a stored row already carries it.
        ExtensionModel extension = DbManager.getInstance().getAppDatabase().extensionDao().getByExtId(extId);
        boolean isNew = false;
        if (extension == null) {
            extension = new ExtensionModel();
            extension.setExtId(extId);
            isNew = true;
        }
        extension.setExtension(extNumber);
        // The name is rebuilt from the login's current display format rather than taken from the
        // payload.
        String displayName = buildDisplayName(LoginManager.getInstance().getNameDisplayFormat(), firstName, lastName);
        extension.setFirstName(firstName);
        extension.setLastName(lastName);
        extension.setName(displayName);
        // Must follow setName, because fillPinyin parses getName to derive the sort and search
        // fields.
        fillPinyin(extension);
        extension.setEmail(email);
        extension.setMobile(mobileNumber);
        extension.setCallerid(callerId);
        // Captured before the overwrite so that an IM id change can be detected after saving.
        String oldImId = extension.getImId();
        extension.setImId(imId);
        extension.setTitle(title);
        if (isNew) {
            DbManager.getInstance().getAppDatabase().extensionDao().insert(extension);
        } else {
            DbManager.getInstance().getAppDatabase().extensionDao().update(extension);
        }
        postUpdateEvent(1);
        // getLoginExtension can return null when there is no login result or no stored row.
        ExtensionModel loginExtension = getLoginExtension();
        // Only when the saved row is the logged-in user's does it refresh account details. A
        // changed IM id, including null to non-null, also triggers an IM re-login.
        if (loginExtension != null && extension.getExtId() == loginExtension.getExtId()) {
            AccountManager.getInstance().updateAccountDetail();
            if (!Objects.equals(oldImId, imId)) {
                ImCache.updateLoginInfoReLogin(0);
            }
        }
    }

    /**
     * mergeExtensions uses this to write back the whole stored list after updating it in memory.
     */
    public void saveExtensions(List<ExtensionModel> extensions) {
        DbManager.getInstance().getAppDatabase().extensionDao().insertAll(extensions);
    }

    /**
     * Every caller here passes 1.
     */
    public void postUpdateEvent(int flag) {
        EventBus.getDefault().post(new DurationHolder(flag));
    }

    /**
     * Loads every stored row, hidden ones included, and indexes them by extension number. Each
     * incoming model either updates its matched row in place or is queued as new. Afterwards all
     * stored rows are saved and the new ones inserted. Stored rows missing from the incoming list
     * are kept, not deleted.
     */
    private void mergeExtensions(List<ExtensionModel> extensions, boolean updateVisibility) {
        List<ExtensionModel> existingExtensions = getAllExtensions(false);
        // Synchronized because pool tasks may append to it concurrently.
        List<ExtensionModel> newExtensions = Collections.synchronizedList(new ArrayList<>());
        // Maps extension number to its position in existingExtensions; if two stored rows share a
        // number, the later index wins.
        Map<String, Integer> indexMap = new HashMap<>(existingExtensions.size());
        int size = existingExtensions.size();
        for (int i = 0; i < size; i++) {
            indexMap.put(existingExtensions.get(i).getExtension(), i);
        }
        int count = extensions.size();
        int corePoolSize = TaskPoolManager.getPoolSize();
        int maximumPoolSize = TaskPoolManager.getMaxPoolSize();
        // Threshold example: 399 incoming models merge one by one on this thread, while 400 go to
        // a temporary pool built from TaskPoolManager's core and maximum sizes.
        if (count < 400) {
            for (ExtensionModel extension : extensions) {
                mergeExtension(existingExtensions, newExtensions, indexMap, extension, updateVisibility);
            }
        } else {
            // Large lists are merged on a temporary thread pool
            ExecutorService executor = new ThreadPoolExecutor(
                    corePoolSize,
                    maximumPoolSize,
                    60L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<>(),
                    new ListUtils.NamedThreadFactory("ExtensionTask")
            );
            // One Callable is submitted per incoming model, and the loop below takes exactly count
            // completions before going on.
            CompletionService<Void> completionService = new ExecutorCompletionService<>(executor);
            for (ExtensionModel extension : extensions) {
                completionService.submit(() -> mergeExtensionTask(existingExtensions, newExtensions, indexMap, extension, updateVisibility));
            }
            int completedTasks = 0;
            // take() returns a future even for a task that threw, so failed tasks still count. An
            // interrupt is printed and the loop simply retries, so this method returns only after
            // all count tasks finish.
            while (completedTasks < count) {
                try {
                    completionService.take();
                    completedTasks++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Logger.debug(completedTasks + " task done !");
            // The pool is created per call and shut down here, after every task has been taken.
            executor.shutdown();
        }
        // Runs after every merge has finished, so in-place updates from pool threads are all
        // included in the save.
        saveExtensions(existingExtensions);
        if (ListUtils.isNotEmpty(newExtensions)) {
            // Only when something new was found; the ids from the insert are written back onto
            // these same model objects.
            assignExtensionIds(newExtensions);
        }
    }

    /**
     * Wraps mergeExtension in a Void-returning form so it can be submitted as a Callable to the
     * completion service.
     */
    private Void mergeExtensionTask(List<ExtensionModel> existingExtensions, List<ExtensionModel> newExtensions, Map<String, Integer> indexMap, ExtensionModel extension, boolean hideByDefault) throws Exception {
        mergeExtension(existingExtensions, newExtensions, indexMap, extension, hideByDefault);
        return null;
    }

    /**
     * A match by extension number copies the incoming fields onto the stored model, ext id
     * included, and recomputes pinyin. The photo changes only when the incoming photoVersion is >
     * 0 and differs. For example, stored 2 and incoming 3 deletes the old file and adopts 3, while
     * incoming 0 keeps 2. An empty incoming IM id keeps the stored one.
     */
    private void mergeExtension(List<ExtensionModel> existingExtensions, List<ExtensionModel> newExtensions, Map<String, Integer> indexMap, ExtensionModel extension, boolean hideByDefault) {
        if (indexMap.containsKey(extension.getExtension())) {
            ExtensionModel existing = existingExtensions.get(indexMap.get(extension.getExtension()));
            existing.setCallerid(extension.getCallerid());
            existing.setName(extension.getName());
            existing.setFirstName(extension.getFirstName());
            existing.setLastName(extension.getLastName());
            existing.setExtId(extension.getExtId());
            fillPinyin(existing);
            existing.setEmail(extension.getEmail());
            existing.setMobile(extension.getMobile());
            existing.setClientVersion(extension.getClientVersion());
            existing.setOssphotoaddr(extension.getOssphotoaddr());
            existing.setTitle(extension.getTitle());
            if (extension.getPhotoVersion() > 0 && existing.getPhotoVersion() != extension.getPhotoVersion()) {
                FileUtils.deletePath(existing.getPhotoPath());
                existing.setPhotoVersion(extension.getPhotoVersion());
                existing.setPhotoUri(extension.getPhotoUri());
                updateMyPhoto(existing);
            }
            if (!TextUtils.isEmpty(extension.getImId())) {
                ExtensionModel loginExtension = getLoginExtension();
                // If the matched row is the logged-in user and the IM id differs, the IM session
                // is re-logged in; the comparison must come before setImId overwrites the value.
                if (Objects.equals(existing.getExtension(), loginExtension.getExtension()) && !Objects.equals(existing.getImId(), extension.getImId())) {
                    ImCache.updateLoginInfoReLogin(0);
                }
                existing.setImId(extension.getImId());
            }
            existing.setPresenceInfo(extension.getPresenceInfo());
        } else {
            fillPinyin(extension);
            // A new extension with photoVersion 0 gets the default photo name.
            if (extension.getPhotoVersion() == 0) {
                extension.setPhotoUri("uploadphoto2.jpg");
            }
            // Visibility is 0 (hidden) when hideByDefault is true and 1 otherwise; matched rows
            // keep their stored visibility.
            extension.setVisibility(hideByDefault ? 0 : 1);
            Logger.info("updateExtensionDetail add new extension:%s", extension.toString());
            newExtensions.add(extension);
        }
    }

    /**
     * Acts only for the logged-in user's own row and a non-empty photo address. It downloads into
     * the photo directory under the row's photo name, keeps the file only when the MIME type
     * starts with "image", and otherwise deletes it. Download errors are only logged.
     */
    private void updateMyPhoto(ExtensionModel extension) {
        if (Objects.equals(extension.getExtension(), getLoginUserName())) {
            String photoUrl = extension.getOssphotoaddr();
            if (!TextUtils.isEmpty(photoUrl)) {
                DownloadUtils.getInstance().download(photoUrl, AppStorage.getPhotoDir(), extension.getPhotoUri(), new DownloadUtils.DownloadCallback() {
                    @Override
                    public void onDownloadSuccess(String mimeType) {
                        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image")) {
                            moveMyPhoto(extension.getPhotoUri());
                        } else {
                            FileUtils.deletePath(AppStorage.getPhotoDir() + extension.getPhotoUri());
                        }
                    }

                    @Override
                    public void onDownloadError(Exception e) {
                        Logger.error("updateMyPhoto onDownloadError", e);
                    }
                });
            }
        }
    }

    /**
     * Compares MD5 hashes of the logged-in user's current photo file and the new file. If they
     * match, the old file is renamed onto the new name; otherwise the old file is deleted. Does
     * nothing when there is no login extension.
     */
    private void moveMyPhoto(String newPhotoName) {
        ExtensionModel loginExtension = getInstance().getLoginExtension();
        if (loginExtension != null) {
            File oldPhoto = new File(loginExtension.getPhotoPath());
            File newPhoto = new File(AppStorage.getPhotoPath(newPhotoName));
            boolean isSame = FileHashUtils.compare(FileHashUtils.HashType.MD5, oldPhoto, newPhoto);
            if (isSame) {
                oldPhoto.renameTo(newPhoto);
            } else {
                FileUtils.deletePath(loginExtension.getPhotoPath());
            }
        }
    }

    /**
     * Null or empty parts become "". "first_last" joins first and last with a space, "last_first"
     * reverses them, and any other format concatenates last then first with no space. trim drops
     * the space when one part is empty. Example: ("first_last", "Ann", null) gives "Ann " and then
     * "Ann"; (other, "Li", "Wei") gives "WeiLi".
     */
    public String buildDisplayName(String format, String firstName, String lastName) {
        String fName = TextUtils.isEmpty(firstName) ? "" : firstName;
        String lName = TextUtils.isEmpty(lastName) ? "" : lastName;
        String displayName;
        if (isFirstLastOrder(format)) {
            displayName = fName + " " + lName;
        } else {
            if (isLastFirstOrder(format)) {
                displayName = lName + " " + fName;
            } else {
                displayName = lName + fName;
            }
        }
        return displayName.trim();
    }

    /**
     * Objects.equals makes a null format simply not match.
     */
    public boolean isFirstLastOrder(String format) {
        return Objects.equals(format, "first_last");
    }

    private boolean isLastFirstOrder(String format) {
        return Objects.equals(format, "last_first");
    }

    /**
     * Derives the sort letter, pinyin, acronym and their numeric forms from the current name. The
     * acronym length list is stored as its toString form, such as "[1, 2]", which fillPinyinModel
     * later parses back as a JSON array.
     */
    public void fillPinyin(ExtensionModel extension) {
        PinyinModel pinyinModel = CharacterParser.getInstance().parse(extension.getName());
        extension.setSortLetters(pinyinModel.getFirstLetter());
        extension.setDisplayNamePinyin(pinyinModel.getPinyin());
        extension.setDisplayNamePinyinNum(pinyinModel.getPinyinNum());
        extension.setDisplayNameAcronym(pinyinModel.getAcronym());
        extension.setDisplayNameAcronymNum(pinyinModel.getAcronymNum());
        extension.setDisplayNamePinyinPosition(pinyinModel.getAcronymLenList().toString());
        extension.setPinyinModel(pinyinModel);
    }

    /**
     * Rebuilds the PinyinModel from the stored string fields without parsing the name again.
     * Precondition: sortLetters is non-empty, because charAt(0) throws on an empty string.
     */
    public void fillPinyinModel(ExtensionModel extension) {
        PinyinModel pinyinModel = new PinyinModel();
        pinyinModel.setFirstLetter(extension.getSortLetters().charAt(0));
        pinyinModel.setPinyin(extension.getDisplayNamePinyin());
        pinyinModel.setAcronym(extension.getDisplayNameAcronym());
        pinyinModel.setPinyinNum(extension.getDisplayNamePinyinNum());
        pinyinModel.setAcronymNum(extension.getDisplayNameAcronymNum());
        pinyinModel.setAcronymLenList((ArrayList<Integer>) JSON.parseArray(extension.getDisplayNamePinyinPosition(), Integer.class));
        extension.setPinyinModel(pinyinModel);
    }

    /**
     * Builds an unsaved placeholder from a status entry. The extension number doubles as the name,
     * with empty email and mobile, client version 0, photo version 1 and the default photo name.
     * isPSeries makes it hidden (visibility 0).
     */
    @NonNull
    public ExtensionModel createExtensionFromStatus(ExtensionStatusModel status, boolean isPSeries) {
        ExtensionModel extension = new ExtensionModel();
        extension.setExtId(status.getExtId());
        extension.setExtension(status.getExtension());
        extension.setName(status.getExtension());
        fillPinyin(extension);
        extension.setEmail("");
        extension.setPhotoUri("uploadphoto2.jpg");
        extension.setMobile("");
        extension.setClientVersion(0);
        extension.setPhotoVersion(1);
        extension.setVisibility(isPSeries ? 0 : 1);
        extension.setStatus(status.getStatus());
        extension.setPresenceId(status.getPresenceId());
        return extension;
    }

    /**
     * Posts the update event and logs; removing rows is done by deleteAllExtensions.
     */
    public synchronized void clearExtensions() {
        postUpdateEvent(1);
        Logger.info("清除分机联系人数据");
    }

    /**
     * If the number list contains the logged-in user's extension, a toast is shown and nothing is
     * deleted. Otherwise rows are deleted by id in batches of 999, which stays within SQLite's
     * long-standing default limit on bound parameters. Example: 2500 ids become deletes of 999,
     * 999 and 502. The event is posted only when ids were given.
     */
    public void deleteExtensions(List<String> extensionNumbers, List<Integer> extensionIds) {
        ExtensionModel loginExtension = getInstance().getLoginExtension();
        if (loginExtension != null && extensionNumbers.indexOf(loginExtension.getExtension()) > -1) {
            String errorMsg = App.getInstance().getContext().getString(R.string.extension_delete_fail_hint);
            ToastUtils.show(errorMsg);
            return;
        }
        if (ListUtils.isNotEmpty(extensionIds)) {
            List<List<Integer>> idBatches = ListUtils.partition(extensionIds, 999);
            for (List<Integer> batch : idBatches) {
                DbManager.getInstance().getAppDatabase().extensionDao().deleteByExtIds(batch);
            }
            postUpdateEvent(1);
        }
    }

    public void updateExtension(ExtensionModel extension) {
        DbManager.getInstance().getAppDatabase().extensionDao().update(extension);
    }

    public void updateExtensionPresence(String extId, String presenceSts, String callerName) {
        // Delegates to whichever strategy getExtensionStrategy picks for the current server.
        ExtensionStatusSyncBase strategy = getExtensionStrategy();
        strategy.updateExtensionPresence(extId, presenceSts, callerName);
    }

    public void updateExtensionStatuses(List<ExtensionStatusModel> statusList) {
        ExtensionStatusSyncBase strategy = getExtensionStrategy();
        strategy.onExtensionStatusChanged(statusList);
    }

    public void updateExtensionList(List<ExtensionModel> extensions) {
        DbManager.getInstance().getAppDatabase().extensionDao().updateAll(extensions);
    }

    public void deleteAllExtensions() {
        DbManager.getInstance().getAppDatabase().extensionDao().deleteAll();
    }

    public int getExtensionCount() {
        return DbManager.getInstance().getAppDatabase().extensionDao().countAll();
    }

    /**
     * Copies the list, inserts it, and writes each returned row id onto the model at the same
     * index. The copy holds the same objects, so the caller's list sees the ids too.
     */
    public void assignExtensionIds(List<ExtensionModel> extensions) {
        if (ListUtils.isNotEmpty(extensions)) {
            List<ExtensionModel> tempList = new ArrayList<>(extensions);
            List<Long> insertedIds = DbManager.getInstance().getAppDatabase().extensionDao().insertAll(tempList);
            int size = insertedIds.size();
            for (int i = 0; i < size; i++) {
                tempList.get(i).setId(insertedIds.get(i));
            }
        }
    }

    /**
     * Matches visible rows with a LIKE pattern that wraps the keyword in %, sorts them and
     * rebuilds each PinyinModel. It emits one item of type 1000 for the extension number and one
     * of type 1001 for the mobile, so an extension with both yields two items sharing one object.
     */
    public List<SortModel> searchItems(String keyword) {
        List<ExtensionModel> extensions = DbManager.getInstance().getAppDatabase().extensionDao().searchVisible("%" + keyword + "%");
        List<SortModel> sortModels = new ArrayList<>();
        if (ListUtils.isNotEmpty(extensions)) {
            sortExtensions(extensions);
            for (ExtensionModel extension : extensions) {
                fillPinyinModel(extension);
                if (!TextUtils.isEmpty(extension.getExtension())) {
                    SortModel sortModel = new SortModel();
                    sortModel.setName(extension.getName());
                    sortModel.setPinyinModel(extension.getPinyinModel());
                    sortModel.setSortLetters(extension.getSortLetters());
                    sortModel.setNumber(extension.getExtension());
                    sortModel.setType(1000);
                    sortModel.setItemType(0);
                    sortModel.setObject(extension);
                    sortModels.add(sortModel);
                }
                if (!TextUtils.isEmpty(extension.getMobile())) {
                    SortModel sortModel = new SortModel();
                    sortModel.setName(extension.getName());
                    sortModel.setPinyinModel(extension.getPinyinModel());
                    sortModel.setSortLetters(extension.getSortLetters());
                    sortModel.setNumber(extension.getMobile());
                    sortModel.setType(1001);
                    sortModel.setItemType(0);
                    sortModel.setObject(extension);
                    sortModels.add(sortModel);
                }
            }
        }
        return sortModels;
    }

    /**
     * includeEmail switches to the keyword query that covers email and adds a third item of type
     * 1002 for a non-empty email. Without it, the visible case-insensitive query is used and only
     * number and mobile items are produced.
     */
    public List<SortModel> searchContacts(String keyword, boolean includeEmail, boolean includeMobile) {
        List<ExtensionModel> extensions;
        if (includeEmail) {
            extensions = DbManager.getInstance().getAppDatabase().extensionDao().searchByKeyword("%" + keyword + "%");
        } else {
            extensions = DbManager.getInstance().getAppDatabase().extensionDao().searchVisibleNoCase("%" + keyword + "%");
        }
        List<SortModel> sortModels = new ArrayList<>();
        if (ListUtils.isNotEmpty(extensions)) {
            sortExtensions(extensions);
            for (ExtensionModel extension : extensions) {
                fillPinyinModel(extension);
                if (!TextUtils.isEmpty(extension.getExtension())) {
                    SortModel sortModel = new SortModel();
                    sortModel.setName(extension.getName());
                    sortModel.setPinyinModel(extension.getPinyinModel());
                    sortModel.setSortLetters(extension.getSortLetters());
                    sortModel.setNumber(extension.getExtension());
                    sortModel.setType(1000);
                    sortModel.setItemType(0);
                    sortModel.setObject(extension);
                    sortModels.add(sortModel);
                }
                if (!TextUtils.isEmpty(extension.getMobile())) {
                    SortModel sortModel = new SortModel();
                    sortModel.setName(extension.getName());
                    sortModel.setPinyinModel(extension.getPinyinModel());
                    sortModel.setSortLetters(extension.getSortLetters());
                    sortModel.setNumber(extension.getMobile());
                    sortModel.setType(1001);
                    sortModel.setItemType(0);
                    sortModel.setObject(extension);
                    sortModels.add(sortModel);
                }
                if (includeEmail && !TextUtils.isEmpty(extension.getEmail())) {
                    SortModel sortModel = new SortModel();
                    sortModel.setName(extension.getName());
                    sortModel.setPinyinModel(extension.getPinyinModel());
                    sortModel.setSortLetters(extension.getSortLetters());
                    sortModel.setNumber(extension.getEmail());
                    sortModel.setType(1002);
                    sortModel.setItemType(0);
                    sortModel.setObject(extension);
                    sortModels.add(sortModel);
                }
            }
        }
        return sortModels;
    }

    public ExtensionModel getExtensionByNumber(String number) {
        // Returns null on an unsupported server; otherwise the row is matched by either extension
        // number or mobile.
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            return DbManager.getInstance().getAppDatabase().extensionDao().getByExtOrMobile(number);
        }
        return null;
    }

    public ExtensionModel getExtensionById(int id) {
        // Only visible rows are returned, so a hidden extension yields whatever the DAO returns
        // for no match.
        return DbManager.getInstance().getAppDatabase().extensionDao().getVisibleByExtId(id);
    }

    public ExtensionModel getExtensionByKey(String key) {
        return DbManager.getInstance().getAppDatabase().extensionDao().getByExt(key);
    }

    public void setSynced(boolean value) {
        synced.set(value);
    }

    public boolean isSynced() {
        return synced.get();
    }

    /**
     * Sorts in place with PinyinComparator; an empty list is left untouched.
     */
    public void sortExtensions(List<ExtensionModel> extensions) {
        if (ListUtils.isNotEmpty(extensions)) {
            Collections.sort(extensions, new PinyinComparator());
        }
    }

    /**
     * Order matters: the strategy clears and then reloads its data, and groups or organizations
     * sync only when the server is supported and rows exist. Account details refresh next, and
     * favorites sync on PApi5 servers. synced becomes true only after every step returns, so an
     * exception leaves it unchanged.
     */
    public void syncExtension() {
        Logger.info("ExtensionManager syncExtension start");
        long startTime = System.currentTimeMillis();
        ExtensionStatusSyncBase strategy = getExtensionStrategy();
        strategy.clearData();
        Logger.info("ExtensionManager syncExtensionStatus end");
        strategy.loadData();
        if (LoginManager.getInstance().isCurrentServerSupported() && getExtensionCount() > 0) {
            if (LoginManager.getInstance().isOrganizationEnabled()) {
                OrganizationManager.getInstance().syncOrganizations();
                Logger.info("ExtensionManager syncOrganization end");
            } else {
                ExtGroupManager.getInstance().syncExtGroups();
                Logger.info("ExtensionManager syncExtensionGroup end");
            }
        }
        AccountManager.getInstance().updateAccountDetail();
        if (LoginManager.getInstance().supportsPApi5()) {
            ContactsNotifier.getInstance().syncFavorites();
        }
        Logger.info("ExtensionManager syncExtension end costTime:%d", System.currentTimeMillis() - startTime);
        setSynced(true);
    }

    /**
     * With withGroupInfo, each item's highlight and cache flags are set from ImGroupManager, but
     * only when it has a default group or a cache; otherwise those flags are left as the strategy
     * built them. Each item's object must be an ExtensionModel.
     */
    public List<SortModel> getExtensionItems(boolean withGroupInfo) {
        ExtensionStatusSyncBase strategy = getExtensionStrategy();
        List<SortModel> items = strategy.getItems();
        if (ListUtils.isNotEmpty(items) && withGroupInfo) {
            for (SortModel item : items) {
                ExtensionModel extension = (ExtensionModel) item.getObject();
                if (ImGroupManager.getInstance().isHaveDefault()) {
                    item.setHighlighted(ImGroupManager.getInstance().isExtDefault(extension));
                }
                if (ImGroupManager.getInstance().isHaveCache()) {
                    item.setCache(ImGroupManager.getInstance().isExtCached(extension));
                }
            }
        }
        return items;
    }

    /**
     * Wraps loadExtensions with timing and a debug log of the row count.
     */
    public List<ExtensionModel> getAllExtensions(boolean withConversion) {
        long startTime = System.currentTimeMillis();
        List<ExtensionModel> extensions = loadExtensions(withConversion);
        Logger.debug("从数据库获取所有分机详情耗时：%d,分机总数:%d,是否转化排序:%b", System.currentTimeMillis() - startTime, extensions.size(), withConversion);
        return extensions;
    }

    public List<SortModel> getExtensionItemsByStrategy(boolean highlightDefault, boolean highlightCache) {
        ExtensionStatusSyncBase strategy = getExtensionStrategy();
        return strategy.getFilteredItems(highlightDefault, highlightCache);
    }

    /**
     * The login user name falls back to the register name when empty. Returns null when there is
     * no login result, and the DAO result otherwise.
     */
    public ExtensionModel getLoginExtension() {
        LoginResultModel result = LoginManager.getInstance().getLoginResultModel();
        if (result != null) {
            String username = TextUtils.isEmpty(result.getUserName()) ? result.getRegistername() : result.getUserName();
            return DbManager.getInstance().getAppDatabase().extensionDao().getByExt(username);
        }
        return null;
    }

    public String getLoginUserName() {
        LoginResultModel result = LoginManager.getInstance().getLoginResultModel();
        if (result != null) {
            return TextUtils.isEmpty(result.getUserName()) ? result.getRegistername() : result.getUserName();
        }
        return null;
    }

    /**
     * Supported server with large-extension support uses ExtensionDetailSync, supported server
     * without it uses ExtensionManager2, and an unsupported server uses DimenUtils. The choice is
     * re-evaluated and logged on every call.
     */
    public ExtensionStatusSyncBase getExtensionStrategy() {
        if (LoginManager.getInstance().isCurrentServerSupported()) {
            if (LoginManager.getInstance().isLargeExtSupported()) {
                Logger.info("getExtensionStrategy LargeExt");
                return ExtensionDetailSync.getInstance();
            } else {
                Logger.info("getExtensionStrategy PSeries");
                return ExtensionManager2.getInstance();
            }
        } else {
            Logger.info("getExtensionStrategy SSeries");
            return DimenUtils.getInstance();
        }
    }

    /**
     * Returns an empty list when not logged in. withConversion loads only visible rows, rebuilds
     * each PinyinModel and sorts again with PinyinComparator. Without it, every row including
     * hidden ones comes back in DAO order with no PinyinModel, which is the form mergeExtensions
     * uses.
     */
    private List<ExtensionModel> loadExtensions(boolean withConversion) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            return new ArrayList<>();
        }
        List<ExtensionModel> extensions;
        if (withConversion) {
            extensions = DbManager.getInstance().getAppDatabase().extensionDao().getVisibleSortedByLetters();
        } else {
            extensions = DbManager.getInstance().getAppDatabase().extensionDao().getAllSortedByLetters();
        }
        if (withConversion) {
            if (ListUtils.isNotEmpty(extensions)) {
                for (ExtensionModel extension : extensions) {
                    fillPinyinModel(extension);
                }
            }
            sortExtensions(extensions);
        }
        return extensions;
    }
}
