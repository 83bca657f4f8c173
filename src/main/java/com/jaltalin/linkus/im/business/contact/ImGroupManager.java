/*
 * Keeps one shared record of which extensions a contact picker has chosen. It holds a default list
 * (the signed-in user plus accounts passed in the picker option), a cache list of extensions added
 * during the session, and a separate delete list. Single extensions, extension groups and
 * organizations are added to or removed from the cache, and each add path refuses to push the
 * combined default and cache size past 200. Add paths return 0 on success, -1 for an empty group
 * or organization and -2 for the cap. Group and organization checks compare member ids from
 * ExtGroupManager or OrganizationManager with the extension ids in the chosen lists, while
 * single-extension checks match by extension string. Two further lists hold team members in their
 * original order and sorted by name.
 */
package com.jaltalin.linkus.im.business.contact;

import android.text.TextUtils;

import app.contacts2.ExtGroupManager;
import app.contacts2.OrganizationManager;

import com.jaltalin.linkus.im.ImCache;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.OrganizationModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import log.Logger;

public class ImGroupManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed manager.
     */
    private static volatile ImGroupManager instance;

    private List<ExtensionModel> defaultData = new ArrayList<>();
    private List<ExtensionModel> cacheData = new ArrayList<>();
    private List<ExtensionModel> deleteData = new ArrayList<>();

    //团队成员原始数据、按姓名排序数据
    private List<ExtensionModel> sortList = new ArrayList<>();
    private List<ExtensionModel> originList = new ArrayList<>();

    /**
     * Stays -1 until setExtGroupId is called; nothing in this class reads it except the getter.
     */
    private int extGroupId = -1;

    public static ImGroupManager getInstance() {
        if (instance == null) {
            synchronized (ImGroupManager.class) {
                if (instance == null) {
                    instance = new ImGroupManager();
                }
            }
        }
        return instance;
    }

    /**
     * Counts down the group's member count once for each chosen extension whose id is a member.
     * Example: count 3 and five chosen extensions, three of which are members, gives 3-3=0, so
     * true. An empty group, or one larger than the chosen list, is never reported as selected.
     */
    private boolean isExtGroupSelected(ExtGroupModel extGroup, List<ExtensionModel> selectedList) {
        int extGroupCount = extGroup.getCount();
        if (extGroupCount == 0) {
            return false;
        }

        if (extGroupCount > selectedList.size()) {
            return false;
        }

        List<Integer> extList = ExtGroupManager.getInstance().getGroupMemberIds(extGroup.getId());
        for (ExtensionModel extension : selectedList) {
            if (extList.indexOf(extension.getExtId()) > -1) {
                extGroupCount--;
            }
        }

        return extGroupCount == 0;
    }

    /**
     * Matches by extension string in both the default and cache lists, so a different object with
     * the same extension counts as already selected.
     */
    private boolean isExtSelected(ExtensionModel extension) {
        for (ExtensionModel defaultExt : defaultData) {
            if (Objects.equals(defaultExt.getExtension(), extension.getExtension())) {
                return true;
            }
        }

        for (ExtensionModel cacheExt : cacheData) {
            if (Objects.equals(cacheExt.getExtension(), extension.getExtension())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same countdown as isExtGroupSelected, but the target comes from the size of the member-id
     * list rather than a stored count, and a null or empty member list returns false.
     */
    private boolean isOrgSelected(OrganizationModel org, List<ExtensionModel> selectedList) {
        List<Integer> extList = OrganizationManager.getInstance().getMemberIds(org.getId());

        if (!ListUtils.isNotEmpty(extList)) {
            return false;
        }

        int orgMember = extList.size();
        if (orgMember > selectedList.size()) {
            return false;
        }

        for (ExtensionModel extension : selectedList) {
            if (extList.indexOf(extension.getExtId()) > -1) {
                orgMember--;
            }
        }
        return orgMember == 0;
    }

    public void addDeleteData(ExtensionModel extension) {
        deleteData.add(extension);
    }

    public void clearData() {
        defaultData.clear();
        cacheData.clear();
    }

    /**
     * Builds a new list each call with the defaults first, so callers can change it without
     * touching either source list.
     */
    public List<ExtensionModel> getAllData() {
        List<ExtensionModel> allList = new ArrayList<>();
        allList.addAll(defaultData);
        allList.addAll(cacheData);
        return allList;
    }

    public int getAllSelectedSize() {
        return cacheData.size() + defaultData.size();
    }

    /**
     * Returns the live list, so changes made by the caller alter this manager's state directly.
     */
    public List<ExtensionModel> getCacheData() {
        return cacheData;
    }

    public int getCacheDataSize() {
        return ListUtils.isNotEmpty(cacheData) ? cacheData.size() : 0;
    }

    public List<ExtensionModel> getDefaultData() {
        return defaultData;
    }

    public List<ExtensionModel> getDeleteData() {
        return deleteData;
    }

    public int getExtGroupId() {
        return extGroupId;
    }

    public List<ExtensionModel> getOriginList() {
        return originList;
    }

    public List<ExtensionModel> getSortList() {
        return sortList;
    }

    public boolean isExtCached(ExtensionModel extension) {
        if (ListUtils.isNotEmpty(cacheData)) {
            for (ExtensionModel cacheExt : cacheData) {
                if (Objects.equals(extension.getExtension(), cacheExt.getExtension())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isExtDefault(ExtensionModel extension) {
        for (ExtensionModel defaultExt : defaultData) {
            if (Objects.equals(extension.getExtension(), defaultExt.getExtension())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks against defaults and cache together, so a group counts as chosen even when some of
     * its members came from the defaults.
     */
    public boolean isExtGroupCache(ExtGroupModel extGroup) {
        return isExtGroupSelected(extGroup, getAllData());
    }

    public boolean isExtGroupDefault(ExtGroupModel extGroup) {
        return isExtGroupSelected(extGroup, getDefaultData());
    }

    public boolean isHaveCache() {
        return ListUtils.isNotEmpty(cacheData);
    }

    public boolean isHaveDefault() {
        return ListUtils.isNotEmpty(defaultData);
    }

    /**
     * Reads the delete list from the singleton rather than from this object's field, and matches
     * by extension string.
     */
    public boolean isInDeleteData(ExtensionModel target) {
        List<ExtensionModel> deleteData = ImGroupManager.getInstance().getDeleteData();
        for (ExtensionModel extensionModel : deleteData) {
            if (Objects.equals(extensionModel.getExtension(), target.getExtension())) {
                return true;
            }
        }

        return false;
    }

    public boolean isOrgCache(OrganizationModel org) {
        ImGroupManager imGroupManager = ImGroupManager.getInstance();
        return isOrgSelected(org, imGroupManager.getAllData());
    }

    public boolean isOrgDefault(OrganizationModel org) {
        ImGroupManager imGroupManager = ImGroupManager.getInstance();
        return isOrgSelected(org, imGroupManager.getDefaultData());
    }

    public void removeDeleteData(ExtensionModel extension) {
        // Uses the list's own equals-based lookup, unlike the other removals, which match by
        // extension string.
        if (deleteData.contains(extension)) {
            deleteData.remove(extension);
        }
    }

    /**
     * Only the first cache entry with a matching extension string is removed.
     */
    public void removeExtCache(ExtensionModel extension) {
        ExtensionModel selectedExt = null;
        for (ExtensionModel cacheExt : cacheData) {
            if (Objects.equals(cacheExt.getExtension(), extension.getExtension())) {
                selectedExt = cacheExt;
                break;
            }
        }

        if (selectedExt != null) {
            cacheData.remove(selectedExt);
        }
    }

    public void removeExtGroupCaches(ExtGroupModel extGroup) {
        List<ExtensionModel> removeList = new ArrayList<>();
        List<Integer> extList = ExtGroupManager.getInstance().getGroupMemberIds(extGroup.getId());

        for (ExtensionModel extension : cacheData) {
            if (extList.indexOf(extension.getExtId()) > -1) {
                removeList.add(extension);
            }
        }

        // Removes every cache entry whose id belongs to the group; defaults are never touched.
        if (ListUtils.isNotEmpty(removeList)) {
            cacheData.removeAll(removeList);
        }
    }

    public void removeOrgCaches(OrganizationModel org) {
        List<Integer> extList = OrganizationManager.getInstance().getMemberIds(org.getId());
        List<ExtensionModel> removeList = new ArrayList<>();

        for (ExtensionModel extension : cacheData) {
            if (extList.indexOf(extension.getExtId()) > -1) {
                removeList.add(extension);
            }
        }

        if (ListUtils.isNotEmpty(removeList)) {
            cacheData.removeAll(removeList);
        }
    }

    public void resetDeleteData() {
        deleteData.clear();
    }

    public void resetTeamMemberList() {
        sortList.clear();
        originList.clear();
    }

    public int saveExtCache(ExtensionModel extension) {
        // Example: with 200 already chosen, 200+1 exceeds the cap and -2 is returned without
        // adding. No duplicate check is made here.
        if (getAllSelectedSize() + 1 > 200) {
            return -2;
        }

        cacheData.add(extension);
        return 0;
    }

    public int saveExtGroupCaches(ExtGroupModel extGroup) {
        if (extGroup.getCount() == 0) {
            return -1;
        }

        List<ExtensionModel> addList = new ArrayList<>();
        List<ExtensionModel> extList = ExtGroupManager.getInstance().getExtensionsByGroup(extGroup.getId());

        for (ExtensionModel extension : extList) {
            // Skips extensions already in the defaults or cache, so only new ones count toward the
            // cap.
            if (!isExtSelected(extension)) {
                addList.add(extension);
            }
        }

        // All or nothing: with 190 chosen and 15 new, 205 exceeds 200, so none are added.
        if (addList.size() + getAllSelectedSize() > 200) {
            return -2;
        }

        cacheData.addAll(addList);
        return 0;
    }

    public int saveOrgCaches(OrganizationModel org) {
        List<Integer> orgMember = OrganizationManager.getInstance().getMemberIds(org.getId());
        List<ExtensionModel> extList = OrganizationManager.getInstance().getExtensions(org.getId());
        // An organization with no extensions returns -1 before any lookup against its member ids.
        if (!ListUtils.isNotEmpty(extList)) {
            return -1;
        }

        List<ExtensionModel> addList = new ArrayList<>();
        for (ExtensionModel extension : extList) {
            // Extensions are added only when they are new and their id appears in the
            // organization's member-id list.
            if (!isExtSelected(extension) && orgMember.indexOf(extension.getExtId()) > -1) {
                addList.add(extension);
            }
        }
        if (addList.size() + getAllSelectedSize() > 200) {
            return -2;
        }
        cacheData.addAll(addList);
        return 0;
    }

    /**
     * Appends to defaultData without clearing it, so entries from an earlier call remain until
     * clearData runs. The current user is added even when no accounts were passed in.
     */
    public void setDefaultData(ImContactsActivity.Option option) {
        ArrayList<String> selectedUid = option.alreadySelectedAccounts;
        Logger.log("selectedUid == >" + selectedUid);
        boolean isTeam = !TextUtils.isEmpty(option.teamId);
        ExtensionModel currentExt = ImCache.getExtensionModelByImId(ImCache.getAccount());
        if (currentExt != null) {
            defaultData.add(currentExt);
        }

        if (selectedUid == null || selectedUid.isEmpty()) {
            return;
        }

        // Each uid is resolved to its extension. An entry is skipped when the lookup returns the
        // very object already added for the current user.
        for (String uid : selectedUid) {
            ExtensionModel extModel = ImCache.getExtensionModelByImId(uid);
            if (extModel != null && (currentExt != extModel)) {
                defaultData.add(extModel);
            }
        }
    }

    public void setExtGroupId(int extGroupId) {
        this.extGroupId = extGroupId;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach this manager.
     */
    public void setOriginList(List<ExtensionModel> originList) {
        this.originList = new ArrayList<>(originList);
    }

    public void setSortList(List<ExtensionModel> list) {
        this.sortList = new ArrayList<>(list);
    }
}
