/*
 * Tracks conferences stored in the local database and the single conference the user is currently
 * in, and publishes state changes through EventBus. refreshConferenceInfo pulls a member string
 * from the SDK and initMemberStatus parses it into members. mergeAndSaveConference then merges
 * those members with the stored ones, persists the row and replaces currentConference with a deep
 * copy; updateMemberStatus sends single-member changes through the same merge. enterConference
 * queries active ids and posts a sticky ConferenceHolder, which refreshConferenceInfo later
 * removes. Stored member lists are capped at nine entries, and ADD and DELETE tag entries are
 * appended for display.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.business.call.CallContainerActivity;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.model.ConferenceMemberModel;
import com.jaltalin.linkus.model.ConferenceModel;
import com.jaltalin.linkus.model.ResultModel;

import app.core.AppStorage;
import app.core.AppManager;

import app.event.ConferenceHolder;
import app.event.ConferenceStatusEvent;

import app.task.TaskPoolManager;

import app.db.DbManager;

import app.contacts2.ExtensionManager;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.FutureTask;

public class ConferenceManager {
    private static volatile ConferenceManager instance;
    /**
     * Replaced on every getConferenceList call and set to null by clearConferenceList;
     * removeConference searches it right after reloading it.
     */
    private ArrayList<ConferenceModel> conferenceList;
    private long updateTime = 0L;
    /**
     * Set only through setCurrentConference, which stores a deep copy, so callers never share this
     * object.
     */
    private ConferenceModel currentConference;

    public static ConferenceManager getInstance() {
        if (instance == null) {
            synchronized (ConferenceManager.class) {
                if (instance == null) {
                    instance = new ConferenceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Needs conferenceList to be non-null; the only caller reloads it just before searching.
     */
    private int indexOfConference(String id) {
        for (int i = 0; i < conferenceList.size(); i++) {
            if (conferenceList.get(i).getConferenceId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves the admin to position 0 and keeps the order of the rest; an admin already first (index
     * 0) or absent (-1) leaves the list unchanged.
     */
    private void moveAdminToTop(String admin, List<ConferenceMemberModel> members) {
        int index = indexOfMember(members, admin);
        if (index > 0) {
            members.add(0, members.remove(index));
        }
    }

    /**
     * Does nothing when no user is logged in; a user already at position 0 is left as is.
     */
    public void moveSelfToTop(ConferenceModel conferenceModel) {
        String loginUser = ExtensionManager.getInstance().getLoginUserName();
        if (TextUtils.isEmpty(loginUser)) return;

        int index = indexOfMember(conferenceModel.getMemberList(), loginUser);
        if (index > 0) {
            ConferenceMemberModel model = conferenceModel.getMemberList().remove(index);
            conferenceModel.getMemberList().add(0, model);
        }
    }

    public void refreshConferenceInfo(String status) {
        // Refreshes only while a current conference exists and is marked in meeting (isInMeeting()
        // == 1).
        if (currentConference == null || currentConference.isInMeeting() != 1) return;

        // Drops the sticky holder posted by enterConference, so late subscribers do not receive a
        // stale conference.
        EventBus.getDefault().removeStickyEvent(ConferenceHolder.class);
        String conferenceId = getCurrentConference().getConferenceId();
        ConferenceModel conferenceModel;
        int errorCode = -1;
        // Tries up to three times. errorCode changes only when a call succeeds with code 0, so the
        // first success ends the loop. Example: null, then code 5, then code 0 means three SDK
        // calls and one pass of the body.
        for (int i = 0; errorCode != 0 && i < 3; i++) {
            ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().getConferenceInfoBlock(conferenceId, status);
            if (resultModel != null && resultModel.getCode() == 0) {
                errorCode = resultModel.getCode();
                String memberStr = (String) resultModel.getObject();
                // The stored row is reread. A conference that is not in the database ends the
                // refresh without posting any event.
                conferenceModel = getConferenceById(conferenceId);
                if (conferenceModel == null) {
                    return;
                }
                initMemberStatus(conferenceModel, memberStr);
                conferenceModel.setInMeeting(1);
                mergeAndSaveConference(conferenceModel);
                String loginUser = ExtensionManager.getInstance().getLoginUserName();
                // Finds the login user's own entry. Status 2 clears the current conference before
                // the status event is posted.
                for (ConferenceMemberModel member : conferenceModel.getMemberList()) {
                    if (member.getOriginalNumber().equals(loginUser)) {
                        if (member.getStatus() == 2) {
                            setCurrentConference(null);
                        }
                        EventBus.getDefault()
                                .post(new ConferenceStatusEvent(conferenceModel.getConferenceId(), member.getOriginalNumber(), member.getStatus()));
                    }
                }
            }
        }
    }

    /**
     * Callable body for refreshAllAsync: exceptions are reported, not thrown, and
     * removeFirstCallTask runs in finally whether or not the refresh fails.
     */
    private Void refreshAllConferenceStatus() throws Exception {
        try {
            refreshConferenceInfo("yes");
        } catch (Exception e) {
            AppStorage.reportCrash(e, "updateAllConferenceStatus");
        } finally {
            TaskPoolManager.getInstance().removeFirstCallTask();
        }
        return null;
    }

    public void refreshAllAsync() {
        // Runs refreshConferenceInfo("yes") on the call-task pool, not on the caller's thread.
        FutureTask<Void> updateTask = new FutureTask<>(() -> refreshAllConferenceStatus());
        TaskPoolManager.getInstance().submitCallTask(updateTask);
    }

    public void updateMemberStatus(String id, String fromNumber, int status) {
        // Works on a deep copy of currentConference, so the current state changes only when
        // mergeAndSaveConference stores a new copy. A missing current conference, another id or an
        // empty member list makes this a no-op.
        ConferenceModel conferenceModel = (ConferenceModel) ListUtils.deepCopy(currentConference);
        if (conferenceModel == null) return;
        if (id.equals(conferenceModel.getConferenceId()) && ListUtils.isNotEmpty(conferenceModel.getMemberList())) {
            List<ConferenceMemberModel> members = conferenceModel.getMemberList();
            removeEmptyMembers(members);

            // Existing members are matched on number. A newly built member is not yet in the list,
            // so its index is -1.
            ConferenceMemberModel targetMemberModel = findOrCreateMember(members, fromNumber, status);
            int index = indexOfMember(members, fromNumber);

            // A non-negative status other than 2 is stored; status 3 also sets mute and 4 clears
            // it. A negative status leaves the stored status alone.
            if (status != 2) {
                if (status >= 0) {
                    targetMemberModel.setStatus(status);
                    switch (status) {
                        case 3:
                            targetMemberModel.setMute(true);
                            break;
                        case 4:
                            targetMemberModel.setMute(false);
                            break;
                        default:
                            break;
                    }
                }
                // A new member is appended, with a display name looked up, only when its status is
                // below 2. Example: unknown "1005" with status 1 is added; with status 3 it is
                // not.
                if (index == -1 && targetMemberModel.getStatus() < 2) {
                    targetMemberModel.setName(AppManager.getDisplayNameByNumber(targetMemberModel.getOriginalNumber(), true));
                    members.add(targetMemberModel);
                }
            } else {
                // Status 2 removes the member unless it is the admin or the login user, who both
                // stay listed.
                String loginUser = ExtensionManager.getInstance().getLoginUserName();
                if (!Objects.equals(conferenceModel.getAdmin(), fromNumber) && !Objects.equals(loginUser, fromNumber)) {
                    if (index > -1) {
                        members.remove(index);
                    }
                }
            }
            Logger.info("updateConferenceStatus conferenceModel:%s", conferenceModel.toString());
            mergeAndSaveConference(conferenceModel);
        }
    }

    /**
     * A new member's name is the segment after the first dot, or the whole number if there is
     * none: "pbx.1002" gives "1002" and "a.b.c" gives "b".
     */
    private ConferenceMemberModel findOrCreateMember(List<ConferenceMemberModel> membersList, String fromNumber, int status) {
        ConferenceMemberModel targetMemberModel = null;
        for (ConferenceMemberModel member : membersList) {
            if (member.getNumber().equals(fromNumber)) {
                targetMemberModel = member;
                break;
            }
        }
        // If it is not found, create a new ConferenceMemberModel object.
        if (targetMemberModel == null) {
            String name;
            if (fromNumber.contains(".")) {
                name = fromNumber.split("\\.")[1];
            } else {
                name = fromNumber;
            }
            targetMemberModel = new ConferenceMemberModel(fromNumber, name, status, false, false);
        }
        return targetMemberModel;
    }

    /**
     * Returns -1 for a null or empty list and for no match; the match is on getNumber.
     */
    private int indexOfMember(List<ConferenceMemberModel> membersList, String number) {
        if (membersList != null && membersList.size() > 0) {
            for (int i = 0; i < membersList.size(); i++) {
                if (membersList.get(i).getNumber().equals(number)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Add the add button to the end of the member list when there is room for it
     */
    public void addAddButton(List<ConferenceMemberModel> memberList) {
        if (ListUtils.isNotEmpty(memberList)) {
            int size = memberList.size();
            ConferenceMemberModel lastModel = memberList.get(size - 1);
            // ADD is added only while fewer than nine entries exist and the last entry has a
            // number, so a list already ending in a numberless entry gets no second ADD.
            if (size < 9 && !TextUtils.isEmpty(lastModel.getNumber())) {
                memberList.add(new ConferenceMemberModel(ConferenceMemberModel.MemberTag.ADD));
            }
        }
    }

    /**
     * Numberless entries are removed first. size and lastModel are captured before ADD is
     * appended, so 3 members get ADD and DELETE, 1 member gets only ADD, and 9 get only DELETE.
     */
    public void addMemberTags(List<ConferenceMemberModel> memberList) {
        removeEmptyMembers(memberList);
        if (ListUtils.isNotEmpty(memberList)) {
            int size = memberList.size();
            ConferenceMemberModel lastModel = memberList.get(size - 1);
            if (size < 9 && !TextUtils.isEmpty(lastModel.getNumber())) {
                memberList.add(new ConferenceMemberModel(ConferenceMemberModel.MemberTag.ADD));
            }

            if (size > 1 && !TextUtils.isEmpty(lastModel.getNumber())) {
                memberList.add(new ConferenceMemberModel(ConferenceMemberModel.MemberTag.DELETE));
            }
        }
    }

    /**
     * Splits the id string on "-": "12-15" gives ["12","15"] and "12" gives ["12"]. Returns null
     * when three tries fail or the reply is empty. The split result comes from Arrays.asList and
     * has a fixed size.
     */
    private List<String> queryStatusIds() {
        int errorCode = -1;
        for (int i = 0; errorCode != 0 && i < 3; i++) {
            ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().getConferenceStatusBlock();
            if (resultModel != null && resultModel.getCode() == 0) {
                errorCode = resultModel.getCode();
                String ids = (String) resultModel.getObject();
                if (!TextUtils.isEmpty(ids)) {
                    List<String> idList = new ArrayList<>();
                    if (ids.contains("-")) {
                        idList = Arrays.asList(ids.split("-"));
                    } else {
                        idList.add(ids);
                    }
                    return idList;
                }
            }
        }
        return null;
    }

    public void enterConference() {
        List<String> conferenceIds = queryStatusIds();
        if (conferenceIds == null) return;
        if (ListUtils.isNotEmpty(conferenceIds)) {
            // The last id in the reply is treated as the latest conference.
            String latestConferenceId = conferenceIds.get(conferenceIds.size() - 1);

            ConferenceModel conferenceModel = getConferenceById(latestConferenceId);
            // An id with no stored row gets a placeholder model with the default name and an ADD
            // button. Posting it sticky delivers it to subscribers that register later.
            if (conferenceModel == null) {
                conferenceModel = new ConferenceModel();
                conferenceModel.setConferenceId(latestConferenceId);
                conferenceModel.setName(App.getInstance().getContext().getString(R.string.conference));
                addAddButton(conferenceModel.getMemberList());
            }
            EventBus.getDefault().postSticky(new ConferenceHolder(conferenceModel));
        }
    }

    /**
     * Walks backwards so that each removal does not shift the indexes still to be visited; the
     * loop stops at index 1.
     */
    public void removeEmptyMembers(List<ConferenceMemberModel> memberList) {
        if (ListUtils.isNotEmpty(memberList)) {
            for (int i = memberList.size() - 1; i > 0; i--) {
                ConferenceMemberModel model = memberList.get(i);
                if (TextUtils.isEmpty(model.getNumber())) {
                    memberList.remove(i);
                }
            }
        }
    }

    /**
     * Calls string2List on every row before returning, as getConferenceById does. The result may
     * be null or empty.
     */
    private ArrayList<ConferenceModel> loadConferences() {
        ArrayList<ConferenceModel> conferenceList =
                (ArrayList<ConferenceModel>) DbManager.getInstance().getAppDatabase().conferenceDao().getAll();
        if (ListUtils.isNotEmpty(conferenceList)) {
            Iterator<ConferenceModel> iterator = conferenceList.iterator();
            while (iterator.hasNext()) {
                iterator.next().string2List();
            }
        }
        return conferenceList;
    }

    public void clearConferenceList() {
        this.conferenceList = null;
    }

    /**
     * Deletes the database row first, then reloads the cached list through getConferenceList and
     * drops any entry that still matches.
     */
    public void removeConference(String conferenceId) {
        DbManager.getInstance().getAppDatabase().conferenceDao().deleteByConferenceId(conferenceId);
        if (ListUtils.isNotEmpty(getConferenceList(App.getInstance().getContext()))) {
            int index = indexOfConference(conferenceId);
            if (index > -1) {
                conferenceList.remove(index);
            }
        }
    }

    /**
     * Affects only the database; the cached list and currentConference are left unchanged.
     */
    public void clearAllConferences() {
        DbManager.getInstance().getAppDatabase().conferenceDao().deleteAll();
    }

    public ConferenceModel getCurrentConference() {
        return currentConference;
    }

    /**
     * Synchronized, and reloads from the database on every call. It fills the default name where
     * one is missing, sets pinyin data and sorts by ConferenceModel's natural order. It never
     * returns null.
     */
    public synchronized ArrayList<ConferenceModel> getConferenceList(Context context) {
        conferenceList = loadConferences();
        if (ListUtils.isNotEmpty(conferenceList)) {
            Iterator<ConferenceModel> iterator = conferenceList.iterator();
            while (iterator.hasNext()) {
                ConferenceModel conferenceModel = iterator.next();
                if (TextUtils.isEmpty(conferenceModel.getName())) {
                    conferenceModel.setName(context.getString(R.string.conference));
                }
                conferenceModel.setPinyinModel();
            }
            Collections.sort(conferenceList);
        } else {
            conferenceList = new ArrayList<>();
        }
        return conferenceList;
    }

    /**
     * Returns null when no row has this id.
     */
    public ConferenceModel getConferenceById(String id) {
        ConferenceModel conferenceModel = DbManager.getInstance().getAppDatabase().conferenceDao().getByConferenceId(id);
        if (conferenceModel == null) return null;
        conferenceModel.string2List();
        return conferenceModel;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Parses items of the form number:status:mute joined by "-". Example: "1001:1:3-x.1002:0:0"
     * gives 1001 (status 1, muted) and x.1002 named "1002" (status 0, not muted). Items without
     * ":" are skipped. The login user's status is forced to 1, and the member list is replaced
     * entirely with the admin first.
     */
    public void initMemberStatus(ConferenceModel conferenceModel, String memberStr) {
        Logger.debug("initMemberStatus memberStr:" + memberStr);
        if (TextUtils.isEmpty(memberStr)) return;
        String[] arr = memberStr.split("-");
        if (arr.length > 0) {
            List<ConferenceMemberModel> memberModels = new ArrayList<>();
            for (String memberStr1 : arr) {
                if (memberStr1.contains(":")) {
                    String[] member = memberStr1.split(":");
                    String number = member[0];
                    String name;
                    if (number.contains(".")) {
                        name = number.split("\\.")[1];
                    } else {
                        name = number;
                    }

                    int status = Integer.parseInt(member[1]);
                    if (name.equals(ExtensionManager.getInstance().getLoginUserName())) {
                        status = 1;
                    }
                    // 3 for mute status;
                    final boolean mute = member[2].equals("3");
                    ConferenceMemberModel model = new ConferenceMemberModel(number, name, status, mute, true);
                    memberModels.add(model);
                }
            }
            //The meeting administrator is preferentially ranked first.
            moveAdminToTop(conferenceModel.getAdmin(), memberModels);
            conferenceModel.setMemberList(memberModels);
        }
    }

    public void setCurrentConference(ConferenceModel conferenceModel) {
        // Stores a deep copy, so later edits to the passed model do not reach the current
        // conference.
        currentConference = (ConferenceModel) ListUtils.deepCopy(conferenceModel);
    }

    public void saveConference(ConferenceModel conferenceModel) {
        // The row id returned by the insert is written back onto the model.
        Long id = DbManager.getInstance().getAppDatabase().conferenceDao().insert(conferenceModel);
        conferenceModel.setId(id);
    }

    public void openCallActivity(Context context, ConferenceModel currentConference) {
        Logger.debug("返回异常会议室");
        Intent i = new Intent(context, CallContainerActivity.class);
        i.putExtra("conference", currentConference);
        i.putExtra("isReturnException", true);
        // NEW_TASK is added because the given context may not be an activity. The microphone
        // service starts only when none is running and calls are active.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        if (CallManager.getInstance().getMicroPhoneIntent() == null) {
            if (CallManager.getInstance().hasActiveCalls()) {
                CallManager.getInstance().postStartMicroPhoneService(context);
            }
        }
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Merges incoming members into the stored history, persists the row, then rebuilds the live
     * view that becomes the current conference.
     */
    public void mergeAndSaveConference(ConferenceModel conferenceModel) {
        List<ConferenceMemberModel> currentMemberList = conferenceModel.getMemberList();
        Logger.debug("当前实际会议室信息:%s", JSON.toJSONString(conferenceModel));
        ConferenceModel localModel = getConferenceById(conferenceModel.getConferenceId());

        if (localModel == null) {
            conferenceModel.setUpdateTime("" + System.currentTimeMillis());
        } else {
            // Stored members that reappear in the incoming list are removed first, including every
            // duplicate entry, so each incoming member appears once after the append.
            List<ConferenceMemberModel> oldMembers = new ArrayList<>(localModel.getMemberList());
            Logger.debug("数据库会议室信息:%s", JSON.toJSONString(localModel));
            if (ListUtils.isNotEmpty(oldMembers)) {
                List<String> numberList = new ArrayList<>();
                for (ConferenceMemberModel member : localModel.getMemberList()) {
                    numberList.add(member.getNumber());
                }
                ArrayList<ConferenceMemberModel> repeatList = new ArrayList<>();
                for (ConferenceMemberModel newMember : currentMemberList) {
                    String number = newMember.getNumber();
                    if (numberList.indexOf(number) != -1) {
                        collectMembersByNumber(oldMembers, repeatList, number);
                    }
                }
                if (ListUtils.isNotEmpty(repeatList)) {
                    oldMembers.removeAll(repeatList);
                }
            }
            oldMembers.addAll(currentMemberList);

            // Keeps the newest nine entries by dropping from the front. Example: 7 stored, 4
            // incoming, 1 shared gives 6 + 4 = 10, so the oldest is dropped, leaving 9.
            if (oldMembers.size() > 9) {
                oldMembers.removeAll(oldMembers.subList(0, oldMembers.size() - 9));
            }

            conferenceModel.setMemberList(oldMembers);
        }

        // Members are serialized into the model's stored string form before the insert.
        conferenceModel.members2JsonStr();
        Logger.debug("需要存入数据库的会议内容:%s", JSON.toJSONString(conferenceModel));
        saveConference(conferenceModel);

        // After the merged history is saved, the model gets back only the incoming members plus
        // ADD, and that becomes the current conference. The database therefore keeps up to nine
        // entries while the current conference shows the live members.
        addAddButton(currentMemberList);
        conferenceModel.setMemberList(currentMemberList);

        Logger.debug("当前最新的会议内容:%s", JSON.toJSONString(conferenceModel));
        setCurrentConference(conferenceModel);
    }

    /**
     * Adds every match, duplicates included, so that removeAll in mergeAndSaveConference clears
     * them all.
     */
    private void collectMembersByNumber(List<ConferenceMemberModel> source, List<ConferenceMemberModel> target, String targetNumber) {
        for (ConferenceMemberModel member : source) {
            if (Objects.equals(member.getNumber(), targetNumber)) {
                target.add(member);
            }
        }
    }
}
