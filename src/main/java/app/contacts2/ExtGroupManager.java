/*
 * Keeps a local copy of extension groups, their member links and their visibility in the app
 * database in step with the server, and answers list queries about the selected group.
 * syncExtGroups picks the path: a versioned incremental sync through SDK operation 17 that then
 * calls syncGroupPermission (operation 18), or a legacy full rebuild from AppSdk. Visibility flags
 * written by those syncs decide which groups, links and extensions the DAO queries below return.
 * The selected group is held in two places, the in-memory selectedGroupId and the persisted
 * extGroupSelect of GeneralConfigVo, and getCurrentGroup decides which one is read. Group lists
 * are sorted by pinyin with a leading type-1 group pinned first, and member lists become SortModel
 * rows with section start and end flags.
 */
package app.contacts2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.generalconfig.GeneralConfigVo;
import com.jaltalin.linkus.jni.AppSdk;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinComparator;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ExtGroupModel;
import com.jaltalin.linkus.model.ExtGroupRefModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.vo.Passive_list;
import com.jaltalin.linkus.vo.PermissionRuleVo;

import app.calllog.CallLogManager;

import app.core.AppManager;

import calllog.online.CdrOnlineManager;

import app.db.DbManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import log.Logger;

import app.login.CommonVersionManager;
import app.login.ContactsNotifier;
import app.login.LoginManager;
import app.login.SdkApiProvider;

/**
 * Process-wide singleton built lazily with double-checked locking; the volatile field lets a
 * thread that skips the lock still see a fully built instance.
 */
public class ExtGroupManager {
    private static volatile ExtGroupManager single;
    // -2 means no group has been selected yet, -1 is the favorites group
    private int selectedGroupId = -2;

    public static ExtGroupManager getInstance() {
        if (single == null) {
            synchronized (ExtGroupManager.class) {
                if (single == null) {
                    single = new ExtGroupManager();
                }
            }
        }
        return single;
    }

    /**
     * Reads the persisted selection. A stored 0 counts as unset: the first sorted group is written
     * as the new selection, with an insert when no config row exists and a replace otherwise, and
     * is then loaded through getExtGroup. A stored -1 yields a synthetic favorites group. Example:
     * no config row and groups sorted as [id 5, id 8] inserts a row holding 5 and returns
     * getExtGroup(5, true, true).
     */
    private ExtGroupModel resolveDefaultGroup() {
        GeneralConfigVo generalConfigVo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig();
        if (generalConfigVo == null || generalConfigVo.getExtGroupSelect() == 0) {
            List<ExtGroupModel> groups = getExtGroups();
            // With no visible groups nothing is persisted and the method returns null, so an unset
            // selection stays unset.
            if (!ListUtils.isNotEmpty(groups)) {
                return null;
            }
            ExtGroupModel firstGroup = groups.get(0);
            if (generalConfigVo == null) {
                generalConfigVo = new GeneralConfigVo();
                generalConfigVo.setExtGroupSelect(firstGroup.getId());
                DbManager.getInstance().getAppDatabase().generalConfigDao().insert(generalConfigVo);
            } else {
                generalConfigVo.setExtGroupSelect(firstGroup.getId());
                DbManager.getInstance().getAppDatabase().generalConfigDao().replace(generalConfigVo);
            }
        } else if (generalConfigVo.getExtGroupSelect() == -1) {
            ExtGroupModel favoriteGroup = new ExtGroupModel();
            favoriteGroup.setId(-1);
            favoriteGroup.setName(App.getInstance().getContext().getString(R.string.favorite_star));
            favoriteGroup.setCount(ContactsNotifier.getInstance().getExtCount());
            return favoriteGroup;
        }
        // persistSelection is true here, so a stored id whose group no longer exists is replaced
        // in the config row by the first group, not only in memory.
        return getExtGroup(generalConfigVo.getExtGroupSelect(), true, true);
    }

    /**
     * Asks for changes since the stored group version and applies them in a fixed order:
     * full-reload check, link and group deletions, group upserts, new links, then saving the
     * version and syncing permissions. Deleting before inserting lets a group listed in both
     * modify_group_ids and ext_group_member end with only its new links.
     */
    private void syncExtGroupsNew() {
        JSONObject request = new JSONObject();
        request.put("version", CommonVersionManager.getInstance().getGroupVersion());
        ResultModel result = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(17, request.toJSONString());
        // A null result, a nonzero code, an empty body or a missing or nonzero errcode all return
        // before the version is saved, so the next sync asks again from the same version.
        if (result == null || result.getCode() != 0) {
            return;
        }
        String response = result.getObject().toString();
        Logger.info("syncExtGroupNew:%s", response);
        if (TextUtils.isEmpty(response)) {
            return;
        }
        JSONObject responseJson = JSON.parseObject(response);
        Integer errcode = responseJson.getInteger("errcode");
        if (errcode == null || errcode.intValue() != 0) {
            return;
        }
        String mandatoryReload = responseJson.getString("mandatory_reload");
        // A forced reload clears both versions and both group tables, then calls itself so the
        // server sends the full set from the reset version. Resetting the permission version as
        // well makes the syncGroupPermission call at the end reapply all rules to the freshly
        // inserted rows.
        if ("yes".equals(mandatoryReload)) {
            CommonVersionManager.getInstance().resetGroupVersion();
            CommonVersionManager.getInstance().resetPermissionVersion();
            DbManager.getInstance().getAppDatabase().extGroupDao().deleteAll();
            DbManager.getInstance().getAppDatabase().extGroupRefDao().deleteAll();
            syncExtGroupsNew();
            return;
        }
        if (responseJson.containsKey("del_ext_group")) {
            JSONObject deletedGroups = responseJson.getJSONObject("del_ext_group");
            // Ids are comma separated, and a single id has no comma; "3,7" becomes [3, 7] and "9"
            // becomes [9]. Modified groups lose all their links but keep their group rows, so
            // membership can be rebuilt from ext_group_member in the same response.
            String modifyGroupIds = deletedGroups.getString("modify_group_ids");
            if (!TextUtils.isEmpty(modifyGroupIds)) {
                List<Integer> modifiedIds = new ArrayList<>();
                if (modifyGroupIds.contains(",")) {
                    for (String id : modifyGroupIds.split(",")) {
                        // Integer.valueOf throws NumberFormatException on a part that is not a
                        // number, which ends the sync before the version is saved.
                        modifiedIds.add(Integer.valueOf(id));
                    }
                } else {
                    modifiedIds.add(Integer.valueOf(modifyGroupIds));
                }
                DbManager.getInstance().getAppDatabase().extGroupRefDao().deleteByGroupIds(modifiedIds);
            }
            String delGroupIds = deletedGroups.getString("del_group_ids");
            if (!TextUtils.isEmpty(delGroupIds)) {
                List<Integer> deletedIds = new ArrayList<>();
                if (delGroupIds.contains(",")) {
                    for (String id : delGroupIds.split(",")) {
                        deletedIds.add(Integer.valueOf(id));
                    }
                } else {
                    deletedIds.add(Integer.valueOf(delGroupIds));
                }
                // Links are removed before the group rows, so no link is left pointing at a
                // deleted group id.
                DbManager.getInstance().getAppDatabase().extGroupRefDao().deleteByGroupIds(deletedIds);
                DbManager.getInstance().getAppDatabase().extGroupDao().deleteByIds(deletedIds);
            }
        }
        if (responseJson.containsKey("del_ext_group_member")) {
            // Deleted members are grouped by group id, so each delete is limited to its own group.
            // Example: [{g1,e10},{g1,e11},{g2,e10}] becomes {1: {10, 11}, 2: {10}}, giving two
            // delete calls, and extension 10 keeps its links in every other group.
            Map<Integer, Set<Integer>> extIdsByGroup = new HashMap<>();
            JSONArray deletedMembers = responseJson.getJSONArray("del_ext_group_member");
            for (int i = 0; i < deletedMembers.size(); i++) {
                JSONObject member = deletedMembers.getJSONObject(i);
                Integer groupId = Integer.valueOf(member.getInteger("group_id").intValue());
                Set<Integer> extIds = extIdsByGroup.get(groupId);
                if (extIds == null) {
                    extIds = new HashSet<>();
                    extIdsByGroup.put(groupId, extIds);
                }
                extIds.add(Integer.valueOf(member.getInteger("ext_id").intValue()));
            }
            // Each chunk of up to 800 extension ids is deleted together with its own group id
            // only, so just the pairs that were sent lose their ref.
            for (Map.Entry<Integer, Set<Integer>> entry : extIdsByGroup.entrySet()) {
                List<Integer> extIdList = new ArrayList<>(entry.getValue());
                List<Integer> groupIdList = Collections.singletonList(entry.getKey());
                Iterator it = ListUtils.partition(extIdList, 800).iterator();
                while (it.hasNext()) {
                    DbManager.getInstance().getAppDatabase().extGroupRefDao().deleteByGroupAndExtIds(groupIdList, (List) it.next());
                }
            }
        }
        // Each listed group is rebuilt and upserted through saveGroupList. The type is set to 1
        // only when member_select is the "all" value and otherwise keeps the model's default.
        if (responseJson.containsKey("ext_group")) {
            JSONArray groupArray = responseJson.getJSONArray("ext_group");
            List<ExtGroupModel> groupList = new ArrayList<>();
            for (int i = 0; i < groupArray.size(); i++) {
                JSONObject groupJson = groupArray.getJSONObject(i);
                int groupId = groupJson.getInteger("id").intValue();
                String name = groupJson.getString("name");
                String memberSelect = groupJson.getString("member_select");
                ExtGroupModel extGroupModel = new ExtGroupModel();
                if (Objects.equals(memberSelect, ExtGroupModel.MEMBER_SELECT_TYPE_ALL)) {
                    extGroupModel.setType(1);
                }
                extGroupModel.setId(groupId);
                extGroupModel.setName(name);
                // The visibility of an existing row is copied over, so an updated name does not
                // undo visibility earlier applied by syncGroupPermission.
                ExtGroupModel existing = DbManager.getInstance().getAppDatabase().extGroupDao().findVisibleById(groupId);
                if (existing != null) {
                    extGroupModel.setVisibility(existing.getVisibility());
                }
                groupList.add(extGroupModel);
            }
            saveGroupList(groupList);
        }
        if (responseJson.containsKey("ext_group_member")) {
            JSONArray memberArray = responseJson.getJSONArray("ext_group_member");
            List<ExtGroupRefModel> refs = new ArrayList<>();
            for (int i = 0; i < memberArray.size(); i++) {
                JSONObject memberJson = memberArray.getJSONObject(i);
                int groupId = memberJson.getInteger("group_id").intValue();
                // ext_id may hold several comma-separated ids; {"group_id":4,"ext_id":"12,15"}
                // gives links (4,12) and (4,15). Integer.parseInt throws on a part that is not a
                // number.
                String extIdsValue = memberJson.getString("ext_id");
                if (extIdsValue.contains(",")) {
                    for (String extIdValue : extIdsValue.split(",")) {
                        int extId = Integer.parseInt(extIdValue);
                        ExtGroupRefModel extGroupRefModel = new ExtGroupRefModel();
                        extGroupRefModel.setGroup_id(groupId);
                        extGroupRefModel.setExt_id(extId);
                        refs.add(extGroupRefModel);
                    }
                } else {
                    int extId = Integer.parseInt(extIdsValue);
                    ExtGroupRefModel extGroupRefModel = new ExtGroupRefModel();
                    extGroupRefModel.setGroup_id(groupId);
                    extGroupRefModel.setExt_id(extId);
                    refs.add(extGroupRefModel);
                }
            }
            DbManager.getInstance().getAppDatabase().extGroupRefDao().insertAll(refs);
        }
        // The version is stored only once every step above has run, and the permission sync
        // follows so the new rows get their visibility.
        String version = responseJson.getString("version");
        CommonVersionManager.getInstance().saveGroupVersion(version);
        syncGroupPermission();
    }

    /**
     * Rebuilds all groups and links from one full SDK reply. Returns true when nothing was changed
     * (null reply, nonzero errcode, empty visible list), which makes syncExtGroups skip its update
     * event, and false after the local tables were rewritten.
     */
    private boolean syncLegacyExtGroups() {
        long startTime = System.currentTimeMillis();
        String pSeriesVisibleExtGroup = AppSdk.getPSeriesVisibleExtGroup();
        Logger.debug("syncExtGroupOld costTime:%d", System.currentTimeMillis() - startTime);
        // Visible groups are read before anything is changed, so they can be deleted as a whole
        // before the reply is inserted.
        List<ExtGroupModel> groups = getInstance().getExtGroups();
        if (pSeriesVisibleExtGroup == null) {
            return true;
        }
        // OrderedField keeps keys in reply order while the reply is parsed.
        JSONObject response = JSON.parseObject(pSeriesVisibleExtGroup, Feature.OrderedField);
        if (response.getIntValue("errcode") != 0) {
            return true;
        }
        if (response.containsKey("visable_ext_group_list")) {
            List<ExtGroupModel> visibleGroups = JSON.parseArray(response.getString("visable_ext_group_list"), ExtGroupModel.class);
            if (!ListUtils.isNotEmpty(visibleGroups)) {
                return true;
            }
            getInstance().deleteExtGroups(groups);
            DbManager.getInstance().getAppDatabase().extGroupRefDao().deleteAll();
            List<ExtGroupRefModel> refs = new ArrayList<>();
            for (ExtGroupModel extGroupModel : visibleGroups) {
                // Every group from this reply is visible; the new path instead leaves visibility
                // to syncGroupPermission.
                extGroupModel.setVisibility(1);
                // Specific-member groups get one link per listed id and a count equal to the list
                // size. Groups of the "all" type get a link to every extension id in the extension
                // table. Any other member_select value gets no links and keeps its parsed count.
                if (Objects.equals(ExtGroupModel.MEMBER_SELECT_TYPE_SPECIFIC, extGroupModel.getMember_select()) && extGroupModel.getMember_ext_id_list() != null) {
                    extGroupModel.setCount(extGroupModel.getMember_ext_id_list().size());
                    extGroupModel.setType(0);
                    for (Integer memberExtId : extGroupModel.getMember_ext_id_list()) {
                        int extId = memberExtId.intValue();
                        ExtGroupRefModel extGroupRefModel = new ExtGroupRefModel();
                        extGroupRefModel.setExt_id(extId);
                        extGroupRefModel.setGroup_id(extGroupModel.getId());
                        extGroupRefModel.setVisibility(1);
                        refs.add(extGroupRefModel);
                    }
                } else {
                    if (Objects.equals(ExtGroupModel.MEMBER_SELECT_TYPE_ALL, extGroupModel.getMember_select())) {
                        extGroupModel.setType(1);
                        List<Integer> allExtIds = DbManager.getInstance().getAppDatabase().extensionDao().getAllExtIds();
                        extGroupModel.setCount(allExtIds.size());
                        for (Integer allExtId : allExtIds) {
                            int extId = allExtId.intValue();
                            ExtGroupRefModel extGroupRefModel = new ExtGroupRefModel();
                            extGroupRefModel.setExt_id(extId);
                            extGroupRefModel.setGroup_id(extGroupModel.getId());
                            extGroupRefModel.setVisibility(1);
                            refs.add(extGroupRefModel);
                        }
                    }
                }
            }
            saveGroupList(visibleGroups);
            if (ListUtils.isNotEmpty(refs)) {
                DbManager.getInstance().getAppDatabase().extGroupRefDao().insertAll(refs);
            }
            // Extension visibility is derived from the links: every extension is hidden, and then
            // the distinct ids with visible links are shown again in chunks of at most 998 ids per
            // update.
            DbManager.getInstance().getAppDatabase().extensionDao().hideAll();
            List<Integer> refExtIds = DbManager.getInstance().getAppDatabase().extGroupRefDao().findDistinctVisibleExtIds();
            if (ListUtils.isNotEmpty(refExtIds)) {
                Iterator it = ListUtils.partition(refExtIds, 998).iterator();
                while (it.hasNext()) {
                    DbManager.getInstance().getAppDatabase().extensionDao().updateVisibilityByExtIds(1, (List) it.next());
                }
            }
        } else {
            // With no group list in the reply every group, link and extension is cleared or
            // hidden, and false is still returned so listeners refresh.
            getInstance().deleteExtGroups(groups);
            DbManager.getInstance().getAppDatabase().extGroupRefDao().deleteAll();
            DbManager.getInstance().getAppDatabase().extensionDao().hideAll();
        }
        return false;
    }

    public void deleteExtGroups(List<ExtGroupModel> list) {
        DbManager.getInstance().getAppDatabase().extGroupDao().deleteAll(list);
    }

    /**
     * Removes every link of the given extension ids, across all groups, in chunks of at most 999
     * ids per delete.
     */
    public void deleteExtGroupRefs(List<Integer> list) {
        Iterator it = ListUtils.partition(list, 999).iterator();
        while (it.hasNext()) {
            DbManager.getInstance().getAppDatabase().extGroupRefDao().deleteByExtIds((List) it.next());
        }
    }

    /**
     * Returns the visible groups in pinyin order, each with its pinyin model and first letter set.
     * A type-1 group that the DAO returns first is taken out before sorting and put back at the
     * front. Example: [All (type 1), Sales, Admin] gives [All, Admin, Sales]. A null or empty DAO
     * result is returned as it is.
     */
    public List<ExtGroupModel> getExtGroups() {
        List<ExtGroupModel> groups = DbManager.getInstance().getAppDatabase().extGroupDao().findAllVisibleOrdered();
        if (ListUtils.isNotEmpty(groups)) {
            // a leading "all members" group is kept at the top after sorting
            ExtGroupModel firstGroup = groups.get(0);
            if (firstGroup.getType() == 1) {
                groups.remove(firstGroup);
            }
            for (ExtGroupModel group : groups) {
                PinyinModel pinyinModel = CharacterParser.getInstance().parse(group.getName());
                group.setPinyinModel(pinyinModel);
                group.setSortLetters(pinyinModel.getFirstLetter());
            }
            Collections.sort(groups, new PinyinComparator());
            if (firstGroup.getType() == 1) {
                groups.add(0, firstGroup);
            }
        }
        return groups;
    }

    /**
     * Resolves an id to a group. -2 gives null, and -1 gives a synthetic favorites group only when
     * includeFavorite is true; otherwise -1 goes to the DAO like any other id. When no visible row
     * matches, the first sorted group is returned and stored as the selection, in the config row
     * when persistSelection is true and in memory otherwise. Returns null when no visible groups
     * exist.
     */
    public ExtGroupModel getExtGroup(int groupId, boolean persistSelection, boolean includeFavorite) {
        if (groupId == -2) {
            return null;
        }
        if (groupId == -1 && includeFavorite) {
            ExtGroupModel favoriteGroup = new ExtGroupModel();
            favoriteGroup.setId(-1);
            favoriteGroup.setName(App.getInstance().getContext().getString(R.string.favorite_star));
            favoriteGroup.setCount(ContactsNotifier.getInstance().getExtCount());
            return favoriteGroup;
        }
        ExtGroupModel group = DbManager.getInstance().getAppDatabase().extGroupDao().findVisibleById(groupId);
        if (group == null) {
            List<ExtGroupModel> groups = getExtGroups();
            if (ListUtils.isNotEmpty(groups)) {
                group = groups.get(0);
                setSelectedGroup(group.getId(), persistSelection);
            }
        }
        return group;
    }

    public List<Integer> getGroupMemberIds(int groupId) {
        return DbManager.getInstance().getAppDatabase().extGroupRefDao().findExtIdsByGroup(groupId);
    }

    /**
     * Loads group members. Favorites (-1) come from ContactsNotifier; any other group reads its
     * extension ids and fetches the extensions in chunks of at most 998 ids. Each returned
     * extension gets its pinyin model and presence status set, and the whole list is sorted. A
     * group without member ids returns an empty list at once.
     */
    public List<ExtensionModel> getExtensionsByGroup(int groupId) {
        List<ExtensionModel> extensions = new ArrayList<>();
        if (groupId == -1) {
            extensions = ContactsNotifier.getInstance().getExtensions();
        } else {
            List<Integer> extIds = DbManager.getInstance().getAppDatabase().extGroupDao().findExtIdsByGroup(groupId);
            if (!ListUtils.isNotEmpty(extIds)) {
                return extensions;
            }
            Iterator it = ListUtils.partition(extIds, 998).iterator();
            while (it.hasNext()) {
                extensions.addAll(DbManager.getInstance().getAppDatabase().extensionDao().getByExtIds((List) it.next()));
            }
        }
        if (ListUtils.isNotEmpty(extensions)) {
            for (ExtensionModel extensionModel : extensions) {
                ExtensionManager.getInstance().fillPinyinModel(extensionModel);
                extensionModel.setStatusModel(ExtensionStatusManager.getInstance().buildPresenceStatus(extensionModel));
            }
        }
        ExtensionManager.getInstance().sortExtensions(extensions);
        return extensions;
    }

    /**
     * Lazily replaces the unset value -2 with the first sorted group's id in memory only. With no
     * groups it stays -2, which getExtGroup turns into null.
     */
    public int getSelectedGroupId() {
        if (this.selectedGroupId == -2) {
            List<ExtGroupModel> groups = getExtGroups();
            if (ListUtils.isNotEmpty(groups)) {
                setSelectedGroupId(groups.get(0).getId());
            }
        }
        return this.selectedGroupId;
    }

    // index of the last rule that applies to everyone, or 0 if there is none
    private int findDefaultRuleIndex(List<PermissionRuleVo> list) {
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            // The rules are sorted by pos before this is called, so the last blanket rule wins.
            // Example: passive types [2, 1, 2, 1, 2] give index 3, and rules 0 to 2 are then
            // skipped because rule 3 overrides them.
            if (list.get(i).getPassive_type() == 1) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Wraps each member of the group in a SortModel of the given item type. It relies on
     * getExtensionsByGroup returning a sorted list, so extensions sharing a letter sit next to
     * each other.
     */
    public List<SortModel> buildSortModels(int itemType, ExtGroupModel extGroupModel) {
        long currentTimeMillis = System.currentTimeMillis();
        List<ExtensionModel> extensionsByGroup = getExtensionsByGroup(extGroupModel.getId());
        List<SortModel> sortModels = new ArrayList<>();
        if (ListUtils.isNotEmpty(extensionsByGroup)) {
            int size = extensionsByGroup.size();
            String sortLetters = null;
            for (int i = 0; i < size; i++) {
                ExtensionModel extensionModel = extensionsByGroup.get(i);
                SortModel sortModel = new SortModel();
                sortModel.setName(extensionModel.getName());
                sortModel.setItemType(itemType);
                sortModel.setPinyinModel(extensionModel.getPinyinModel());
                sortModel.setSortLetters(extensionModel.getSortLetters());
                sortModel.setObject(extensionModel);
                // Marks section bounds. Letters A, A, B flag items 0 and 2 as first and item 1 as
                // last. An extension with empty sort letters leaves sortLetters empty, so the next
                // item is again marked first and no last flag is set before it.
                if (TextUtils.isEmpty(sortLetters)) {
                    sortModel.setFirst(true);
                    sortLetters = extensionModel.getSortLetters();
                } else if (!Objects.equals(sortLetters, extensionModel.getSortLetters())) {
                    sortLetters = extensionModel.getSortLetters();
                    sortModel.setFirst(true);
                    sortModels.get(sortModels.size() - 1).setLast(true);
                }
                sortModels.add(sortModel);
            }
            AppManager.selectLastItem(sortModels);
            Logger.info("getSortModels() end 耗时时间:%d", Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
        }
        return sortModels;
    }

    /**
     * A null group gives an empty list, favorites (-1) are built by ContactsNotifier, and any
     * other group uses item type 0.
     */
    public List<SortModel> getSortModels(ExtGroupModel extGroupModel) {
        if (extGroupModel == null) {
            return new ArrayList<>();
        }
        if (extGroupModel.getId() == -1) {
            return ContactsNotifier.getInstance().buildContactList(0);
        }
        return buildSortModels(0, extGroupModel);
    }

    public void saveGroupList(List<ExtGroupModel> list) {
        DbManager.getInstance().getAppDatabase().extGroupDao().insertAll(list);
    }

    public boolean hasExtGroups() {
        return ListUtils.isNotEmpty(getExtGroups());
    }

    /**
     * Persisting writes only the config row and leaves selectedGroupId unchanged; the
     * non-persisting path writes only the in-memory field.
     */
    public void setSelectedGroup(int groupId, boolean persist) {
        if (persist) {
            GeneralConfigVo generalConfigVo = DbManager.getInstance().getAppDatabase().generalConfigDao().getConfig();
            if (generalConfigVo == null) {
                GeneralConfigVo newConfig = new GeneralConfigVo();
                newConfig.setExtGroupSelect(groupId);
                DbManager.getInstance().getAppDatabase().generalConfigDao().insert(newConfig);
                return;
            }
            generalConfigVo.setExtGroupSelect(groupId);
            DbManager.getInstance().getAppDatabase().generalConfigDao().replace(generalConfigVo);
            return;
        }
        setSelectedGroupId(groupId);
    }

    public void setSelectedGroupId(int groupId) {
        this.selectedGroupId = groupId;
    }

    /**
     * The incremental path always posts event 3. The legacy path posts it only when
     * syncLegacyExtGroups returned false, meaning it rewrote the tables.
     */
    public void syncExtGroups() {
        if (LoginManager.getInstance().supportsPApi6()) {
            syncExtGroupsNew();
        } else if (syncLegacyExtGroups()) {
            return;
        }
        ExtensionManager.getInstance().postUpdateEvent(3);
    }

    /**
     * Sends the login extension id and the stored permission version, and changes data only when
     * the reply has is_change equal to 1. With no internal_list everything becomes visible.
     * Otherwise the rules are applied in pos order from the last blanket rule, so a later rule
     * overrides an earlier one on the same rows. Afterwards it rebuilds extension visibility and
     * group counts, saves last_version, refreshes call logs and posts event 1.
     */
    public void syncGroupPermission() {
        JSONObject request = new JSONObject();
        request.put("ext_id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        request.put("deal_type", 0);
        request.put("permission_version", CommonVersionManager.getInstance().getPermissionVersion());
        ResultModel result = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(18, request.toJSONString());
        // Failures return before anything is written, so the permission version is left unchanged.
        if (result == null || result.getCode() != 0) {
            return;
        }
        String response = result.getObject().toString();
        Logger.info("syncGroupPermission:%s", response);
        if (TextUtils.isEmpty(response)) {
            return;
        }
        JSONObject responseJson = JSON.parseObject(response);
        Integer errcode = responseJson.getInteger("errcode");
        if (errcode == null || errcode.intValue() != 0) {
            return;
        }
        if (responseJson.getInteger("is_change").intValue() == 1) {
            if (!responseJson.containsKey("internal_list")) {
                DbManager.getInstance().getAppDatabase().extensionDao().updateAllVisibility(1);
                DbManager.getInstance().getAppDatabase().extGroupDao().updateAllVisibility(1);
                DbManager.getInstance().getAppDatabase().extGroupRefDao().updateAllVisibility(1);
            } else {
                List<PermissionRuleVo> rules = responseJson.getJSONArray("internal_list").toJavaList(PermissionRuleVo.class);
                Collections.sort(rules, (rule1, rule2) -> compareByPos(rule1, rule2));
                int i = findDefaultRuleIndex(rules);
                // When no rule covers everyone, findDefaultRuleIndex returned 0 for a rule that is
                // not blanket (or the list is empty), so everything is hidden first and the
                // targeted rules below then reveal or hide specific rows.
                if (rules.isEmpty() || rules.get(i).getPassive_type() != 1) {
                    DbManager.getInstance().getAppDatabase().extensionDao().updateAllVisibility(0);
                    DbManager.getInstance().getAppDatabase().extGroupDao().updateAllVisibility(0);
                    DbManager.getInstance().getAppDatabase().extGroupRefDao().updateAllVisibility(0);
                }
                while (i < rules.size()) {
                    PermissionRuleVo permissionRuleVo = rules.get(i);
                    // select_type 1 makes the targets visible; any other value hides them.
                    int visibility = permissionRuleVo.getSelect_type() == 1 ? 1 : 0;
                    if (permissionRuleVo.getPassive_type() == 1) {
                        DbManager.getInstance().getAppDatabase().extensionDao().updateAllVisibility(visibility);
                        DbManager.getInstance().getAppDatabase().extGroupDao().updateAllVisibility(visibility);
                        DbManager.getInstance().getAppDatabase().extGroupRefDao().updateAllVisibility(visibility);
                    } else {
                        List<Passive_list> passive_list = permissionRuleVo.getPassive_list();
                        if (!ListUtils.isNotEmpty(passive_list)) {
                            // An empty passive list skips only this rule; the remaining rules are
                            // still applied.
                            i++;
                            continue;
                        }
                        HashSet groupIds = new HashSet();
                        HashSet extIds = new HashSet();
                        HashSet affectedGroupIds = new HashSet();
                        for (Passive_list passive : passive_list) {
                            // "g" entries target groups and "e" entries target extensions; entries
                            // of any other type are ignored.
                            if (Objects.equals(passive.getT(), "g")) {
                                groupIds.add(passive.getV());
                            } else if (Objects.equals(passive.getT(), "e")) {
                                extIds.add(passive.getV());
                            }
                        }
                        // A targeted group changes both its own row and every link it holds, in
                        // chunks of at most 998 ids.
                        if (groupIds.size() > 0) {
                            Iterator it = ListUtils.partition(new ArrayList(groupIds), 998).iterator();
                            while (it.hasNext()) {
                                List groupIdChunk = (List) it.next();
                                DbManager.getInstance().getAppDatabase().extGroupDao().updateVisibilityByIds(visibility, groupIdChunk);
                                DbManager.getInstance().getAppDatabase().extGroupRefDao().updateVisibilityByGroupIds(visibility, groupIdChunk);
                            }
                        }
                        // A targeted extension changes its links in every group, and the groups
                        // holding those links are collected so their row visibility can follow.
                        if (extIds.size() > 0) {
                            Iterator it = ListUtils.partition(new ArrayList(extIds), 998).iterator();
                            while (it.hasNext()) {
                                List extIdChunk = (List) it.next();
                                DbManager.getInstance().getAppDatabase().extGroupRefDao().updateVisibilityByExtIds(visibility, extIdChunk);
                                List<Integer> groupIdsOfExts = DbManager.getInstance().getAppDatabase().extGroupRefDao().findGroupIdsByExtIds(extIdChunk);
                                if (ListUtils.isNotEmpty(groupIdsOfExts)) {
                                    affectedGroupIds.addAll(groupIdsOfExts);
                                }
                            }
                        }
                        // Showing an extension shows every group that holds it. Hiding one hides a
                        // group only when that group has no visible links left. Example: group 4
                        // links e1 (visible) and e2; a rule hiding e2 leaves a count of 1, so
                        // group 4 stays visible.
                        if (affectedGroupIds.size() > 0) {
                            ArrayList groupsToUpdate = new ArrayList();
                            if (visibility == 0) {
                                // when hiding, skip groups that still have visible members
                                Iterator it = affectedGroupIds.iterator();
                                while (it.hasNext()) {
                                    Integer groupId = (Integer) it.next();
                                    if (DbManager.getInstance().getAppDatabase().extGroupRefDao().countVisibleInGroup(groupId.intValue()) <= 0) {
                                        groupsToUpdate.add(groupId);
                                    }
                                }
                            } else {
                                groupsToUpdate = new ArrayList(affectedGroupIds);
                            }
                            Iterator it2 = ListUtils.partition(groupsToUpdate, 998).iterator();
                            while (it2.hasNext()) {
                                DbManager.getInstance().getAppDatabase().extGroupDao().updateParentVisibilityByIds(visibility, (List) it2.next());
                            }
                        }
                    }
                    i++;
                }
                // Extension visibility is recomputed from the links: all extensions are hidden,
                // then every extension with a visible link is shown again, in chunks of at most
                // 998 ids.
                DbManager.getInstance().getAppDatabase().extensionDao().hideAll();
                Iterator it3 = ListUtils.partition(DbManager.getInstance().getAppDatabase().extGroupRefDao().findVisibleExtIds(), 998).iterator();
                while (it3.hasNext()) {
                    DbManager.getInstance().getAppDatabase().extensionDao().updateVisibilityByExtIds(1, (List) it3.next());
                }
            }
            // The new version is saved only after the rules have been applied.
            int lastVersion = responseJson.getInteger("last_version").intValue();
            CommonVersionManager.getInstance().savePermissionVersion(lastVersion);
            // The count of each visible group is reset to its number of visible links and written
            // back, so counts follow the new permissions.
            List<ExtGroupModel> groups = getExtGroups();
            if (ListUtils.isNotEmpty(groups)) {
                for (ExtGroupModel extGroupModel : groups) {
                    extGroupModel.setCount(DbManager.getInstance().getAppDatabase().extGroupRefDao().countVisibleInGroup(extGroupModel.getId()));
                }
                DbManager.getInstance().getAppDatabase().extGroupDao().updateAll(groups);
            }
            // Call records are refreshed by the online cache when the server supports API 16 and
            // by a server sync otherwise.
            if (LoginManager.getInstance().supportsPApi16()) {
                CdrOnlineManager.getInstance().refreshAllCacheAsync();
            } else {
                CallLogManager.getInstance().syncCdrFromServer();
            }
            ExtensionManager.getInstance().postUpdateEvent(1);
        }
    }

    /**
     * Orders rules by ascending pos, so a higher pos is applied later and wins.
     */
    private static int compareByPos(PermissionRuleVo permissionRuleVo, PermissionRuleVo permissionRuleVo2) {
        return permissionRuleVo.getPos() - permissionRuleVo2.getPos();
    }

    /**
     * Returns null when the current server is not supported. With useSavedSelection the persisted
     * selection is used, favorites included. Otherwise the in-memory id is resolved and any
     * fallback group is stored only in memory.
     */
    public ExtGroupModel getCurrentGroup(boolean useSavedSelection, boolean includeFavorite) {
        if (!LoginManager.getInstance().isCurrentServerSupported()) {
            return null;
        }
        return useSavedSelection ? resolveDefaultGroup() : getExtGroup(getSelectedGroupId(), false, includeFavorite);
    }

    /**
     * Builds the list rows for whichever group getCurrentGroup resolves, or an empty list when it
     * resolves none.
     */
    public List<SortModel> getCurrentSortModels(boolean useSavedSelection, boolean includeFavorite) {
        return getSortModels(getCurrentGroup(useSavedSelection, includeFavorite));
    }
}
