/*
 * Holds one conference row for Room's "conference" table and keeps its members in two forms: the
 * persisted JSON-array strings member and originalMember, and the in-memory memberList that Room
 * ignores. string2List rebuilds the list from the strings, and members2JsonStr writes the strings
 * back from the list. A caller must run the matching method before reading or saving whichever
 * side it did not change. dataMigrate rewrites an object-array member string into the plain-number
 * form both methods expect. compareTo orders rows newest first by updateTime.
 */
package com.jaltalin.linkus.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.CharacterParser;
import com.jaltalin.linkus.libs.widget.alphalistview.HighlightedContactModel;
import com.jaltalin.linkus.libs.widget.alphalistview.PinyinModel;

import app.core.AppStorage;
import log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.contacts2.ExtensionManager;

@Entity(tableName = "conference")
public class ConferenceModel extends HighlightedContactModel implements Serializable, Comparable<ConferenceModel> {
    private static final long serialVersionUID = 9065860961504170528L;

    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    private Long id;

    @ColumnInfo(name = "conference_id")
    private String conferenceId = "";

    @ColumnInfo(name = "name")
    private String name = "";

    @ColumnInfo(name = "admin")
    private String admin = "";

    @ColumnInfo(name = "update_time")
    private String updateTime = "";

    /**
     * Stored as an int, not a boolean; isInMeeting and getInMeeting both return it unchanged.
     */
    @ColumnInfo(name = "in_meeting")
    private int inMeeting = 0;

    /**
     * JSON array of number strings, e.g. ["1001","1002"]; element i pairs with element i of
     * originalMember, and string2List relies on that pairing.
     */
    @ColumnInfo(name = "member")
    private String member;
    @ColumnInfo(name = "original_member")
    private String originalMember;

    /**
     * In-memory only; the constructor starts it with one entry built from type 0 and a null
     * selection, and addMember's cap of 9 counts that entry.
     */
    @Ignore
    private List<ConferenceMemberModel> memberList = new ArrayList<>();
    private void resetMemberList(){
        memberList = new ArrayList<>();
        ConferenceMemberModel adminModel = new ConferenceMemberModel(0, null);
        memberList.add(adminModel);
    }

    public ConferenceModel() {
        resetMemberList();
    }

    /**
     * Appends a member; once the list holds 9 entries the call is silently ignored, so after
     * construction at most 8 members can be added. A null list is recreated without the initial
     * entry.
     */
    public void addMember(int chooseType, SelectedModel model){
        if (ListUtils.isNotEmpty(memberList) && memberList.size()>= 9){
            return;
        }
        if (memberList == null){
            memberList = new ArrayList<>();
        }
        ConferenceMemberModel member = new ConferenceMemberModel(chooseType, model);
        memberList.add(member);
    }

    @Ignore
    private PinyinModel pinyinModel;

    /**
     * Turns [{"number":"1001"},{"number":"1002"}] into ["1001","1002"] and writes that to both
     * member and originalMember. Both fields are assigned only after every element is read, so a
     * JSONException leaves them unchanged and is only reported.
     */
    public void dataMigrate(){
        if(TextUtils.isEmpty(member)){
            return;
        }
        try {
            Logger.info("migration member:%s",member);
            JSONArray jsonArray = JSON.parseArray(member);
            JSONArray originalMemberList = new JSONArray();
            for (int i=0; i<jsonArray.size(); i++){
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                String number = jsonObject.getString("number");
                originalMemberList.add(number);
            }
            originalMember = originalMemberList.toJSONString();
            member = originalMemberList.toJSONString();

        }catch (JSONException e){
            AppStorage.reportCrash(e,"dataMigrate");
        }
    }

    /**
     * Returns the non-empty numbers in list order, or null when the list is empty or there is no
     * login user name; that name is only checked, never added to the array.
     */
    public String[] getNumberArray(){
        if (!ListUtils.isNotEmpty(memberList)){
            return null;
        }

        String myExtNum = ExtensionManager.getInstance().getLoginUserName();
        if (TextUtils.isEmpty(myExtNum)){
            return null;
        }

        List<String> numberList = new ArrayList<>();
        for (int i = 0; i< memberList.size(); i++){
            ConferenceMemberModel item = memberList.get(i);
            if (!TextUtils.isEmpty(item.getNumber())){
                numberList.add(item.getNumber());
            }
        }
        return numberList.toArray(new String[0]);
    }

    /**
     * Writes number and original number at the same index, skipping null entries and empty numbers
     * in both arrays so the pairing holds. An empty list leaves both strings untouched rather than
     * clearing them.
     */
    public void members2JsonStr(){
        if (ListUtils.isNotEmpty(memberList)){
            JSONArray jsonArray = new JSONArray();
            JSONArray originalArray = new JSONArray();
            for (ConferenceMemberModel item : memberList){
                if (item!=null && !TextUtils.isEmpty(item.getNumber())){
                    jsonArray.add(item.getNumber());
                    originalArray.add(item.getOriginalNumber());
                }
            }
            member = jsonArray.toJSONString();
            originalMember = originalArray.toJSONString();
        }
    }

    /**
     * Scans a snapshot for the first entry whose original number equals selectedNumber; with
     * Objects.equals a null selectedNumber matches a null original number. Returns null when
     * nothing matches.
     */
    public ConferenceMemberModel getAdminModel(String selectedNumber){
        List<ConferenceMemberModel> copyList = new ArrayList<>(memberList);
        for (ConferenceMemberModel item: copyList){
            if (Objects.equals(item.getOriginalNumber(), selectedNumber)){
                return item;
            }
        }
        return null;
    }

    /**
     * Returns a new list without every matching entry, duplicates included; memberList itself is
     * not changed.
     */
    public List<ConferenceMemberModel> getMemberListWithoutAdmin(String selectedNumber){
        List<ConferenceMemberModel> copyList = new ArrayList<>(memberList);
        for (Iterator<ConferenceMemberModel> iterator = copyList.iterator();iterator.hasNext();){
            ConferenceMemberModel item = iterator.next();
            if (Objects.equals(item.getOriginalNumber(), selectedNumber)){
                iterator.remove();
            }
        }

        return copyList;
    }

    /**
     * Gives status 1 to entries whose number equals admin and memberStatus to all others. This
     * compares number, not original number as getAdminModel does.
     */
    public void resetMemberStatus(int memberStatus){
        if (ListUtils.isNotEmpty(memberList)){
            for (int i = memberList.size()-1; i>=0; i--){
                ConferenceMemberModel item = memberList.get(i);
                if (item.getNumber().equals(admin)){
                    item.setStatus(1);
                }else {
                    item.setStatus(memberStatus);
                }

            }
        }
    }

    /**
     * Pairs element i of each array, passing the original number as both second and third
     * argument. Unlike the constructor it adds no initial entry, and an empty string or a parse
     * failure leaves the list empty.
     */
    public void string2List(){
        memberList = new ArrayList<>();
        if (TextUtils.isEmpty(member) || TextUtils.isEmpty(originalMember)){
            return;
        }
        try {
            Logger.info("string2List member:%s,originalMember:%s",member,originalMember);
            JSONArray memberArray = JSON.parseArray(member);
            JSONArray originalArray = JSON.parseArray(originalMember);
            for (int i = 0; i< memberArray.size(); i++){
                String memberNumber = memberArray.getString(i);
                String originalNumber = originalArray.getString(i);
                ConferenceMemberModel model = new ConferenceMemberModel(memberNumber, originalNumber, originalNumber);
                memberList.add(model);
            }
        }catch (JSONException e){
            AppStorage.reportCrash(e, "string2List");
            memberList.clear();
        }
    }
    public List<ConferenceMemberModel> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<ConferenceMemberModel> memberList) {
        this.memberList = memberList;
    }

    @Override
    public PinyinModel getPinyinModel() {
        return pinyinModel;
    }

    /**
     * Call after name is set: getPinyinModel only returns what is computed here, and Room does not
     * store it.
     */
    public void setPinyinModel(){
        CharacterParser parser = CharacterParser.getInstance();
        pinyinModel = parser.parse(name);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.conferenceId = conferenceId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getOriginalMember() {
        return originalMember;
    }

    public void setOriginalMember(String originalMember) {
        this.originalMember = originalMember;
    }

    public int isInMeeting() {
        return inMeeting;
    }

    public void setInMeeting(int inMeeting) {
        this.inMeeting = inMeeting;
    }

    public int getInMeeting() {
        return inMeeting;
    }

    @NonNull
    @Override
    public String toString() {
        return "ConferenceModel{" +
                "id=" + id +
                ", conferenceId='" + conferenceId + '\'' +
                ", name='" + name + '\'' +
                ", admin='" + admin + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", inMeeting=" + inMeeting +
                ", member='" + member + '\'' +
                ", originalMember='" + originalMember + '\'' +
                ", memberList=" + memberList +
                ", pinyinModel=" + pinyinModel +
                '}';
    }

    /**
     * Newest first: "200" against "100" gives Long.compare(100, 200) = -1, so "200" sorts first.
     * Either value empty yields 0; non-empty values must parse as long or Long.valueOf throws.
     */
    @Override
    public int compareTo(@NonNull ConferenceModel o) {
        if (TextUtils.isEmpty(updateTime) || TextUtils.isEmpty(o.getUpdateTime())){
            return 0;
        }
        long myTime = Long.valueOf(updateTime);
        long hisTime = Long.valueOf(o.getUpdateTime());
        return Long.compare(hisTime, myTime);
    }
}
