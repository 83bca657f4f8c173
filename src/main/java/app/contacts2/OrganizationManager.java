/*
 * Keeps a local copy of the organization directory and of its visibility rules, and builds the
 * lists used to browse and search it. syncOrganizations sends the stored organization version as
 * SDK operation 11 and applies deletions, then inserts organizations and member refs, then saves
 * the new version. After that it either runs syncPermissions (operation 18) or marks everything
 * visible, and finally posts OrganizationChangeEvent. Visibility lives in three places: extension
 * rows, organization rows (own and parent visibility) and organization-member refs.
 * syncPermissions rewrites these flags from ordered rules and then derives extension visibility
 * from the refs. The breadcrumbs list holds the browsing path as shared mutable state, which
 * resolveCurrentName, pop and trimBreadcrumbsAfter read and change. Item types used: 0 for an
 * extension, 11 for an organization, 12 for the mine node and 13 for the root header.
 */
package app.contacts2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinComparator;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.CommonModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExtensionStatusModel;
import com.jaltalin.linkus.model.OrganizationModel;
import com.jaltalin.linkus.model.OrganizationRefModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.vo.Passive_list;
import com.jaltalin.linkus.vo.PermissionRuleVo;

import app.calllog.CallLogManager;

import event.OrganizationChangeEvent;

import calllog.online.CdrOnlineManager;

import app.db.DbManager;

import log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.login.ContactsNotifier;
import app.login.CommonVersionManager;
import app.login.LoginManager;
import app.login.SdkApiProvider;

public class OrganizationManager {
    // 面包屑的节点(组织或者当前成员)
    private final LinkedList<SortModel> breadcrumbs = new LinkedList<>();
    /**
     * Null until resolveCurrentName is called. getCurrentName returns whatever that last call
     * produced.
     */
    private String currentName;

    private static volatile OrganizationManager instance;

    public static OrganizationManager getInstance() {
        if (instance == null) {
            synchronized (OrganizationManager.class) {
                if (instance == null) {
                    instance = new OrganizationManager();
                }
            }
        }
        return instance;
    }

    @Nullable
    public String resolveCurrentName() {
        // Returns the breadcrumb id path when breadcrumbs exist, otherwise the name of the first
        // visible organization under parent 0. When there is neither, the result is null.
        currentName = buildPathString();
        if (currentName == null) {
            List<OrganizationModel> rootOrganizations = DbManager.getInstance().getAppDatabase().organizationDao().getVisibleChildren(0);
            if (ListUtils.isNotEmpty(rootOrganizations)) {
                currentName = rootOrganizations.get(0).getName();
            }
        }
        return currentName;
    }

    @Nullable
    public String buildPathString() {
        if (ListUtils.isNotEmpty(breadcrumbs)) {
            StringBuilder path = new StringBuilder();
            for (SortModel sortModel : breadcrumbs) {
                // 12: 我的节点
                if (sortModel.getItemType() == 12) {
                    path.append("/").append(-1);
                } else {
                    OrganizationModel component = (OrganizationModel) sortModel.getObject();
                    path.append("/").append(component.getId());
                }
            }
            // For example, breadcrumbs [mine, org 5, org 9] build "/-1/5/9", and removing the
            // first slash gives "-1/5/9". The mine node is written as -1.
            return path.toString().replaceFirst("/", "");
        }
        return null;
    }

    /**
     * Builds one name path for each visible organization that holds the extension, and returns
     * null when there are none. The tree list is reversed before the names are joined.
     */
    public List<String> getPaths(int orgId) {
        List<Integer> pathIds = DbManager.getInstance().getAppDatabase().organizationDao().getVisibleOrgIdsForExtension(orgId);
        if (ListUtils.isNotEmpty(pathIds)) {
            List<String> paths = new ArrayList<>();
            for (Integer pathId : pathIds) {
                List<OrganizationModel> organizations = DbManager.getInstance().getAppDatabase().organizationDao().getVisibleOrganizationTree(pathId);
                Collections.reverse(organizations);
                StringBuilder path = new StringBuilder();
                for (OrganizationModel organization : organizations) {
                    // A top-level organization (parent_id 0) only appears when multi-org is
                    // enabled. With the tree Root > Sales > East, the path is "Root/Sales/East"
                    // when it is on and "Sales/East" when it is off.
                    if (organization.getParent_id() == 0) {
                        if (isMultiOrgEnabled()) {
                            path.append("/").append(organization.getName());
                        }
                    } else {
                        path.append("/").append(organization.getName());
                    }
                }
                paths.add(path.toString().replaceFirst("/", ""));
            }
            // An organization that is only the hidden root yields an empty string. When there are
            // several paths, List.remove drops the first empty string only; a single empty path is
            // kept.
            if (paths.size() > 1) {
                paths.remove("");
            }
            return paths;
        }
        return null;
    }

    public String getCurrentName() {
        return currentName;
    }

    /**
     * 多层级组织
     */
    public boolean isMultiOrgEnabled() {
        // This reads the enb_organization_root value that syncOrganizations saves.
        return CommonVersionManager.getInstance().getEnbOrganizationRoot() > -1;
    }


    // ---------------- sync pull down begin ----------------

    /**
     * 拉取组织结构
     */
    public void syncOrganizations() {
        JSONObject params = new JSONObject();
        params.put("version", CommonVersionManager.getInstance().getOrgVersion());
        // Operation 11 is an incremental pull from the stored organization version.
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(11, params.toJSONString());
        if (resultModel != null && resultModel.getCode() == 0) {
            String resultData = resultModel.getObject().toString();
            Logger.info("syncOrganization:%s", resultData);
            if (!TextUtils.isEmpty(resultData)) {
                JSONObject jsonObject = JSON.parseObject(resultData);
                Integer errcode = jsonObject.getInteger("errcode");
                if (errcode != null && errcode == 0) {
                    // A forced reload wipes the organization and ref tables and resets both
                    // versions. It then recurses to pull again from the reset version, and returns
                    // so that this reply's other fields are not applied.
                    if (Objects.equals(jsonObject.getString("mandatory_reload"), "yes")) {
                        DbManager.getInstance().getAppDatabase().organizationDao().deleteAll();
                        DbManager.getInstance().getAppDatabase().organizationRefDao().deleteAll();
                        CommonVersionManager.getInstance().resetOrgVersion();
                        CommonVersionManager.getInstance().resetPermissionVersion();
                        syncOrganizations();
                        return;
                    }

                    // 删除的目录，以及下级内容
                    JSONArray delOrgArray = jsonObject.getJSONArray("del_organization");
                    if (ListUtils.isNotEmpty(delOrgArray)) {
                        for (JSONObject obj : (Iterable<JSONObject>) (Iterable) delOrgArray) {
                            String orgId = obj.getString("org_id");
                            String extId = obj.getString("ext_id");
                            if (!TextUtils.isEmpty(orgId)) {
                                // The ids are comma-separated, so "3,7,12" becomes [3, 7, 12]. A
                                // non-numeric part throws a NumberFormatException from
                                // Integer.valueOf.
                                String[] pathIdArray = orgId.split(",");
                                List<Integer> pathIdList = new ArrayList<>();
                                for (String pathIdStr : pathIdArray) {
                                    pathIdList.add(Integer.valueOf(pathIdStr));
                                }
                                // Batches of 999 keep each SQL IN list within the limit noted
                                // further down.
                                for (List<Integer> ids : ListUtils.partition(pathIdList, 999)) {
                                    // 删除这些路径下面的组织
                                    DbManager.getInstance().getAppDatabase().organizationDao().deleteByIds(ids);
                                    // 删除这些路径下面的成员
                                    DbManager.getInstance().getAppDatabase().organizationRefDao().deleteByOrgIds(ids);
                                }
                            }
                            if (!TextUtils.isEmpty(extId)) {
                                String[] pathIdArray = extId.split(",");
                                List<Integer> extIds = new ArrayList<>();
                                for (String pathIdStr : pathIdArray) {
                                    extIds.add(Integer.valueOf(pathIdStr));
                                }
                                // Only the organization membership refs are deleted here;
                                // extension rows are kept.
                                removeMemberRefs(extIds);
                            }
                        }
                    }

                    // 新增的目录，更新的内容
                    JSONArray orgArray = jsonObject.getJSONArray("organization");
                    if (ListUtils.isNotEmpty(orgArray)) {
                        List<OrganizationModel> orgList = orgArray.toJavaList(OrganizationModel.class);
                        for (OrganizationModel organization : orgList) {
                            // The pinyin fields are computed when a row is saved, so restorePinyin
                            // can rebuild them later without parsing the name again.
                            fillPinyin(organization);

                            OrganizationModel existOrg = DbManager.getInstance().getAppDatabase().organizationDao().getOrganizationById(organization.getId());
                            if (existOrg != null) {
                                // Copying the stored visibility keeps an incremental update from
                                // resetting flags that syncPermissions set earlier.
                                organization.setParentVisibility(existOrg.getParentVisibility());
                                organization.setVisibility(existOrg.getVisibility());
                            }
                        }
                        DbManager.getInstance().getAppDatabase().organizationDao().insertAll(orgList);
                    }
                    JSONArray memberArray = jsonObject.getJSONArray("organization_member");
                    if (ListUtils.isNotEmpty(memberArray)) {
                        List<OrganizationRefModel> refList = memberArray.toJavaList(OrganizationRefModel.class);
                        DbManager.getInstance().getAppDatabase().organizationRefDao().insertAll(refList);
                    }
                    String version = jsonObject.getString("version");
                    int enb_organization_root = jsonObject.getIntValue("enb_organization_root");
                    // The version is saved only after deletions and inserts, so an exception
                    // before this point leaves the old version for the next pull.
                    CommonVersionManager.getInstance().saveOrgVersion(version, enb_organization_root);

                    // Without permission support, every extension, organization and ref is made
                    // visible (1).
                    if (LoginManager.getInstance().supportsPApi6()) {
                        OrganizationManager.getInstance().syncPermissions();
                    } else {
                        DbManager.getInstance().getAppDatabase().extensionDao().updateAllVisibility(1);
                        DbManager.getInstance().getAppDatabase().organizationDao().updateVisibilityAll(1);
                        DbManager.getInstance().getAppDatabase().organizationRefDao().updateVisibilityAll(1);
                    }

                    // 广播消息，目录树跟成员列表都要刷新数据
                    EventBus.getDefault().post(new OrganizationChangeEvent());
                }
            }
        }
    }

    /**
     * 拉取组织结构禁区
     */
    public void syncPermissions() {
        // Permission version 0 means a full resync, so everything is hidden first and rebuilt from
        // the reply.
        if (CommonVersionManager.getInstance().getPermissionVersion() == 0) {
            DbManager.getInstance().getAppDatabase().extensionDao().updateAllVisibility(0);
            DbManager.getInstance().getAppDatabase().organizationDao().resetVisibility();
            DbManager.getInstance().getAppDatabase().organizationRefDao().updateVisibilityAll(0);
        }
        JSONObject params = new JSONObject();
        params.put("ext_id", ExtensionManager.getInstance().getLoginExtension().getExtId());
        params.put("deal_type", 1);
        params.put("permission_version", CommonVersionManager.getInstance().getPermissionVersion());
        ResultModel res = SdkApiProvider.getInstance().getSdkApi().commonJniOperateBlock(18, params.toJSONString());

        if (res != null && res.getCode() == 0) {
            String resultData = res.getObject().toString();
            Logger.info("syncOrgPermission:%s", resultData);
            if (!TextUtils.isEmpty(resultData)) {
                JSONObject jsonObject = JSON.parseObject(resultData);
                Integer errcode = jsonObject.getInteger("errcode");
                if (errcode != null && errcode == 0) {
                    Integer is_change = jsonObject.getInteger("is_change");
                    // When is_change is not 1, nothing is written and the stored permission
                    // version stays the same.
                    if (is_change == 1) {
                        // 无internal_list字段，就是有全局权限，保存成员和组织以及他们的可见父目录
                        if (!jsonObject.containsKey("internal_list")) {
                            DbManager.getInstance().getAppDatabase().extensionDao().updateAllVisibility(1);
                            DbManager.getInstance().getAppDatabase().organizationDao().updateVisibilityAll(1);
                            DbManager.getInstance().getAppDatabase().organizationRefDao().updateVisibilityAll(1);
                        } else {
                            JSONArray internal_list = jsonObject.getJSONArray("internal_list");
                            List<PermissionRuleVo> rules = internal_list.toJavaList(PermissionRuleVo.class);
                            // 按pos排序
                            Collections.sort(rules, OrganizationManager::compareByPos);
                            // 找到默认规则的索引
                            int defaultRuleIndex = findDefaultRuleIndex(rules);
                            // 传过来的数据最后的默认规则不是全局权限，则先把可见父目录用全局来更新
                            if (rules.isEmpty() || rules.get(defaultRuleIndex).getPassive_type() != 1) {
                                DbManager.getInstance().getAppDatabase().extensionDao().updateAllVisibility(0);
                                DbManager.getInstance().getAppDatabase().organizationDao().resetVisibility();
                                DbManager.getInstance().getAppDatabase().organizationRefDao().updateVisibilityAll(0);
                            }

                            // 逐一将规则进行应用
                            for (int i = defaultRuleIndex; i < rules.size(); i++) {
                                PermissionRuleVo rule = rules.get(i);
                                // 可见父目录
                                int parentVisibility = rule.getSelect_type() == 1 ? 1 : 0;
                                // 如果是默认权限
                                if (rule.getPassive_type() == 1) {
                                    // 则目录和成员的可见父目录都要更新
                                    DbManager.getInstance().getAppDatabase().extensionDao().updateAllVisibility(parentVisibility);
                                    DbManager.getInstance().getAppDatabase().organizationDao().updateVisibilityAll(parentVisibility);
                                    DbManager.getInstance().getAppDatabase().organizationRefDao().updateVisibilityAll(parentVisibility);
                                } else {// 被动规则
                                    List<Passive_list> passiveList = rule.getPassive_list();
                                    // An empty passive list skips only this rule; the remaining
                                    // rules are still applied.
                                    if (!ListUtils.isNotEmpty(passiveList)) {
                                        continue;
                                    }

                                    Set<Integer> organizationSet = new HashSet<>();
                                    Set<Integer> extSet = new HashSet<>();
                                    Set<Integer> parentOrgSet = new HashSet<>();
                                    // 逐一查找可见范围
                                    for (Passive_list passive : passiveList) {
                                        // For "o", the organization's whole subtree gets the
                                        // rule's value, and its ancestors (excluding itself) are
                                        // collected as parents. For "e", the extension's refs get
                                        // the value, and the organizations holding it are
                                        // collected as parents.
                                        if (Objects.equals(passive.getT(), "o")) {
                                            int orgId = passive.getV();
                                            List<Integer> memberIds = DbManager.getInstance().getAppDatabase().organizationDao().getSubtreeIds(orgId);
                                            organizationSet.addAll(memberIds);
                                            List<Integer> parentOrgIds = DbManager.getInstance().getAppDatabase().organizationDao().getAncestorIds(orgId);
                                            parentOrgIds.remove(Integer.valueOf(orgId));
                                            parentOrgSet.addAll(parentOrgIds);
                                        } else if (Objects.equals(passive.getT(), "e")) {
                                            extSet.add(passive.getV());
                                            List<Integer> parentOrgIds = DbManager.getInstance().getAppDatabase().organizationDao().getAncestorIdsForExtension(passive.getV());
                                            parentOrgSet.addAll(parentOrgIds);
                                        }
                                    }
                                    // 更新可见成员
                                    if (organizationSet.size() > 0) {
                                        // Batches of 997 keep the IN lists within the SQL
                                        // parameter limit.
                                        List<List<Integer>> groups = ListUtils.partition(new ArrayList<>(organizationSet), 997);
                                        for (List<Integer> group : groups) {
                                            DbManager.getInstance().getAppDatabase().organizationRefDao().updateVisibilityByOrgIds(parentVisibility, group);
                                            DbManager.getInstance().getAppDatabase().organizationDao().updateVisibilityByIds(parentVisibility, group);
                                        }
                                    }
                                    if (extSet.size() > 0) {
                                        List<List<Integer>> groups = ListUtils.partition(new ArrayList<>(extSet), 997);
                                        for (List<Integer> group : groups) {
                                            DbManager.getInstance().getAppDatabase().organizationRefDao().updateVisibilityByExtIds(parentVisibility, group);
                                        }
                                    }

                                    // 更新可见父目录
                                    if (parentOrgSet.size() > 0) {
                                        List<Integer> visibleParentIds = new ArrayList<>();
                                        // When hiding, a parent is skipped if it still has a
                                        // visible member ref or a visible subtree, so paths to
                                        // content that is still visible stay open. When showing,
                                        // every collected parent is marked.
                                        if (parentVisibility == 0) {
                                            // 视角只能查看授权的成员，那么授权规则时需要查看的父目录，并且该父目录没有任何成员可见或者子目录可见
                                            for (Integer orgId : parentOrgSet) {
                                                if (DbManager.getInstance().getAppDatabase().organizationDao().countVisibleExtensionRefs(orgId) > 0
                                                        || DbManager.getInstance().getAppDatabase().organizationDao().countVisibleSubtree(orgId) > 0) {
                                                    continue;
                                                }
                                                visibleParentIds.add(orgId);
                                            }
                                        } else {
                                            visibleParentIds = new ArrayList<>(parentOrgSet);
                                        }

                                        List<List<Integer>> groups = ListUtils.partition(visibleParentIds, 999);
                                        for (List<Integer> group : groups) {
                                            DbManager.getInstance().getAppDatabase().organizationDao().updateParentVisibilityByIds(parentVisibility, group);
                                        }
                                    }
                                }
                            }

                            // 无论权限如何，如果不是全局权限，那么需要处理特殊的根目录
                            DbManager.getInstance().getAppDatabase().extensionDao().hideAll();
                            // IN最大值为999，特殊处理人超过999个的时候，分批查询
                            List<List<Integer>> groups = ListUtils.partition(DbManager.getInstance().getAppDatabase().organizationRefDao().getVisibleExtIds(), 998);
                            for (List<Integer> group : groups) {
                                DbManager.getInstance().getAppDatabase().extensionDao().updateVisibilityByExtIds(1, group);
                            }
                        }
                        int last_version = jsonObject.getInteger("last_version");
                        // The version is saved only on the is_change path, after all flags are
                        // written. Call records and extension listeners are refreshed afterwards.
                        CommonVersionManager.getInstance().savePermissionVersion(last_version);
                        if (LoginManager.getInstance().supportsPApi16()) {
                            CdrOnlineManager.getInstance().refreshAllCacheAsync();
                        } else {
                            CallLogManager.getInstance().syncCdrFromServer();
                        }
                        ExtensionManager.getInstance().postUpdateEvent(1);
                    }//end is_change
                }
            }
        }
    }

    /**
     * 找到默认组织规则index
     *
     * @param rules 组织结构规则列表
     */
    private int findDefaultRuleIndex(List<PermissionRuleVo> rules) {
        // Returns the index of the last global rule (passive type 1), or 0 when there is none. For
        // pos-sorted types [2, 1, 2, 1, 2] the result is 3, so only rules 3 and 4 are applied.
        int index = 0;
        for (int i = 0; i < rules.size(); i++) {
            PermissionRuleVo rule = rules.get(i);
            if (rule.getPassive_type() == 1) {
                index = i;
            }
        }
        return index;
    }

    private static int compareByPos(PermissionRuleVo a, PermissionRuleVo b) {
        // The result is negative when a has the smaller pos, which gives ascending order.
        return a.getPos() - b.getPos();
    }

    // ---------------- sync pull down end ----------------


    // ---------------- get item for show begin ----------------

    public List<SortModel> getTreeItems(int parentId) {
        // Same as buildItems, but without the mine message node.
        return buildItems(parentId, false);
    }

    /**
     * The output order is: the mine message (type 12, only when showMine is set and the count is
     * above 0), then the root header (type 13), then visible child organizations (type 11), then
     * sorted visible extensions (type 0). The first child organization and the first extension
     * each get first. Only the last extension gets last.
     */
    public List<SortModel> buildItems(int parentId, boolean showMine) {
        List<SortModel> items = new ArrayList<>();
        int messageCount = ContactsNotifier.getInstance().getExtCount();
        if (showMine && messageCount > 0) {
            SortModel mineMessage = new SortModel();
            // 12: 我的消息
            mineMessage.setItemType(12);
            mineMessage.setObject(new CommonModel(messageCount));
            items.add(mineMessage);
        }
        // The root header is shown only for parent 1 with multi-org enabled and a stored
        // organization with id 1.
        if (parentId == 1 && OrganizationManager.getInstance().isMultiOrgEnabled() && getRootOrganization() != null) {
            SortModel company = new SortModel();
            // 13: 根组织
            company.setItemType(13);
            company.setObject(new CommonModel(getRootOrganization().getName()));
            items.add(company);
        }

        // 子目录
        List<OrganizationModel> modelList = DbManager.getInstance().getAppDatabase().organizationDao().getVisibleChildren(parentId);
        if (ListUtils.isNotEmpty(modelList)) {
            int size = modelList.size();
            for (int i = 0; i < size; i++) {
                OrganizationModel component = modelList.get(i);
                SortModel item = new SortModel();
                // 11: 组织
                item.setItemType(11);
                item.setObject(component);
                // The stored sort letters must be non-empty; restorePinyin reads their first
                // character.
                restorePinyin(component);
                item.setSortLetters(component.getSortLetters());
                item.setPinyinModel(component.getPinyinModel());
                item.setName(component.getName());
                item.setFirst(i == 0);
                items.add(item);
            }
        }

        // 成员
        List<ExtensionModel> extensions = DbManager.getInstance().getAppDatabase().organizationDao().getVisibleExtensions(parentId);
        if (ListUtils.isNotEmpty(extensions)) {
            ExtensionManager.getInstance().sortExtensions(extensions);

            int size = extensions.size();
            for (int i = 0; i < size; i++) {
                ExtensionModel extension = extensions.get(i);
                ExtensionStatusModel statusModel = ExtensionStatusManager.getInstance().buildPresenceStatus(extension);
                // A null status leaves the extension's previous status model in place.
                if (statusModel != null) {
                    extension.setStatusModel(statusModel);
                }

                SortModel item = new SortModel();
                // 0: 分机
                item.setItemType(0);
                item.setObject(extension);
                // Pinyin is filled before the sort letters are copied, so the extension carries
                // them when the item is built.
                ExtensionManager.getInstance().fillPinyinModel(extension);
                item.setSortLetters(extension.getSortLetters());
                item.setPinyinModel(extension.getPinyinModel());
                item.setName(extension.getName());
                item.setFirst(i == 0);
                item.setLast(i == size - 1);
                items.add(item);
            }
        }
        // Under parent 1, any single item is cleared, not only a lone mine message.
        if (items.size() == 1 && parentId == 1) {
            // 如果没开启多组织功能，只有我的消息，不显示，设置列表为空
            items.clear();
        }
        return items;
    }

    public List<SortModel> searchOrganizations(String word) {
        List<SortModel> searchedItems = new ArrayList<>();

        // The word is wrapped in % for a LIKE match, so % or _ inside it act as wildcards.
        List<OrganizationModel> organizations = DbManager.getInstance().getAppDatabase().organizationDao().searchVisible("%" + word + "%");
        if (ListUtils.isNotEmpty(organizations)) {
            sortOrganizations(organizations);

            int size = organizations.size();
            for (int i = 0; i < size; i++) {
                OrganizationModel organization = organizations.get(i);
                restorePinyin(organization);
                SortModel item = new SortModel();
                item.setName(organization.getName());
                item.setPinyinModel(organization.getPinyinModel());
                item.setSortLetters(organization.getSortLetters());
                item.setItemType(11);
                item.setObject(organization);
                item.setFirst(i == 0);
                item.setLast(i == size - 1);
                searchedItems.add(item);
            }
        }
        return searchedItems;
    }

    /**
     * 对目录做拼音排序
     */
    private void sortOrganizations(List<OrganizationModel> organizations) {
        if (ListUtils.isNotEmpty(organizations)) {
            Collections.sort(organizations, new PinyinComparator());
        }
    }

    private void fillPinyin(OrganizationModel model) {
        // The acronym lengths are stored as the list's text, such as [2, 3], which JSON.parseArray
        // in restorePinyin reads back.
        PinyinModel pinyinModel = CharacterParser.getInstance().parse(model.getName());
        model.setSortLetters(pinyinModel.getFirstLetter());
        model.setDisplayNamePinyin(pinyinModel.getPinyin());
        model.setDisplayNameAcronym(pinyinModel.getAcronym());
        model.setDisplayNamePinyinPosition(pinyinModel.getAcronymLenList().toString());
    }

    /**
     * 恢复组织拼音字段
     */
    private void restorePinyin(OrganizationModel model) {
        PinyinModel pinyinModel = new PinyinModel();
        // charAt(0) throws when the stored sort letters are empty.
        pinyinModel.setFirstLetter(model.getSortLetters().charAt(0));
        pinyinModel.setPinyin(model.getDisplayNamePinyin());
        pinyinModel.setAcronym(model.getDisplayNameAcronym());
        // The cast relies on fastjson's parseArray returning an ArrayList.
        pinyinModel.setAcronymLenList((ArrayList<Integer>) JSON.parseArray(model.getDisplayNamePinyinPosition(), Integer.class));
        model.setPinyinModel(pinyinModel);
    }
    // ---------------- get item for show end ----------------

    // ---------------- breadcrumbs begin ----------------

    /**
     * 目录列表，或者明细
     */
    public LinkedList<SortModel> getBreadcrumbs() {
        // Returns the live list, so callers change the shared path directly.
        return breadcrumbs;
    }

    /**
     * The path restarts as a single mine node carrying the current message count.
     */
    public void resetBreadcrumbsToRoot() {
        breadcrumbs.clear();
        SortModel mine = new SortModel();
        mine.setItemType(12);
        mine.setObject(new CommonModel(ContactsNotifier.getInstance().getExtCount()));
        breadcrumbs.add(mine);
    }

    /**
     * The breadcrumbs are rebuilt from the organization chain and flagged first and last. No mine
     * node is added, and no item type is set here.
     */
    public void setBreadcrumbsFor(int parentId) {
        breadcrumbs.clear();
        List<OrganizationModel> paths = DbManager.getInstance().getAppDatabase().organizationDao().getVisibleOrganizationTree(parentId);
        if (ListUtils.isNotEmpty(paths)) {
            int size = paths.size();
            // 为了显示设置首尾属性
            Collections.reverse(paths);
            for (int i = 0; i < size; i++) {
                OrganizationModel component = paths.get(i);

                SortModel item = new SortModel();
                item.setFirst(i == 0);
                item.setLast(i == size - 1);
                item.setName(component.getName());
                item.setObject(component);
                breadcrumbs.add(item);
            }
        }
    }

    public void pop() {
        // At least two entries always remain; the new tail is then marked last.
        if (ListUtils.isNotEmpty(breadcrumbs) && breadcrumbs.size() > 2) {
            breadcrumbs.removeLast();
            SortModel current = breadcrumbs.getLast();
            current.setLast(true);
        }
    }

    /**
     * 面包屑层级确认，是否需要添加title
     *
     * @return 大于1级目录才开始创建title
     */
    public boolean hasNestedBreadcrumbs() {
        // True only when there are three or more entries.
        return breadcrumbs.size() > 2;
    }

    /**
     * 根据面包屑信息查询，获取父节点，决定是否需要查看上一层级
     */
    @Nullable
    public OrganizationModel getParentOrganization() {
        // Returns the second-to-last entry's organization, and only when there are three or more
        // entries.
        if (ListUtils.isNotEmpty(breadcrumbs) && breadcrumbs.size() > 2) {
            int parentIndex = breadcrumbs.size() - 2;
            SortModel item = breadcrumbs.get(parentIndex);
            return (OrganizationModel) item.getObject();
        }
        return null;
    }

    /**
     * 获取根组织(id为1)
     */
    @Nullable
    public OrganizationModel getRootOrganization() {
        return DbManager.getInstance().getAppDatabase().organizationDao().getOrganizationById(1);
    }

    /**
     * For size 5 and position 1, the entries at indices 2 to 4 are removed, leaving two. getLast
     * throws if the list ends up empty.
     */
    public void trimBreadcrumbsAfter(int position) {
        int size = breadcrumbs.size();

        // 移除最后位置之后的元素
        List<SortModel> sublist = new LinkedList<>();
        for (int i = position + 1; i < size; i++) {
            sublist.add(breadcrumbs.get(i));
        }
        breadcrumbs.removeAll(sublist);

        // 最后一个item设置为"last"
        SortModel sortModel = breadcrumbs.getLast();
        sortModel.setLast(true);
    }

    // ---------------- breadcrumbs end ----------------

    public int countMembers(int orgId) {
        // Counts only visible extensions.
        return DbManager.getInstance().getAppDatabase().organizationDao().countVisibleExtensions(orgId);
    }

    @Nullable
    public OrganizationModel findOrganization(int parentId) {
        return DbManager.getInstance().getAppDatabase().organizationDao().getOrganizationById(parentId);
    }

    public List<Integer> getMemberIds(int orgId) {
        return DbManager.getInstance().getAppDatabase().organizationDao().getExtensionIdsInOrganization(orgId);
    }

    public List<ExtensionModel> getExtensions(int orgId) {
        return DbManager.getInstance().getAppDatabase().organizationDao().getVisibleExtensions(orgId);
    }

    public void removeExtensions(List<ExtensionModel> extensions) {
        if (ListUtils.isNotEmpty(extensions)) {
            List<Integer> extIds = new ArrayList<>();
            for (ExtensionModel extension : extensions) {
                extIds.add(extension.getExtId());
            }
            removeMemberRefs(extIds);
        }
    }

    /**
     * Deletes refs in batches of 999; extension rows themselves are left in place.
     */
    public void removeMemberRefs(List<Integer> extIds) {
        for (List<Integer> ids : ListUtils.partition(extIds, 999)) {
            DbManager.getInstance().getAppDatabase().organizationRefDao().deleteByExtIds(ids);
        }
    }

    public void clearBreadcrumbs() {
        breadcrumbs.clear();
    }
}
