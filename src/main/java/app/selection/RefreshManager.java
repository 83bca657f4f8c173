/*
 * Keeps one shared instance holding two lists of SelectedModel: members loaded from an existing
 * conference and participants picked in the current selection. List rows (SortModel) are turned
 * into SelectedModel by buildSelectedModel, and the item type and id of that result are the key
 * that every lookup, containment check and removal compares against, with the number telling apart
 * several entries of one contact. Department helpers fetch a department's extensions from
 * OrganizationManager and check, add or remove them in bulk, and reject departments with more than
 * nine extensions. loadConference fills the conference list, and clearAll empties both lists.
 */
package app.selection;

import android.text.TextUtils;

import app.contacts2.OrganizationManager;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ConferenceMemberModel;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.OrganizationModel;
import com.jaltalin.linkus.model.PhotoModel;
import com.jaltalin.linkus.model.SelectedModel;

import app.core.AppStorage;
import app.core.AppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RefreshManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile RefreshManager instance;
    /**
     * Filled only by loadConference and emptied only by clearAll; the department helpers and
     * several containment checks read it.
     */
    private final List<SelectedModel> conferenceMembers = new ArrayList<>();
    /**
     * The currently picked participants; getSelectedList returns this same list object, so changes
     * a caller makes to it are changes here.
     */
    private final List<SelectedModel> selectedList = new ArrayList<>();

    /**
     * 静态工厂方法
     */
    public static RefreshManager getInstance() {
        // The outer check avoids locking once the instance exists; the inner check inside the lock
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (RefreshManager.class) {
                if (instance == null) {
                    instance = new RefreshManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves a bare number through AppManager.searchContact, and the runtime class of the result
     * chooses the item type: ExtensionModel gives 0, MobileContactModel 1, ContactsModel 4, and
     * anything else is treated as an ExternalModel with type 3 and id -1. The prefix is empty and,
     * unlike buildSelectedModel, no name is set.
     */
    private SelectedModel modelFromNumber(String number) {
        Object model = AppManager.searchContact(number);
        SelectedModel selectedModel;
        if (model instanceof ExtensionModel) {
            ExtensionModel contactsModel = (ExtensionModel) model;
            String photoJson = AppManager.getExtensionPhotoJson(contactsModel);
            selectedModel = new SelectedModel(contactsModel.getId(), 0, number, "", photoJson);
        } else if (model instanceof MobileContactModel) {
            MobileContactModel contactsModel = (MobileContactModel) model;
            String photoJson = AppManager.getPhotoJson(contactsModel);
            selectedModel = new SelectedModel(contactsModel.getId(), 1, number, "", photoJson);
        } else if (model instanceof ContactsModel) {
            ContactsModel contactsModel = (ContactsModel) model;
            String photoJson = AppManager.getContactPhotoJson(contactsModel);
            selectedModel = new SelectedModel(contactsModel.getId(), 4, number, "", photoJson);
        } else {
            String photoJson = AppManager.getExternalPhotoJson((ExternalModel) model);
            selectedModel = new SelectedModel(-1L, 3, number, "", photoJson);
        }
        return selectedModel;
    }

    /**
     * 构建选择的参与人
     *
     * @param item   联系人基本信息
     * @param prefix 前缀
     * @return 构建的选择对象
     */
    public SelectedModel buildSelected(SortModel item, String prefix, String prefixedNumber) {
        SelectedModel selected = buildSelectedModel(item, prefix);
        // An empty or null prefixedNumber falls back to the bare number. Example: number "1001"
        // with prefixedNumber "" stores "1001"; with "91001" it stores "91001".
        String finalPrefixedNumber = TextUtils.isEmpty(prefixedNumber) ? item.getNumber() : prefixedNumber;
        selected.setNumber(item.getNumber());
        selected.setPrefixedNumber(finalPrefixedNumber);
        return selected;
    }

    /**
     * 清楚所有选中的参与人
     */
    public void clearAll() {
        // Both lists are emptied, so conference members must be loaded again with loadConference
        // before the conference checks mean anything.
        conferenceMembers.clear();
        selectedList.clear();
    }

    /**
     * 更新选中的参与人前缀
     *
     * @param item           联系人基本信息
     * @param prefix         前缀
     * @param prefixedNumber 完成前缀号码
     */
    public void updatePrefix(SortModel item, String number, String prefix, String prefixedNumber) {
        // The caller's item is changed first because findSelected matches on the item's number to
        // choose among entries of the same contact.
        item.setNumber(number);
        SelectedModel selected = findSelected(item);
        // findSelected returns a freshly built model that is not in selectedList when nothing
        // matches, so in that case these setters change nothing in the list.
        selected.setPrefix(prefix);
        selected.setPrefixedNumber(prefixedNumber);
    }

    /**
     * 获取当前选中参与人
     *
     * @return 当前选中的参与人列表
     */
    public List<SelectedModel> getSelectedList() {
        return selectedList;
    }

    /**
     * 获取当前选中参与人个数
     *
     * @return 当前选中的参与人个数
     */
    public int getSelectedCount() {
        return ListUtils.isNotEmpty(selectedList) ? selectedList.size() : 0;
    }

    /**
     * 获取当前外部号码对应的拼音对象
     */
    public List<SortModel> getExternalItems() {
        // Collects the type-3 entries of both lists, conference members first, each converted
        // through toItem; a number present in both lists yields two items.
        List<SortModel> itemList = new ArrayList<>();
        if (ListUtils.isNotEmpty(conferenceMembers)) {
            for (SelectedModel selected : conferenceMembers) {
                if (selected.getItemType() == 3) {
                    itemList.add(toItem(selected));
                }
            }
        }
        if (ListUtils.isNotEmpty(selectedList)) {
            for (SelectedModel selected : selectedList) {
                if (selected.getItemType() == 3) {
                    itemList.add(toItem(selected));
                }
            }
        }
        return itemList;
    }

    /**
     * 根据拼音对象在已选成员中查找
     *
     * @param item 拼音对象
     * @return 已经选择的成员对象
     */
    public SelectedModel findSelected(SortModel item) {
        // If nothing matches, the built model is returned, so the result is never null. With
        // several matches the last one with the same number wins, else the last one.
        SelectedModel model = buildSelectedModel(item, "");
        SelectedModel findOne = model;
        boolean exact = false;
        for (SelectedModel selected : selectedList) {
            // Every external entry has id -1. All external entries therefore match each other,
            // so an entry with the same number is preferred.
            if (selected.getItemType() == model.getItemType() && selected.getId() == model.getId()) {
                boolean sameNumber = Objects.equals(selected.getNumber(), model.getNumber());
                // Example: selectedList holds external entries A "100" then B "200". Searching
                // "100": A matches by number, exact becomes true, and B is then skipped, so A is
                // returned. Searching "300": A is taken with exact false, then B replaces it, so B
                // is returned.
                if (sameNumber || !exact) {
                    findOne = selected;
                    exact = sameNumber;
                }
            }
        }
        return findOne;
    }

    /**
     * 检查联系人是否在已选择中
     *
     * @param item 拼音对象
     * @return 是否在已选择的列表
     */
    public boolean containsExact(SortModel item) {
        // Type, id and the item's number must all match, so a contact selected under a different
        // number does not count.
        SelectedModel model = buildSelectedModel(item, "");
        boolean exist = false;
        if (ListUtils.isNotEmpty(selectedList)) {
            for (SelectedModel member : selectedList) {
                if (model.getItemType() == member.getItemType() && model.getId() == member.getId()) {
                    if (Objects.equals(item.getNumber(), member.getNumber())) {
                        exist = true;
                        break;
                    }
                }
            }
        }
        return exist;
    }

    /**
     * 检查联系人是否在已选择中
     *
     * @param item 拼音对象
     * @return 是否在已选择的列表
     */
    public boolean containsInSelected(SortModel item) {
        boolean contains = false;
        if (ListUtils.isNotEmpty(selectedList)) {
            // The model is only built when there is something to compare, which avoids the photo
            // lookup for an empty list.
            SelectedModel model = buildSelectedModel(item, "");
            for (SelectedModel selected : selectedList) {
                // Numbers are ignored here, so any selected number of the same contact counts.
                // Items outside types 0, 1 and 4 are all built with id -1, so any selected entry
                // of the same type matches them.
                if (selected.getItemType() == model.getItemType() && selected.getId() == model.getId()) {
                    contains = true;
                    break;
                }
            }
        }
        return contains;
    }

    /**
     * 判断当前拼音对象是否已经在会议成员中
     *
     * @param item 拼音对象
     * @return 是否在会议成员中
     */
    public boolean containsInConference(SortModel item) {
        boolean containsConference = false;
        SelectedModel model = buildSelectedModel(item, "");
        for (SelectedModel conference : conferenceMembers) {
            // Matches on type and id only, with no number check; the conference counterpart that
            // also compares numbers is containsExactConference.
            if (conference.getItemType() == item.getItemType() && model.getId() == conference.getId()) {
                containsConference = true;
                break;
            }
        }
        return containsConference;
    }

    public boolean containsExactConference(SortModel item) {
        SelectedModel model = buildSelectedModel(item, "");
        boolean exist = false;
        if (ListUtils.isNotEmpty(conferenceMembers)) {
            for (SelectedModel member : conferenceMembers) {
                // Same rule as containsExact, applied to the conference members: type, id and
                // number must all match.
                if (model.getItemType() == member.getItemType() && model.getId() == member.getId()) {
                    if (Objects.equals(item.getNumber(), member.getNumber())) {
                        exist = true;
                        break;
                    }
                }
            }
        }
        return exist;
    }

    /**
     * 判断当前拼音对象对应的联系人是否已以其他号码存在（在会议成员或选中项中查找）
     *
     * @param item 选择对象
     * @return 是否存在同一联系人但号码不同的项
     */
    public boolean hasDuplicateNumber(SortModel item) {
        SelectedModel model = buildSelectedModel(item, "");
        if (ListUtils.isNotEmpty(conferenceMembers)) {
            for (SelectedModel member : conferenceMembers) {
                if (model.getItemType() == member.getItemType() && model.getId() == member.getId()) {
                    // Id -1 is shared by every entry built without a contact id, so such entries
                    // are skipped here. Example: extension id 7 selected as "1001" and an item for
                    // id 7 carrying "1002" gives true.
                    if (model.getId() != -1 && !Objects.equals(item.getNumber(), member.getNumber())) {
                        return true;
                    }
                }
            }
        }
        if (ListUtils.isNotEmpty(selectedList)) {
            for (SelectedModel member : selectedList) {
                if (model.getItemType() == member.getItemType() && model.getId() == member.getId()) {
                    if (model.getId() != -1 && !Objects.equals(item.getNumber(), member.getNumber())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断当前'号码'或联系人是否已存在（在选中项或会议中查找）
     *
     * @param item 选择对象
     * @return 是否存在相同的'号码'或相同联系人的项
     */
    public boolean containsEquivalent(SortModel item) {
        // A null item is reported as absent before buildSelectedModel would dereference it.
        if (item == null) {
            return false;
        }
        SelectedModel model = buildSelectedModel(item, "");
        if (ListUtils.isNotEmpty(selectedList)) {
            for (SelectedModel member : selectedList) {
                // The number is compared before identity, so an entry of any type with the same
                // number counts; an identity match counts only for real ids, not -1.
                if (Objects.equals(item.getNumber(), member.getNumber())) {
                    return true;
                }
                if (model.getItemType() == member.getItemType() && model.getId() == member.getId()) {
                    if (model.getId() != -1) {
                        return true;
                    }
                }
            }
        }
        if (ListUtils.isNotEmpty(conferenceMembers)) {
            for (SelectedModel member : conferenceMembers) {
                if (Objects.equals(item.getNumber(), member.getNumber())) {
                    return true;
                }
                if (model.getItemType() == member.getItemType() && model.getId() == member.getId()) {
                    if (model.getId() != -1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 根据‘号码’判断当前-号码-是否已经存在
     *
     * @param number 号码
     * @return 是否已存在
     */
    public boolean containsNumber(String number) {
        // Only numbers are compared, selected entries first and then conference members;
        // Objects.equals lets a null number match an entry whose number is also null.
        if (ListUtils.isNotEmpty(selectedList)) {
            for (SelectedModel selected : selectedList) {
                if (Objects.equals(selected.getNumber(), number)) {
                    return true;
                }
            }
        }
        if (ListUtils.isNotEmpty(conferenceMembers)) {
            for (SelectedModel selected : conferenceMembers) {
                if (Objects.equals(selected.getNumber(), number)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前部门是否已经在选择列表中（判断选中列表或会议中所有成员）
     *
     * @param organizationModel 组织架构对象
     * @return 是否已经存在
     */
    public boolean isOrganizationFullySelected(OrganizationModel organizationModel) {
        // Example: a department with extension ids 1, 2 and 3, where the lists hold type-0 entries
        // with ids 1 and 3, leaves samePartCount at 1, so the result is false.
        List<ExtensionModel> extensionList = OrganizationManager.getInstance().getExtensions(organizationModel.getId());
        boolean isSelected = false;
        if (ListUtils.isNotEmpty(extensionList)) {
            int samePartCount = extensionList.size();
            // Departments with more than nine extensions report false without scanning the lists;
            // an empty department also reports false.
            if (samePartCount > 9) {
                return false;
            }
            List<SelectedModel> currentSelected = new ArrayList<>();
            currentSelected.addAll(conferenceMembers);
            currentSelected.addAll(selectedList);
            for (ExtensionModel extension : extensionList) {
                for (SelectedModel selected : currentSelected) {
                    if (selected.getItemType() == 0) {
                        if (extension.getId() == selected.getId()) {
                            samePartCount--;
                        }
                    }
                }
            }
            isSelected = samePartCount == 0;
        }
        return isSelected;
    }

    /**
     * 判断当前部门是否已经在会议成员中
     *
     * @param organizationModel 组织架构对象
     * @return 是否已经存在
     */
    public boolean isOrganizationFullyInConference(OrganizationModel organizationModel) {
        // Same counting as isOrganizationFullySelected, but only conference members decrement the
        // count.
        List<ExtensionModel> extensionList = OrganizationManager.getInstance().getExtensions(organizationModel.getId());
        boolean isSelected = false;
        if (ListUtils.isNotEmpty(extensionList)) {
            int samePartCount = extensionList.size();
            if (samePartCount > 9) {
                return false;
            }
            for (ExtensionModel extension : extensionList) {
                for (SelectedModel conference : conferenceMembers) {
                    if (conference.getItemType() == 0) {
                        if (extension.getId() == conference.getId()) {
                            samePartCount--;
                        }
                    }
                }
            }
            isSelected = samePartCount == 0;
        }
        return isSelected;
    }

    /**
     * 判断组织架构中中是否存在号码一致的人员
     *
     * @param organizationModel 组织架构对象
     * @return 是否已经存在
     */
    public boolean hasMemberNumberSelected(OrganizationModel organizationModel) {
        // Looks for an entry in either list whose number equals one of the department's extension
        // numbers; entries that are that same extension by type and id are skipped. Empty and
        // oversized departments give false.
        List<ExtensionModel> extensionList = OrganizationManager.getInstance().getExtensions(organizationModel.getId());
        boolean isSelected = false;
        if (ListUtils.isNotEmpty(extensionList)) {
            int samePartCount = extensionList.size();
            if (samePartCount > 9) {
                return false;
            }
            List<SelectedModel> currentSelected = new ArrayList<>();
            currentSelected.addAll(conferenceMembers);
            currentSelected.addAll(selectedList);
            for (ExtensionModel extension : extensionList) {
                for (SelectedModel selected : currentSelected) {
                    // Skipping the extension's own entry means only another party holding the same
                    // number produces true.
                    if (selected.getItemType() == 0 && extension.getId() == selected.getId()) {
                        continue;
                    }
                    if (Objects.equals(selected.getNumber(), extension.getExtension())) {
                        return true;
                    }
                }
            }
        }
        return isSelected;
    }

    /**
     * 删除当前已选择的部门成员
     *
     * @param organizationModel 组织架构对象
     */
    public void removeOrganizationMembers(OrganizationModel organizationModel) {
        // Removes every type-0 entry in selectedList whose id belongs to the department, whatever
        // its number; conference members are not touched, and departments over nine extensions are
        // left alone.
        List<ExtensionModel> extensionList = OrganizationManager.getInstance().getExtensions(organizationModel.getId());
        if (ListUtils.isNotEmpty(extensionList)) {
            int samePartCount = extensionList.size();
            if (samePartCount > 9) {
                return;
            } else {
                List<SelectedModel> removed = new ArrayList<>();
                for (ExtensionModel extension : extensionList) {
                    for (SelectedModel selected : selectedList) {
                        if (selected.getItemType() == 0) {
                            if (extension.getId() == selected.getId()) {
                                removed.add(selected);
                            }
                        }
                    }
                }
                // Entries are gathered first and removed after the loops because removing from
                // selectedList while iterating it would throw ConcurrentModificationException.
                selectedList.removeAll(removed);
            }
        }
    }

    /**
     * 根据当前传递的选择对象进行删除操作
     *
     * @param selected 选择的成员信息
     */
    public void removeSelected(SelectedModel selected) {
        if (selected == null) {
            return;
        }
        if (ListUtils.isNotEmpty(selectedList)) {
            SelectedModel removed = null;
            for (SelectedModel item : selectedList) {
                // An entry matches on type and id; a null number on the argument matches every
                // number of that contact. Only the last matching entry is removed, one per call.
                if (item.getItemType() == selected.getItemType() && item.getId() == selected.getId()) {
                    if (selected.getNumber() == null || Objects.equals(selected.getNumber(), item.getNumber())) {
                        removed = item;
                    }
                }
            }
            if (removed != null) {
                selectedList.remove(removed);
            }
        }
    }

    /**
     * 删除当前拼音对象（集合）
     *
     * @param item 拼音对象
     */
    public void removeByItem(SortModel item) {
        // The built model carries the item's number, so the number rule of removeSelected applies
        // to it.
        SelectedModel model = buildSelectedModel(item, "");
        removeSelected(model);
    }

    /**
     * 添加当前拼音对象
     *
     * @param item           拼音对象
     * @param prefix         前缀
     * @param prefixedNumber 完成前缀号码
     */
    public void addSelected(SortModel item, String number, String prefix, String prefixedNumber) {
        // The caller's item gets the chosen number first, since buildSelected reads it; no
        // duplicate check is made before appending.
        item.setNumber(number);
        SelectedModel selected = buildSelected(item, prefix, prefixedNumber);
        selectedList.add(selected);
    }

    /**
     * 向已选择的联系人列表中添加一整个部门的内容
     *
     * @param organizationModel 当前部门
     * @return 返回添加状态 <p>
     * 0：添加成功 <p>
     * -1：部门没有成员 <p>
     * -2：超出最大限度
     */
    public int addOrganizationMembers(OrganizationModel organizationModel) {
        List<ExtensionModel> extensionList = OrganizationManager.getInstance().getExtensions(organizationModel.getId());
        if (ListUtils.isNotEmpty(extensionList)) {
            int samePartCount = extensionList.size();
            if (samePartCount > 9) {
                return -2;
            } else {
                List<SelectedModel> currentSelected = new ArrayList<>();
                List<SelectedModel> removed = new ArrayList<>();
                List<ExtensionModel> removedExtension = new ArrayList<>();
                currentSelected.addAll(conferenceMembers);
                currentSelected.addAll(selectedList);
                for (ExtensionModel extension : extensionList) {
                    for (SelectedModel selected : currentSelected) {
                        if (selected.getItemType() == 0) {
                            if (extension.getId() == selected.getId()) {
                                removed.add(selected);
                                removedExtension.add(extension);
                            }
                        }
                    }
                }
                // The new members must fit the free places out of nine. Example: 5 extensions, 2
                // already present, 6 entries in total (4 conference plus 2 selected): 3 new
                // against 9 - 6 = 3 free passes, giving 9. With 7 entries it would be 3 against 2
                // and return -2.
                if (samePartCount - removed.size() > (9 - currentSelected.size())) {
                    return -2;
                }
                // Already present extensions are dropped so only new ones are appended below.
                extensionList.removeAll(removedExtension);
            }
            for (ExtensionModel extension : extensionList) {
                String photoJson = AppManager.getExtensionPhotoJson(extension);
                // Each added member gets an empty prefix and its extension as both number and
                // prefixed number; no name is set.
                SelectedModel selected = new SelectedModel(extension.getId(), 0, extension.getExtension(), "", photoJson);
                selected.setPrefixedNumber(extension.getExtension());
                selectedList.add(selected);
            }
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * 把选中的参会人员转换成拼音对象适配器需要的对象
     *
     * @param selected 参会人员
     * @return 转换完成的拼音对象
     */
    public SortModel toItem(SelectedModel selected) {
        // Every result has type 3 and uses the selected number as name and number, whatever the
        // entry's own type; initSortLetters is called before the pinyin model and sort letters are
        // read back.
        ExternalModel mcontactsModel = new ExternalModel(selected.getNumber());
        mcontactsModel.setName(selected.getNumber());
        mcontactsModel.setNumber(selected.getNumber());
        mcontactsModel.initSortLetters();
        SortModel item = new SortModel();
        item.setItemType(3);
        item.setName(selected.getNumber());
        item.setNumber(selected.getNumber());
        item.setPinyinModel(mcontactsModel.getPinyinModel());
        item.setSortLetters(mcontactsModel.getSortLetters());
        item.setObject(mcontactsModel);
        return item;
    }

    /**
     * 处理会议对象
     *
     * @param conferenceModel 当前会议对象
     */
    public void loadConference(ConferenceModel conferenceModel) {
        List<ConferenceMemberModel> memberList = conferenceModel.getMemberList();
        // Members are appended without clearing first, so a second call without clearAll adds each
        // member again.
        for (ConferenceMemberModel member : memberList) {
            SelectedModel selected = modelFromNumber(member.getOriginalNumber());
            conferenceMembers.add(selected);
        }
    }

    /**
     * 把列表JavaBean对象转换成选中参与者对象
     *
     * @param mySortModel 参会人员
     * @param prefix      前缀
     * @return 选择的成员
     */
    public SelectedModel buildSelectedModel(SortModel mySortModel, String prefix) {
        Object model = mySortModel.getObject();
        SelectedModel selectedModel;
        // The attached object is cast according to the item type, so an item whose object does not
        // match its type throws ClassCastException.
        if (mySortModel.getItemType() == 0) {
            ExtensionModel contactsModel = (ExtensionModel) model;
            String photoJson = AppManager.getExtensionPhotoJson(contactsModel);
            selectedModel = new SelectedModel(contactsModel.getId(), mySortModel.getItemType(), mySortModel.getNumber(), prefix, photoJson);
            selectedModel.setName(mySortModel.getName());
        } else if (1 == mySortModel.getItemType()) {
            MobileContactModel contactsModel = (MobileContactModel) model;
            String photoJson = AppManager.getPhotoJson(contactsModel);
            selectedModel = new SelectedModel(contactsModel.getId(), mySortModel.getItemType(), mySortModel.getNumber(), prefix, photoJson);
            selectedModel.setName(mySortModel.getName());
        } else if (4 == mySortModel.getItemType()) {
            ContactsModel contactsModel = (ContactsModel) model;
            String photoJson = AppManager.getContactPhotoJson(contactsModel);
            selectedModel = new SelectedModel(contactsModel.getId(), mySortModel.getItemType(), mySortModel.getNumber(), prefix, photoJson);
            selectedModel.setName(mySortModel.getName());
        } else {
            // Items of any other type get id -1, a photo built as a fastjson string from a
            // PhotoModel under AppStorage's photo path, and their number as the name.
            String photo = JSON.toJSONString(new PhotoModel(AppStorage.getPhotoPath("uploadphoto2.jpg"), "", false, mySortModel.getNumber()));
            selectedModel = new SelectedModel(-1L, mySortModel.getItemType(), mySortModel.getNumber(), prefix, photo);
            selectedModel.setName(selectedModel.getNumber());
        }
        return selectedModel;
    }
}
