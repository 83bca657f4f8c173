/*
 * Process-wide store for the state of the IM member picker. It keeps preselected members
 * (`defaultData`, including the current account), members picked by the user (`cacheData`),
 * removed members (`deleteData`), team member lists and the current extension group id. Most
 * lookups match members by extension string, but `saveCaches`, `updateCache` and
 * `removeDeleteData` use the model's own `equals`. Preselected plus picked members are capped at
 * 200 in total. Callers reset the state with `clearData` and `resetDeleteData`, which leave the
 * group id and team lists untouched.
 */
package com.jaltalin.linkus.im.business.contact;

import android.text.TextUtils;

import app.contacts2.ExtensionManager;
import app.contacts2.ExtGroupManager;
import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.im.business.contact.extGroup.ImExtGroupModel;
import com.jaltalin.linkus.libs.utils.ListUtils;
import log.Logger;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.model.ExtensionModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ImManager {

    /**
     * `volatile` lets double-checked locking in `getInstance` publish the instance to other
     * threads; access to the lists themselves is not synchronized.
     */
    private static volatile ImManager instance;

    private List<ExtensionModel> defaultData = new ArrayList<>(); // 初始化时选中的成员

    private List<ExtensionModel> cacheData = new ArrayList<>(); // 已选中的成员

    private List<ExtensionModel> deleteData = new ArrayList<>(); // 被移除的成员

    private List<ExtensionModel> sortList = new ArrayList<>(); // 群成员列表

    private List<ExtensionModel> originList = new ArrayList<>(); // 群成员列表

    /**
     * -1 means no group is chosen; the group detail screen resets it to -1 when it is destroyed.
     */
    private int extGroupId = -1;

    public static ImManager getInstance() {
        if (null == instance) {
            synchronized (ImManager.class) {
                if (null == instance) {
                    instance = new ImManager();
                }
            }
        }
        return instance;
    }


    /**
     * Appends without clearing first, so call `clearData` beforehand or earlier defaults will
     * stay. The current account is added first. Each uid is then looked up through `ImCache` by
     * its IM id.
     */
    public void setDefaultData(ImContactsActivity.Option option) {
        ArrayList<String> selectedUid = option.alreadySelectedAccounts;
        Logger.debug("selectedUid == >" + selectedUid);

        ExtensionModel hold = ImCache.getExtensionModelByImId(ImCache.getAccount());
        if (hold != null) {
            defaultData.add(hold);
        }

        boolean isTeam = !TextUtils.isEmpty(option.teamId);

        if (selectedUid != null && !selectedUid.isEmpty()) {
            for (String uid : selectedUid) {
                ExtensionModel holdModel = null;
                if (isTeam) {
                    holdModel = ImCache.getExtensionModelByImId(uid);
                } else {
                    holdModel = ImCache.getExtensionModelByImId(uid);
                }
                // This is a reference check, so only the very same object as the current account's
                // model is skipped.
                if (holdModel != null && hold != holdModel) {
                    defaultData.add(holdModel);
                }
            }
        }
    }

    public List<ExtensionModel> getDefaultData() {
        return defaultData;
    }


    public int getCacheDataSize() {
        if (ListUtils.isNotEmpty(cacheData)) {
            return cacheData.size();
        }
        return 0;
    }


    public List<ExtensionModel> getCacheData() {
        return cacheData;
    }


    /**
     * Two models with the same extension string count as the same member, and a null extension
     * matches a cached null extension.
     */
    public boolean isCached(ExtensionModel extensionModel) {
        if (ListUtils.isNotEmpty(cacheData)) {
            for (ExtensionModel cache : cacheData) {
                if (Objects.equals(extensionModel.getExtension(), cache.getExtension())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isDefault(ExtensionModel extensionModel) {
        for (ExtensionModel cache : defaultData) {
            if (Objects.equals(extensionModel.getExtension(), cache.getExtension())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Removes only the first cached entry whose extension matches.
     */
    public void removeCache(ExtensionModel model) {
        ExtensionModel willDelete = null;
        for (ExtensionModel extensionModel : cacheData) {
            if (Objects.equals(extensionModel.getExtension(), model.getExtension())) {
                willDelete = extensionModel;
                break;
            }
        }

        if (willDelete != null) {
            cacheData.remove(willDelete);
        }
    }


    /**
     * Returns -2 when one more member would pass 200 in total: with 199 selected the add succeeds,
     * with 200 it fails. Duplicates are not checked.
     */
    public int saveCache(ExtensionModel extensionModel) {
        if ((getAllSelectedSize() + 1) > 200) {
            return -2;
        }

        cacheData.add(extensionModel);
        return 0;
    }


    /**
     * Returns a new list with the defaults first, then the picks; changing it does not change the
     * stored data.
     */
    public List<ExtensionModel> getAllData() {
        List<ExtensionModel> all = new ArrayList<>();
        all.addAll(defaultData);
        all.addAll(cacheData);
        return all;
    }

    public int getAllSelectedSize() {
        return cacheData.size() + defaultData.size();
    }




    /**
     * For a select-all group the whole cache is cleared, including members picked outside this
     * group. Otherwise only cached members whose ext id is in the group's id list are removed.
     */
    public void removeCaches(ImExtGroupModel model) {
        if (ExtGroupModel.MEMBER_SELECT_TYPE_ALL.equals(model.getMember_select())) {
            cacheData.clear();
        } else {
            List<Integer> list = model.getMember_ext_id_list();
            List<ExtensionModel> tempList = new ArrayList<>();
            for (ExtensionModel extensionModel : cacheData) {
                if (list.indexOf(extensionModel.getExtId()) > -1) {
                    tempList.add(extensionModel);
                }
            }

            if (ListUtils.isNotEmpty(tempList)) {
                cacheData.removeAll(tempList);
            }
        }
    }

    /**
     * Returns 0 on success, -1 when the group has no ids and is not select-all, and -2 when the
     * limit would be passed. For example, 150 selected plus 60 new makes 210, which is over 200,
     * so nothing is added.
     */
    public int saveCaches(ImExtGroupModel model) {
        List<Integer> list = model.getMember_ext_id_list();
        boolean isAll = ExtGroupModel.MEMBER_SELECT_TYPE_ALL.equals(model.getMember_select());
        if (ListUtils.isNotEmpty(list) || isAll) {
            List<ExtensionModel> tempList = new ArrayList<>(ExtensionManager.getInstance().getAllExtensions(true));
            List<ExtensionModel> tempResult = new ArrayList<>();

            for (ExtensionModel contactScope : tempList) {
                int initIndex = defaultData.indexOf(contactScope);

                int cacheIndex = cacheData.indexOf(contactScope);
                // Skips members that are already preselected or picked, using `equals` through
                // `indexOf`, so each member is added at most once.
                if (initIndex == -1 && cacheIndex == -1 && (isAll || list.indexOf(contactScope.getExtId()) > -1)) {
                    tempResult.add(contactScope);
                }
            }

            if ((tempResult.size() + getAllSelectedSize()) > 200) {
                return -2;
            }

            cacheData.addAll(tempResult);
        } else {
            return -1;
        }

        return 0;
    }


    /**
     * Keeps only cached members still found in the full extension list, using `equals`, and
     * reorders them in that list's order. When any extension groups exist, extensions without a
     * group are dropped.
     */
    public void updateCache() {
        List<ExtensionModel> tempList = ExtensionManager.getInstance().getAllExtensions(true);
        List<ExtensionModel> tempResult = new ArrayList<>();
        if (ListUtils.isNotEmpty(tempList)) {
            for (ExtensionModel contactScope : tempList) {
                if (ExtGroupManager.getInstance().hasExtGroups() && TextUtils.isEmpty(contactScope.getExtGroup())) {
                    continue;
                }

                for (ExtensionModel extensionModel : cacheData) {
                    if (Objects.equals(extensionModel, contactScope)) {
                        tempResult.add(contactScope);
                    }
                }
            }
        }

        cacheData.clear();
        cacheData.addAll(tempResult);
    }

    /**
     * The delete list, the team lists and the group id are not reset here.
     */
    public void clearData() {
        defaultData.clear();
        cacheData.clear();
    }


    public void addDeleteData(ExtensionModel model) {
        deleteData.add(model);
    }


    public List<ExtensionModel> getDeleteData() {
        return deleteData;
    }


    public void resetDeleteData() {
        deleteData.clear();
    }


    /**
     * Matches with `equals`, while `isInDeleteData` matches by extension string.
     */
    public void removeDeleteData(ExtensionModel model) {
        if (deleteData.contains(model)) {
            deleteData.remove(model);
        }
    }


    public boolean isInDeleteData(ExtensionModel model) {
        for (ExtensionModel extensionModel : ImManager.getInstance().getDeleteData()) {
            if (Objects.equals(extensionModel.getExtension(), model.getExtension())) {
                return true;
            }
        }
        return false;
    }


    public int getExtGroupId() {
        return extGroupId;
    }

    public void setExtGroupId(int extGroupId) {
        this.extGroupId = extGroupId;
    }


    public List<ExtensionModel> getSortList() {
        return sortList;
    }

    /**
     * Stores the list passed in, so `resetTeamMemberList` later clears that same list.
     */
    public void setSortList(List<ExtensionModel> sortList) {
        this.sortList = sortList;
    }

    public List<ExtensionModel> getOriginList() {
        return originList;
    }

    public void setOriginList(List<ExtensionModel> originList) {
        this.originList = originList;
    }

    public void resetTeamMemberList() {
        sortList.clear();
        originList.clear();
    }
}
