/*
 * Wraps the native AppSdk and AppSdk2 calls behind SdkApi and checks connectivity before each
 * call. checkConnect needs both an available network and NetworkUtils.isConnected. checkNetwork
 * needs only an available network. The conference methods instead need an available network and
 * isConferenceReady. When a check fails, its ResultModel (-9001000 or -9002000) is returned and
 * the native call is skipped. The generic API methods write the logged-in extension's number or id
 * into the params before serializing them, and voicemail results are parsed from JSON into
 * VoiceRecordModel lists.
 */
package com.jaltalin.linkus.jni;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.libs.utils.NetworkUtils;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.GVReadStatusModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.model.VoiceRecordModel;

import java.util.ArrayList;
import java.util.List;

import ai.VoicemailTranscriptionSettings;
import app.contacts2.ExtensionManager;

/**
 * Has no fields, so every call reads the network state and the login extension fresh.
 */
public class SdkApiImpl implements SdkApi {
    /**
     * Returns null when both checks pass; otherwise returns a failure model with a string resource
     * for the message. The order of the checks matters: with no network at all, the result is
     * -9001000 even if isConnected would also fail.
     */
    private ResultModel checkConnect() {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, R.string.no_network);
        }

        if (!NetworkUtils.isConnected()) {
            return new ResultModel(-9002000, R.string.device_disconnected);
        }

        return null;
    }

    /**
     * A lighter check that only needs the network to be reachable; its failure model carries no
     * message.
     */
    private ResultModel checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, null);
        }

        return null;
    }

    @Override
    public ResultModel commonJniOperateBlock(int type, String paramsJson) {
        ResultModel checkNetwork = checkNetwork();

        // Only on a null (passed) check does the native call run; a failed check is returned
        // unchanged.
        if (checkNetwork == null) {
            checkNetwork = AppSdk.commonJniOperateBlock(type, paramsJson);

            // A null from native becomes code -1 with a fixed message, so this method never
            // returns null.
            if (checkNetwork == null) {
                checkNetwork = new ResultModel(-1, "返回值为空");
            }
        }

        return checkNetwork;
    }

    @Override
    public ResultModel goApiJniOperateBlock(String apiCmd, JSONObject params) {
        // Uses the default key "ext_num", so the login extension's number is written into params
        // under that key.
        return goApiJniOperateBlock(apiCmd, params, "ext_num");
    }

    @Override
    public ResultModel goApiByExtIdOperateBlock(String apiCmd, JSONObject params) {
        // Uses the default key "ext_id", so the login extension's id is written into params under
        // that key.
        return goApiByExtIdOperateBlock(apiCmd, params, "ext_id");
    }

    @Override
    public ResultModel goApiJniOperateBlock(String apiCmd, JSONObject params, String replaceExtNumKey) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
            // Even after the network checks pass, a missing login extension returns -1 and native
            // is never called.
            if (extensionModel == null) {
                return new ResultModel(-1, "获取分机信息失败");
            }

            // A null or empty key skips injection and params go out unchanged. Otherwise put
            // overwrites any value already there, e.g. {"ext_num":"999"} is sent with the login
            // extension's number instead.
            if (!TextUtils.isEmpty(replaceExtNumKey)) {
                if (params != null) {
                    params.put(replaceExtNumKey, extensionModel.getExtension());
                }
            }

            // Null params are sent as an empty string, not as the text "null".
            checkConnect = AppSdk.goApiJniOperateBlock(apiCmd, params != null ? params.toJSONString() : "");

            if (checkConnect == null) {
                checkConnect = new ResultModel(-1, "返回值为空");
            }
        }

        return checkConnect;
    }

    @Override
    public ResultModel goApiByExtIdOperateBlock(String apiCmd, JSONObject params, String replaceExtNumKey) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            ExtensionModel extensionModel = ExtensionManager.getInstance().getLoginExtension();
            if (extensionModel == null) {
                return new ResultModel(-1, "获取分机信息失败");
            }

            if (!TextUtils.isEmpty(replaceExtNumKey)) {
                if (params != null) {
                    // The only difference from goApiJniOperateBlock is that getExtId is injected
                    // instead of getExtension; both end in the same native call.
                    params.put(replaceExtNumKey, extensionModel.getExtId());
                }
            }

            checkConnect = AppSdk.goApiJniOperateBlock(apiCmd, params != null ? params.toJSONString() : "");

            if (checkConnect == null) {
                checkConnect = new ResultModel(-1, "返回值为空");
            }
        }

        return checkConnect;
    }

    @Override
    public ResultModel addPSeriesContacts(String paramsJson) {
        // The P-series contact methods pass the native result straight through with no null check,
        // unlike the generic block calls above.
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.addPSeriesContacts(paramsJson);
        }

        return checkConnect;
    }

    @Override
    public ResultModel addPSeriesContactsToOthers(String paramsJson) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.addPSeriesContactsToOthers(paramsJson);
        }

        return checkConnect;
    }

    @Override
    public ResultModel addPhoneContactsToPSeries(String paramsJson) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.addPhoneContactsToPSeries(paramsJson);
        }

        return checkConnect;
    }

    @Override
    public ResultModel delPSeriesContacts(String id) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.delPSeriesContacts(id);
        }

        return checkConnect;
    }

    @Override
    public ResultModel updatePSeriesContacts(String paramsJson) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.updatePSeriesContacts(paramsJson);
        }

        return checkConnect;
    }

    @Override
    public ResultModel getPSeriesCompanyContacts(int start, int end, long timeStamp) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.getPSeriesCompanyContacts(start, end, timeStamp);
        }

        return checkConnect;
    }

    @Override
    public ResultModel getPSeriesPersonalContacts(int start, int end, long timeStamp) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.getPSeriesPersonalContacts(start, end, timeStamp);
        }

        return checkConnect;
    }

    @Override
    public ResultModel getPSeriesContactsById(String id) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.getPSeriesContactsById(id);
        }

        return checkConnect;
    }

    @Override
    public ResultModel searchPSeriesCompanyContacts(String keyword) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.searchPSeriesCompanyContacts(keyword);
        }

        return checkConnect;
    }

    @Override
    public ResultModel dialPadMatchPSeriesContacts(String keyword) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.dialPadMatchPSeriesContacts(keyword);
        }

        return checkConnect;
    }

    @Override
    public ResultModel exactMatchPSeriesContacts(String number) {
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.exactMatchPSeriesContacts(number);
        }

        return checkConnect;
    }

    @Override
    public ResultModel disagreeGdpr() {
        // Uses only checkNetwork, so the call goes ahead whenever a network is available, even if
        // isConnected is false.
        ResultModel checkNetwork = checkNetwork();

        if (checkNetwork == null) {
            checkNetwork = AppSdk.disagreeGdpr();
        }

        return checkNetwork;
    }

    /**
     * Copies one voicemail JSON object into a VoiceRecordModel. getIntValue gives 0 for missing
     * keys, so a missing duration or origtime is stored as the string "0".
     */
    private VoiceRecordModel json2VoiceRecordModel(JSONObject obj) {
        VoiceRecordModel voiceRecordModel = new VoiceRecordModel();
        voiceRecordModel.setCallerId(obj.getString("caller_id"));
        voiceRecordModel.setCallername(obj.getString("caller_name"));
        voiceRecordModel.setCallernum(obj.getString("number"));
        voiceRecordModel.setMsgId(obj.getString("msg_id"));
        voiceRecordModel.setFilename(obj.getString("file_name"));
        voiceRecordModel.setDuration(obj.getIntValue("duration") + "");
        voiceRecordModel.setFileSize(obj.getIntValue("size"));
        voiceRecordModel.setDateTime(obj.getIntValue("origtime") + "");
        // Only the value 1 counts as read; 0, 2 or a missing key all give "no".
        voiceRecordModel.setIsread(obj.getIntValue("is_read") == 1 ? "yes" : "no");
        voiceRecordModel.setGvName(obj.getString("group_vm_name"));
        voiceRecordModel.setGvNumber(obj.getString("group_vm_number"));
        // transcription_type is read only when a transcription provider is licensed;
        // otherwise the model field is left unset.
        if(VoicemailTranscriptionSettings.getInstance().getTranscriptionProvider() > -1){
            voiceRecordModel.setTranscription_type(obj.getString("transcription_type"));
        }

        // Both keys write the same field. When both are present, contact_name wins because it is
        // applied second.
        if(obj.containsKey("number_type")){
            voiceRecordModel.setContact_name(obj.getString("number_type"));
        }
        if(obj.containsKey("contact_name")){
            voiceRecordModel.setContact_name(obj.getString("contact_name"));
        }

        JSONArray groupVoicemailReadStatusArr = obj.getJSONArray("group_voicemail_read_status");
        // The read-status list is only set when the array has items; for an empty or missing array
        // the model's list is left as constructed.
        if (ListUtils.isNotEmpty(groupVoicemailReadStatusArr)) {
            List<GVReadStatusModel> gvReadStatusModels = new ArrayList<>();
            for (Object tempObj : groupVoicemailReadStatusArr) {
                GVReadStatusModel gvReadStatusModel = new GVReadStatusModel();
                // Each element is cast to JSONObject, so a non-object entry would throw
                // ClassCastException.
                JSONObject temp = (JSONObject) tempObj;
                String name = temp.getString("name");
                String number = temp.getString("number");
                boolean isRead = temp.getIntValue("is_read") == 1;

                gvReadStatusModel.setName(name);
                gvReadStatusModel.setNumber(number);
                gvReadStatusModel.setRead(isRead);
                gvReadStatusModels.add(gvReadStatusModel);
            }

            voiceRecordModel.setGvReadStatusModelList(gvReadStatusModels);
        }

        return voiceRecordModel;
    }

    /**
     * For a date-range query, a code-0 result with a non-empty payload has its object replaced by
     * the "data" array, mapped through fastjson bean binding rather than json2VoiceRecordModel. In
     * that path fields follow VoiceRecordModel's property names, and the transcription and
     * read-status handling is not applied. A non-zero or null result is returned as received.
     */
    private ResultModel getVoiceMailByTime(String strDateStart, String strDateEnd) {
        ResultModel resultModel = AppSdk.getVoiceMessageByDateTimeBlock(strDateStart, strDateEnd);
        if (resultModel != null && resultModel.getCode() == 0) {
            if (resultModel.getObject() != null) {
                String resultStr = resultModel.getObject().toString();

                if (!TextUtils.isEmpty(resultStr)) {
                    JSONObject jsonObj = JSON.parseObject(resultStr);
                    JSONArray voicemailListArr = jsonObj.getJSONArray("data");
                    resultModel.setObject(voicemailListArr.toJavaList(VoiceRecordModel.class));
                }
            }
        }
        return resultModel;
    }

    @Nullable
    private ResultModel getVoiceMailByPage(String type, int currentPageFirst) {
        ResultModel resultModel = AppSdk.getVoiceMessageByPageBlock(currentPageFirst, type);
        if (resultModel != null && resultModel.getCode() == 0) {
            String resultStr = resultModel.getObject().toString();

            if (!TextUtils.isEmpty(resultStr)) {
                JSONObject jsonObj = JSON.parseObject(resultStr);
                int errCode = jsonObj.getIntValue("errcode");
                if (0 == errCode) {
                    JSONArray voicemailListArr = jsonObj.getJSONArray("voicemail_list");
                    // The STT flag defaults to the license state, but the server's
                    // enb_voicemail_stt overrides it when present. For example, 0 turns STT off
                    // even when transcription is licensed.
                    boolean isSttEnabled = VoicemailTranscriptionSettings.getInstance().isTranscriptionLicensed();
                    if (jsonObj.containsKey("enb_voicemail_stt")) {
                        isSttEnabled = jsonObj.getIntValue("enb_voicemail_stt") == 1;
                    }

                    // A missing or empty voicemail_list still produces an empty list, so on
                    // success the caller always gets a List rather than the raw string.
                    List<VoiceRecordModel> VoiceRecordModelLst = new ArrayList<>();
                    if (ListUtils.isNotEmpty(voicemailListArr)) {
                        for (Object tempObj : voicemailListArr) {
                            JSONObject temp = (JSONObject) tempObj;
                            VoiceRecordModel vrm = json2VoiceRecordModel(temp);
                            vrm.setSTTEnable(isSttEnabled);
                            VoiceRecordModelLst.add(vrm);
                        }
                    }

                    resultModel.setObject(VoiceRecordModelLst);
                } else {
                    resultModel.setCode(errCode);
                }
            }
        }
        return resultModel;
    }

    @Override
    public ResultModel getVoiceMail(String strDateStart, String strDateEnd, int currentPageFirst) {
        ResultModel checkNetwork = checkNetwork();

        if (checkNetwork == null) {
            // A page value of -1 selects the date-range query. Any other value pages, and only
            // strDateEnd is forwarded, as the type argument.
            if (currentPageFirst == -1) {
                checkNetwork = getVoiceMailByTime(strDateStart, strDateEnd);
            } else {
                checkNetwork = getVoiceMailByPage(strDateEnd, currentPageFirst);
            }
        }

        return checkNetwork;
    }

    @Override
    public ResultModel getRecordList(boolean isPSeries, int page, String keyword) {
        ResultModel checkNetwork = checkNetwork();

        if (checkNetwork == null) {
            // The P-series search is given page + 1, so page 0 becomes 1. The other path passes
            // page as it is, with empty strings for its two middle arguments.
            if (isPSeries) {
                checkNetwork = AppSdk.searchPSeriesRecording(page + 1, keyword);
            } else {
                checkNetwork = AppSdk.getOneKeyRecordingBlock(page, "", "", keyword);
            }
        }

        return checkNetwork;
    }

    /**
     * The conference methods skip checkConnect and use isConferenceReady as the second check. Its
     * failure maps to -9002000, the same code checkConnect uses when the device is disconnected.
     */
    @Override
    public ResultModel startConferenceBlock(String confId, String[] members) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, null);
        }

        if (!NetworkUtils.isConferenceReady()) {
            return new ResultModel(-9002000, null);
        }

        return AppSdk2.startConferenceBlock(confId, members);
    }

    @Override
    public ResultModel getConferenceInfoBlock(String confId, String type) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, null);
        }

        if (!NetworkUtils.isConferenceReady()) {
            return new ResultModel(-9002000, null);
        }

        return AppSdk2.getConferenceInfoBlock(confId, type);
    }

    @Override
    public ResultModel kickConferenceMemberBlock(String confId, String extNum) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, null);
        }

        if (!NetworkUtils.isConferenceReady()) {
            return new ResultModel(-9002000, null);
        }

        // AppSdk2 returns a bare int here, which is wrapped into a ResultModel with no object.
        int code = AppSdk2.kickConferenceMemberBlock(confId, extNum);
        return new ResultModel(code, null);
    }

    @Override
    public ResultModel inviteConferenceMemberBlock(String confId, String extNum) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, null);
        }

        if (!NetworkUtils.isConferenceReady()) {
            return new ResultModel(-9002000, null);
        }

        int code = AppSdk2.inviteConferenceMemberBlock(confId, extNum);
        return new ResultModel(code, null);
    }

    @Override
    public ResultModel returnConferenceBlock(String confId, String extNum) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, null);
        }

        if (!NetworkUtils.isConferenceReady()) {
            return new ResultModel(-9002000, null);
        }

        int code = AppSdk2.returnConferenceBlock(confId, extNum);
        return new ResultModel(code, null);
    }

    @Override
    public ResultModel getConferenceStatusBlock() {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, null);
        }

        if (!NetworkUtils.isConferenceReady()) {
            return new ResultModel(-9002000, null);
        }

        // The AppSdk2 result is returned directly, with no null substitution.
        return AppSdk2.getConferenceStatusBlock();
    }

    @Override
    public ResultModel endConferenceBlock(String confId, String extNum) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, null);
        }

        if (!NetworkUtils.isConferenceReady()) {
            return new ResultModel(-9002000, null);
        }

        int code = AppSdk2.endConferenceBlock(confId, extNum);
        return new ResultModel(code, null);
    }

    @Override
    public ResultModel muteAllConferenceMemberBlock(String confId, String extNum, boolean isMute) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, null);
        }

        if (!NetworkUtils.isConferenceReady()) {
            return new ResultModel(-9002000, null);
        }

        int code = AppSdk2.muteAllConferenceMemberBlock(confId, extNum, isMute);
        return new ResultModel(code, null);
    }

    @Override
    public ResultModel muteConferenceMemberBlock(String confId, String extNum, boolean isMute) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, null);
        }

        if (!NetworkUtils.isConferenceReady()) {
            return new ResultModel(-9002000, null);
        }

        int code = AppSdk2.muteConferenceMemberBlock(confId, extNum, isMute);
        return new ResultModel(code, null);
    }

    @Override
    public ResultModel reinviteConferenceMemberBlock(String confId, String extNum) {
        if (!NetworkUtils.isNetworkAvailable(App.getInstance().getContext())) {
            return new ResultModel(-9001000, null);
        }

        if (!NetworkUtils.isConferenceReady()) {
            return new ResultModel(-9002000, null);
        }

        int code = AppSdk2.reinviteConferenceMemberBlock(confId, extNum);
        return new ResultModel(code, null);
    }

    @Override
    public ResultModel reSentTfaCode(String otpKey, int otpTime, String user, int reqId, String token, String encryptType, String data, String iv) {
        // Uses the full checkConnect. All eight arguments are forwarded unchanged and in the same
        // order to reSentTfaCodeBlock.
        ResultModel checkConnect = checkConnect();

        if (checkConnect == null) {
            checkConnect = AppSdk.reSentTfaCodeBlock(otpKey, otpTime, user, reqId, token, encryptType, data, iv);
        }

        return checkConnect;
    }
}
