/*
 * Declares the operations for contacts, conferences, voicemail, call records, two-factor codes,
 * GDPR refusal and generic API calls. Every method returns a ResultModel. Requests with a body
 * take it as a fastjson JSONObject, and commonJniOperateBlock takes a JSON string.
 */
package com.jaltalin.linkus.jni;

import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.model.ResultModel;

public interface SdkApi {

    ResultModel exactMatchPSeriesContacts(String extension);

    ResultModel dialPadMatchPSeriesContacts(String text);

    /**
     * Has the same shape as the two-argument overload below, plus a trailing model string.
     * goApiByExtIdOperateBlock follows the same pattern.
     */
    ResultModel goApiJniOperateBlock(String funType, JSONObject jbsonObject, String model);

    ResultModel goApiJniOperateBlock(String apiName, JSONObject jsonObject);

    ResultModel reSentTfaCode(String type, int codeType, String sendTo, int countryId, String account, String host, String godclassrestr, String lang);

    ResultModel commonJniOperateBlock(int type, String json);

    /**
     * Member ids are passed as a String array together with the conference id.
     */
    ResultModel startConferenceBlock(String confId, String[] ids);

    ResultModel endConferenceBlock(String confId, String isPerson);

    ResultModel inviteConferenceMemberBlock(String confId, String userId);

    ResultModel kickConferenceMemberBlock(String confId, String userId);

    ResultModel muteConferenceMemberBlock(String confId, String userId, boolean isMute);

    ResultModel muteAllConferenceMemberBlock(String confId, String userId, boolean isMute);

    ResultModel reinviteConferenceMemberBlock(String confId, String userId);

    ResultModel returnConferenceBlock(String confId, String exceptUserId);

    ResultModel getConferenceInfoBlock(String oneFullNumber, String linkedId);

    ResultModel getConferenceStatusBlock();

    ResultModel disagreeGdpr();

    ResultModel goApiByExtIdOperateBlock(String extId, JSONObject jbsonObject, String model);

    ResultModel goApiByExtIdOperateBlock(String funType, JSONObject jbsonObject);

    ResultModel getVoiceMail(String funType, String funDid, int pageNo);

    /**
     * Pages through call records by page number. Missed calls can be left out, and a keyword
     * narrows the list.
     */
    ResultModel getRecordList(boolean ignoreMissed, int pageNo, String keyword);

    ResultModel addPSeriesContactsToOthers(String contact);

    ResultModel delPSeriesContacts(String contact);

    ResultModel updatePSeriesContacts(String contact);

    ResultModel searchPSeriesCompanyContacts(String text);

    /**
     * Takes a page index and page size, plus a long timestamp passed with each request. The
     * personal contacts method uses the same parameters.
     */
    ResultModel getPSeriesCompanyContacts(int pageIndex, int pageNum, long mTimeStamp);

    ResultModel getPSeriesPersonalContacts(int pageIndex, int pageNum, long mTimeStamp);

    ResultModel getPSeriesContactsById(String accountId);

    ResultModel addPhoneContactsToPSeries(String phone);

    ResultModel addPSeriesContacts(String pSeries);
}
