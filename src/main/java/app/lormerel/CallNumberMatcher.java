/*
 * Masks caller and contact numbers, and matches a call number to a local mobile contact, the login
 * extension or another extension. When nothing matches, it falls back to a remote lookup that
 * updates calls in progress. The singleton keeps two maps: pendingSearches pairs a third-party
 * search request id with the searched number until the asynchronous response arrives, and
 * pendingThirdCalls pairs a private session id from fetchRemoteMatch with a third-party call
 * notification, so whichever arrives second applies the contact name. Background work is submitted
 * to TaskPoolManager as FutureTasks whose bodies call removeFirstCallTask in a finally block. When
 * isEncryptionEnabled is false, matching and display go to AppManager helpers instead.
 */
package app.lormerel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.business.main.directory.SearchResult;
import com.jaltalin.linkus.business.matchnumber.vo.ContactsVo;
import com.jaltalin.linkus.business.matchnumber.vo.NumberItemVo;
import com.jaltalin.linkus.business.matchnumber.vo.RemoteMatchVo;
import com.jaltalin.linkus.business.matchnumber.vo.RespondManualCallVo;
import com.jaltalin.linkus.business.matchnumber.vo.RespondMatchVo;
import com.jaltalin.linkus.business.matchnumber.vo.RespondThirdCallVo;
import com.jaltalin.linkus.business.matchnumber.vo.RespondThirdSearchVo;
import com.jaltalin.linkus.libs.utils.ListUtils;
import com.jaltalin.linkus.libs.widget.alphalistview.BaseContactModel;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.model.ContactsModel;
import com.jaltalin.linkus.model.ExtensionModel;
import com.jaltalin.linkus.model.ExternalModel;
import com.jaltalin.linkus.model.InCallModel;
import com.jaltalin.linkus.model.MobileContactModel;
import com.jaltalin.linkus.model.ResultModel;
import com.jaltalin.linkus.vo.CallDeviceVo;
import com.jaltalin.linkus.vo.CallVo;

import app.event.InCallHolder;
import app.event.DirectoryEntry;

import app.task.TaskPoolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.FutureTask;

import app.config.GeneralConfigManager;

import app.login.CallManager;
import app.login.MobileContactCache;
import app.login.ConferenceManager;
import app.login.SdkApiProvider;
import app.login.LoginManager;

import org.greenrobot.eventbus.EventBus;

import app.conference.ExtraData;

import app.contacts.ContactsManager;
import app.contacts2.ExtensionManager;
import app.core.AppManager;
import app.core.AppStorage;

import log.Logger;


/**
 * 号码匹配与归属管理类
 * 说明：
 * - 统一处理号码隐私、第三方匹配与通话信息展示。
 * - 对解析失败/通知缺失做日志兜底。
 */
public class CallNumberMatcher {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile CallNumberMatcher instance;
    /** 第三方检索临时缓存（request_uuid -> 号码） */
    private final Map<String, String> pendingSearches = new HashMap<>();
    /** 第三方返回临时缓存（session -> 第三方信息） */
    private final Map<String, RespondThirdCallVo> pendingThirdCalls = new HashMap<>();

    /**
     * 单例
     */
    public static CallNumberMatcher getInstance() {
        // The unsynchronized first check skips the lock once the instance exists; the second check
        // inside the lock stops two racing threads from each constructing one.
        if (instance == null) {
            synchronized (CallNumberMatcher.class) {
                if (instance == null) {
                    instance = new CallNumberMatcher();
                }
            }
        }
        return instance;
    }

    /**
     * 是否启用号码隐私与远程匹配
     */
    public boolean isEncryptionEnabled() {
        // Gates the masking methods and the local-then-remote matching paths below; when false,
        // matching and naming delegate to AppManager.
        return LoginManager.getInstance().supportsPApi20();
    }

    public boolean isFeatureAvailable() {
        return GeneralConfigManager.getInstance().hasCrm();
    }

    public void addPendingSearch(String requestId, String number) {
        // An empty number is not recorded, so a later search response carrying that request id
        // finds no entry and handleThirdSearchResponse posts nothing.
        if (!TextUtils.isEmpty(number)) {
            pendingSearches.put(requestId, number);
        }
    }

    /**
     * 同一会话的两份信息都到达后才更新通话，否则先缓存
     */
    public void cacheThirdCall(String sessionId, RespondThirdCallVo info) {
        // Two arrival orders meet here. If a notification came first, handleThirdCall cached it,
        // and fetchRemoteMatch now calls with null: the cached notification is found, removed and
        // applied on the task pool. If fetchRemoteMatch calls first, nothing non-null is stored
        // under the session.
        if (pendingThirdCalls.get(sessionId) != null) {
            RespondThirdCallVo cached = pendingThirdCalls.remove(sessionId);
            // Only a cached notification is applied; a null cached by fetchRemoteMatch stays
            // pending so the later notification can still be applied.
            FutureTask task = new FutureTask<>(() -> applyThirdCallInfo(cached));
            TaskPoolManager.getInstance().submitCallTask(task);
        } else {
            // A null info stored here marks the session as awaiting its notification;
            // handleThirdCall and handleManualCall test containsKey rather than the value, so the
            // null entry still counts as pending.
            pendingThirdCalls.put(sessionId, info);
        }
    }

    /**
     * Drops outstanding search ids and sessions awaiting their second half; later search responses
     * for those ids are ignored, third-party notifications are cached anew and manual ones are
     * skipped.
     */
    public void clearPending() {
        pendingSearches.clear();
        pendingThirdCalls.clear();
    }

    /**
     * 对需要加密的来电号码做掩码处理
     */
    public void encryptCallingNumber(CallDeviceVo device) {
        if (!isEncryptionEnabled()) {
            return;
        }
        // Only calls flagged with is_need_encryption equal to 1 are masked, and only while
        // encryption is enabled.
        if (device.getCallVo() == null || device.getCallVo().getIs_need_encryption() != 1) {
            return;
        }
        CallVo call = device.getCallVo();
        String callNum = call.getCalling_number();
        // Captured before masking: when the caller name is just the number, the name is masked as
        // well, so the raw number does not reach the display through it.
        boolean sameNumberName = Objects.equals(call.getCalling_number(), call.getCalling_name());
        int length = callNum.length();
        // From 11 characters on, four are kept at each end; e.g. 13812345678 (length 11) becomes
        // 1381***5678, with 11 - 8 = 3 stars.
        if (length >= 11) {
            callNum = callNum.substring(0, 4) + buildMask(length - 8)
                    + callNum.substring(length - 4, length);
        } else if (length >= 6) {
            callNum = callNum.substring(0, 2) + buildMask(length - 4)
                    + callNum.substring(length - 2, length);
        }
        Logger.info("encryptCallNumber callNumber:%s", callNum);
        call.setCalling_number(callNum);
        if (sameNumberName) {
            call.setCalling_name(callNum);
        }
    }

    /**
     * 若号码已被掩码，则联系人的各号码也做掩码处理
     */
    public void encryptContactNumbers(String src, ContactsModel contact) {
        // The source number decides: contact numbers are masked only when src already holds a star
        // run of the length its own size implies, so a caller shown unmasked keeps its contact's
        // numbers visible too.
        if (!isEncryptionEnabled() || !containsMask(src)) {
            return;
        }
        // Each non-empty number field is masked on its own with the same head-and-tail rule; empty
        // fields are left untouched.
        if (!TextUtils.isEmpty(contact.getBusinessnum())) {
            contact.setBusinessnum(encryptCallNumber(contact.getBusinessnum()));
        }
        if (!TextUtils.isEmpty(contact.getBusinessnum2())) {
            contact.setBusinessnum2(encryptCallNumber(contact.getBusinessnum2()));
        }
        if (!TextUtils.isEmpty(contact.getMobile())) {
            contact.setMobile(encryptCallNumber(contact.getMobile()));
        }
        if (!TextUtils.isEmpty(contact.getMobile2())) {
            contact.setMobile2(encryptCallNumber(contact.getMobile2()));
        }
        if (!TextUtils.isEmpty(contact.getHomenum())) {
            contact.setHomenum(encryptCallNumber(contact.getHomenum()));
        }
        if (!TextUtils.isEmpty(contact.getHomenum2())) {
            contact.setHomenum2(encryptCallNumber(contact.getHomenum2()));
        }
        if (!TextUtils.isEmpty(contact.getBusinessfax())) {
            contact.setBusinessfax(encryptCallNumber(contact.getBusinessfax()));
        }
        if (!TextUtils.isEmpty(contact.getHomefax())) {
            contact.setHomefax(encryptCallNumber(contact.getHomefax()));
        }
        if (!TextUtils.isEmpty(contact.getOthernum())) {
            contact.setOthernum(encryptCallNumber(contact.getOthernum()));
        }
    }

    public Object getMatchedObject(String number, boolean isAccont, boolean isCallOut) {
        // Only the matched object is returned; with encryption on, it is null for an empty number,
        // and with encryption off it is whatever AppManager.buildCallerInfo placed in the value.
        ExtraData extraData = matchCallNumber(number, isAccont, isCallOut);
        if (extraData != null) {
            return extraData.getValue();
        }
        return null;
    }

    /**
     * 按号码与远程给出的名称/公司构造匹配结果
     */
    public ExtraData buildMatchResult(String extra, String number, String extra2, boolean isAccont,
                                      boolean isCallOut) {
        // extra is looked up as the number and number as the secondary value. When they differ and
        // nothing local matches, a RemoteMatchVo is built, its key becomes extra2 and the display
        // name becomes number. No background remote lookup is started here.
        if (isEncryptionEnabled()) {
            Object matched = lookupContact(extra, number, extra2, isCallOut);
            ExtraData extraData = new ExtraData();
            // A local contact's non-empty name replaces extra as the display name; otherwise extra
            // is kept.
            if (matched instanceof ExtensionModel) {
                ExtensionModel contact = (ExtensionModel) matched;
                if (!TextUtils.isEmpty(contact.getName())) {
                    extra = contact.getName();
                }
            } else if (matched instanceof MobileContactModel) {
                BaseContactModel contact = (MobileContactModel) matched;
                if (!TextUtils.isEmpty(contact.getName())) {
                    extra = contact.getName();
                }
            } else if (matched instanceof RemoteMatchVo) {
                extraData.setKey(extra2);
                extra = number;
            }
            extraData.setValue(matched);
            extraData.setName(extra);
            return extraData;
        }
        // With encryption disabled, the raw value and account flag go straight to
        // AppManager.buildCallerInfo.
        return AppManager.buildCallerInfo(extra, isAccont);
    }

    /**
     * 本地匹配号码；未命中时在后台发起远程匹配
     */
    public ExtraData matchCallNumber(String source, boolean isAccont, boolean isCallOut) {
        if (isEncryptionEnabled()) {
            // source serves as both primary and secondary, and the outgoing flag is forced to
            // false, so every local source is searched and an unmatched number always yields an
            // ExternalModel, never a RemoteMatchVo.
            Object matched = lookupContact(source, source, "", false);
            ExtraData extraData = new ExtraData();
            if (matched instanceof ExtensionModel) {
                ExtensionModel contact = (ExtensionModel) matched;
                if (!TextUtils.isEmpty(contact.getName())) {
                    source = contact.getName();
                }
            } else if (matched instanceof MobileContactModel) {
                BaseContactModel contact = (MobileContactModel) matched;
                if (!TextUtils.isEmpty(contact.getName())) {
                    source = contact.getName();
                }
            } else if (matched instanceof ExternalModel) {
                // Copied into a local because source is reassigned in the other branches, and a
                // lambda can only capture effectively final variables.
                String number = source;
                // The number is shown as-is now and resolved remotely in the background;
                // applyRemoteMatch later updates the matching calls using the real isCallOut
                // value.
                FutureTask task = new FutureTask<>(() -> applyRemoteMatch(number, isCallOut));
                TaskPoolManager.getInstance().submitCallTask(task);
            }
            extraData.setValue(matched);
            extraData.setName(source);
            return extraData;
        }
        return AppManager.buildCallerInfo(source, isAccont);
    }

    /**
     * Remote matches carry their own blurred photo URL; every other object goes through
     * AppManager.
     */
    public String getBlurPhotoUrl(Object match) {
        if (match instanceof RemoteMatchVo) {
            return ((RemoteMatchVo) match).getBlurUrl();
        }
        return AppManager.getBlurPhotoJson(match);
    }

    public String getDisplayName(String source, String name, boolean isCallOut) {
        if (isEncryptionEnabled()) {
            // Here the supplied name is the secondary value, so a name that differs from the
            // number produces a RemoteMatchVo, whose name getDisplayNameOf then returns.
            Object matched = lookupContact(source, name, "", isCallOut);
            return getDisplayNameOf(matched);
        }
        return AppManager.getDisplayNameByNumber(source);
    }

    public String getDisplayNameOf(Object match) {
        if (match instanceof RemoteMatchVo) {
            return ((RemoteMatchVo) match).getName();
        }
        return AppManager.getDisplayName(match);
    }

    /**
     * 依次匹配手机联系人、当前登录分机、分机；都未命中时返回远程或外部号码对象
     */
    public Object lookupContact(String primary, String secondary, String extra2, boolean isCallOut) {
        // An empty primary number matches nothing and gives null rather than an external model.
        if (TextUtils.isEmpty(primary)) {
            return null;
        }
        List<MobileContactModel> mobileList = MobileContactCache.getInstance().getContacts();
        // The first mobile contact holding the number wins, so list order decides between
        // duplicates; this check and the next two are skipped for outgoing calls.
        if (!isCallOut && ListUtils.isNotEmpty(mobileList)) {
            for (int i = 0, size = mobileList.size(); i < size; i++) {
                MobileContactModel contact = mobileList.get(i);
                if (contact != null && contact.containsNumber(primary)) {
                    return contact;
                }
            }
        }
        // Comparing with the login user name lets the user's own extension resolve before the
        // general extension lookup.
        if (!isCallOut && Objects.equals(primary, ExtensionManager.getInstance().getLoginUserName())) {
            return ExtensionManager.getInstance().getLoginExtension();
        }
        ExtensionModel extension = ExtensionManager.getInstance().getExtensionByKey(primary);
        // The extension is fetched for every call but used only for incoming ones, and only if it
        // really contains the number.
        if (!isCallOut && extension != null && extension.containsNumber(primary)) {
            // The caller-id-match flag is cleared and the extension is written back through
            // updateExtension before being returned.
            extension.setCallerIdMatch(false);
            ExtensionManager.getInstance().updateExtension(extension);
            return extension;
        }
        // With no distinct secondary value, an ExternalModel is returned; e.g.
        // lookupContact("800", "800", "", false) gives ExternalModel("800", false).
        if (TextUtils.isEmpty(secondary) || Objects.equals(primary, secondary)) {
            return new ExternalModel(primary, isCallOut);
        }
        // A differing secondary value yields a RemoteMatchVo holding primary, secondary and
        // extra2.
        return new RemoteMatchVo(primary, secondary, extra2, isCallOut);
    }

    /**
     * As in getBlurPhotoUrl, remote matches supply their own photo URL.
     */
    public String getAvatarUrl(Object match) {
        if (match instanceof RemoteMatchVo) {
            return ((RemoteMatchVo) match).getPhotoUrl();
        }
        return AppManager.getPhotoJson(match);
    }

    public void scheduleManualCall(Object info) {
        // Null payloads are dropped; otherwise parsing and the call update run on the call task
        // pool instead of the caller's thread.
        if (info == null) {
            return;
        }
        FutureTask task = new FutureTask<>(() -> handleManualCall(info));
        TaskPoolManager.getInstance().submitCallTask(task);
    }

    public void scheduleThirdCall(Object info) {
        if (info == null) {
            return;
        }
        FutureTask task = new FutureTask<>(() -> handleThirdCall(info));
        TaskPoolManager.getInstance().submitCallTask(task);
    }

    /**
     * 通知：映射为第三方命中信息并更新通话
     */
    private Void handleThirdCall(Object payload) throws Exception {
        try {
            // The payload's toString must be JSON for RespondThirdCallVo; a parse failure is
            // caught below and reported.
            RespondThirdCallVo model = JSON.parseObject(payload.toString(), RespondThirdCallVo.class);
            // containsKey is true when fetchRemoteMatch already registered this session, even with
            // a null value, so the notification is applied now; otherwise it is cached, and
            // cacheThirdCall applies it when the remote match arrives.
            if (pendingThirdCalls.containsKey(model.getPrivate_session_id())) {
                pendingThirdCalls.remove(model.getPrivate_session_id());
                List<InCallModel> calls = CallManager.getInstance().getCallList();
                if (ListUtils.isNotEmpty(calls)) {
                    for (InCallModel item : calls) {
                        if (Objects.equals(item.getPrivateSessionId(), model.getPrivate_session_id()) && !TextUtils.isEmpty(model.getContact_name())) {
                            // Only calls of this session are renamed, and only when a contact name
                            // was sent; any contact suffix is kept after a colon, e.g. name
                            // "Sales" with suffix "2" gives "Sales:2".
                            item.setCallName(model.getContact_name() + (TextUtils.isEmpty(item.getContactSuffix()) ? "" : (":" + item.getContactSuffix())));
                            item.setCompany(model.getCompany());
                            EventBus.getDefault().post(new InCallHolder(item));
                        }
                    }
                }
            } else {
                pendingThirdCalls.put(model.getPrivate_session_id(), model);
            }
        } catch (Exception e) {
            AppStorage.reportCrash(e, "handleThirdCallNotification");
        } finally {
            // In finally so the pool bookkeeping runs on success, on a parse failure and on every
            // return path.
            TaskPoolManager.getInstance().removeFirstCallTask();
        }
        return null;
    }

    /**
     * 通知：映射为手动通话信息并更新通话
     */
    private Void handleManualCall(Object payload) throws Exception {
        try {
            RespondManualCallVo model = JSON.parseObject(payload.toString(), RespondManualCallVo.class);
            // Manual results apply only to a session already pending; a manual notification that
            // arrives first is not cached, so nothing is applied for it.
            if (pendingThirdCalls.containsKey(model.getPrivate_session_id())) {
                pendingThirdCalls.remove(model.getPrivate_session_id());
                List<InCallModel> calls = CallManager.getInstance().getCallList();
                if (ListUtils.isNotEmpty(calls)) {
                    for (InCallModel item : calls) {
                        // Same renaming rule as handleThirdCall, but the company is left
                        // unchanged.
                        if (Objects.equals(item.getPrivateSessionId(), model.getPrivate_session_id()) && !TextUtils.isEmpty(model.getContacts_name())) {
                            item.setCallName(model.getContacts_name() + (TextUtils.isEmpty(item.getContactSuffix()) ? "" : (":" + item.getContactSuffix())));
                            EventBus.getDefault().post(new InCallHolder(item));
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppStorage.reportCrash(e, "handleManualCallNotification");
        } finally {
            TaskPoolManager.getInstance().removeFirstCallTask();
        }
        return null;
    }

    // 处理手动匹配
    public void submitManualMatch(String number, String privateSessionId, String contactType) {
        // The blocking API call runs on the call task pool, so the caller does not wait for it.
        FutureTask task = new FutureTask<>(() -> sendManualMatch(number, privateSessionId, contactType));
        TaskPoolManager.getInstance().submitCallTask(task);
    }

    // 处理手动匹配
    private static Void sendManualMatch(String number, String privateSessionId,
                                               String contactType) throws Exception {
        try {
            // 构造请求参数
            JSONObject params = new JSONObject();
            params.put("number", number);
            params.put("private_session_id", privateSessionId);
            // The call type sent is always inbound, whatever the direction of the call.
            params.put("call_type", "Inbound");
            params.put("contact_type", contactType);
            // 发送请求
            SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("contacts/manualinfo", params, "extension");
        } catch (Exception e) {
            AppStorage.reportCrash(e, "manualMatchThirdContacts");
        } finally {
            // In finally so the pool bookkeeping runs even when the request throws.
            TaskPoolManager.getInstance().removeFirstCallTask();
        }
        return null;
    }

    /**
     * 第三方检索结果：转换为通讯录条目并发送事件
     */
    public void handleThirdSearchResponse(Object intent) {
        // Parsed directly from intent.toString with no try, so malformed JSON throws to the
        // caller.
        RespondThirdSearchVo thirdSearchModel = JSON.parseObject(intent.toString(), RespondThirdSearchVo.class);
        if (thirdSearchModel.getErrcode() == 0) {
            // Only successful responses for a request id recorded by searchThirdContacts are
            // handled. The removed value is the searched number, which is posted with the results,
            // and removing it makes a repeated response be ignored.
            String request_uuid = pendingSearches.remove(thirdSearchModel.getRequest_uuid());
            if (!TextUtils.isEmpty(request_uuid)) {
                List<SortModel> list = new ArrayList<>();
                List<ContactsVo> data = thirdSearchModel.getData();
                // With no data the event is still posted, carrying an empty list.
                if (ListUtils.isNotEmpty(data)) {
                    list = toContactItems(data);
                }
                SearchResult searchModel = new SearchResult(list, 0, 0, true);
                searchModel.setCount(0);
                EventBus.getDefault().post(new DirectoryEntry(searchModel, request_uuid));
            }
        }
    }

    public boolean isPendingSearch(String value) {
        // Searches by number, not by request id, so it tells whether a search for that number is
        // still outstanding.
        return pendingSearches.containsValue(value);
    }

    /**
     * 发起第三方联系人检索，成功后记录 request_uuid
     */
    public void searchThirdContacts(String intent) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("number", intent);
        // Blocks until the API answers; a failed call records nothing.
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("contacts/thirdsearch",
                jsonObject, "extension");
        if (resultModel != null && resultModel.isSuccess()) {
            String json = resultModel.getObject().toString();
            Logger.info("searchThirdContacts jsonStr:%s", json);
            JSONObject result = JSON.parseObject(json);
            // Only an errmsg of exactly "SUCCESS" records the request id; any other answer leaves
            // no pending entry, so its later response is ignored.
            if (Objects.equals(result.getString("errmsg"), "SUCCESS")) {
                addPendingSearch(result.getString("request_uuid"), intent);
            }
        }
    }

    private ContactsModel toContactsModel(ContactsVo contactsVo) {
        ContactsModel contactsModel = new ContactsModel();
        // Long.parseLong throws NumberFormatException for a non-numeric or null contacts_id, and
        // the exception escapes through handleThirdSearchResponse.
        contactsModel.setId(Long.parseLong(contactsVo.getContacts_id()));
        contactsModel.setFirstname(contactsVo.getFirst_name());
        contactsModel.setLastname(contactsVo.getLast_name());
        ContactsManager.getInstance().getDataSource().applyContactName(contactsVo.getFirst_name(), contactsVo.getLast_name(), contactsModel);
        contactsModel.setCity(contactsVo.getCity());
        contactsModel.setCountry(contactsVo.getCountry());
        contactsModel.setCompany(contactsVo.getCompany());
        contactsModel.setEmail(contactsVo.getEmail());
        contactsModel.setStreet(contactsVo.getStreet());
        contactsModel.setRemark(contactsVo.getRemark());
        contactsModel.setZipcode(contactsVo.getZip_code());
        contactsModel.setState(contactsVo.getState());
        contactsModel.setTag(contactsVo.getTag());
        contactsModel.setContactsId(contactsVo.getContacts_id());
        List<NumberItemVo> list = contactsVo.getNumber_list();
        // Each number type fills one field; unknown types are skipped, and a repeated type
        // overwrites the earlier number.
        for (NumberItemVo numberVo : list) {
            if ("business_number".equals(numberVo.getNum_type())) {
                contactsModel.setBusinessnum(numberVo.getNumber());
            } else if ("business_number2".equals(numberVo.getNum_type())) {
                contactsModel.setBusinessnum2(numberVo.getNumber());
            } else if ("business_fax".equals(numberVo.getNum_type())) {
                contactsModel.setBusinessfax(numberVo.getNumber());
            } else if ("mobile_number".equals(numberVo.getNum_type())) {
                contactsModel.setMobile(numberVo.getNumber());
            } else if ("mobile_number2".equals(numberVo.getNum_type())) {
                contactsModel.setMobile2(numberVo.getNumber());
            } else if ("home_number".equals(numberVo.getNum_type())) {
                contactsModel.setHomenum(numberVo.getNumber());
            } else if ("home_number2".equals(numberVo.getNum_type())) {
                contactsModel.setHomenum2(numberVo.getNumber());
            } else if ("home_fax".equals(numberVo.getNum_type())) {
                contactsModel.setHomefax(numberVo.getNumber());
            } else if ("other_number".equals(numberVo.getNum_type())) {
                contactsModel.setOthernum(numberVo.getNumber());
            }
        }
        return contactsModel;
    }

    private List<SortModel> toContactItems(List<ContactsVo> list) {
        List<SortModel> contactItems = new ArrayList<>();
        for (ContactsVo contactsVo : list) {
            ContactsModel contactsModel = toContactsModel(contactsVo);
            // One contact can expand into several list items, all appended in contact order.
            contactItems.addAll(ContactsManager.getInstance().toListItems(contactsModel, false));
        }
        return contactItems;
    }

    private RemoteMatchVo fetchRemoteMatch(String callNumber, boolean isCallOut) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("number", callNumber);
        // Incoming lookups send no call_type at all.
        if (isCallOut) {
            jsonObject.put("call_type", "outbound");
        }
        ResultModel resultModel = SdkApiProvider.getInstance().getSdkApi().goApiJniOperateBlock("contacts/matchall",
                jsonObject, "extension");
        if (resultModel != null && resultModel.isSuccess()) {
            RespondMatchVo model = JSON.parseObject(resultModel.getObject().toString(), RespondMatchVo.class);
            // A zero errcode carries the remote name and company; the RemoteMatchVo's isCallOut
            // flag is false in both branches.
            if (model.getErrcode() == 0) {
                RemoteMatchVo remoteMatch = new RemoteMatchVo(callNumber, model.getName(), model.getCompany(), false);
                if (!TextUtils.isEmpty(model.getPrivate_session_id())) {
                    // Registers the session with a null value, which either applies a notification
                    // already cached or waits for one; see cacheThirdCall.
                    cacheThirdCall(model.getPrivate_session_id(), null);
                    remoteMatch.setPrivateSessionId(model.getPrivate_session_id());
                }
                return remoteMatch;
            }
            // On a non-zero errcode, a session id still yields a match that shows the number as
            // its name with an empty company, so a later notification can complete it.
            if (!TextUtils.isEmpty(model.getPrivate_session_id())) {
                RemoteMatchVo remoteMatch = new RemoteMatchVo(callNumber, callNumber, "", false);
                cacheThirdCall(model.getPrivate_session_id(), null);
                remoteMatch.setPrivateSessionId(model.getPrivate_session_id());
                return remoteMatch;
            }
        }
        // A failed request, or an error with no session id, gives null, which stops
        // applyRemoteMatch.
        return null;
    }

    /**
     * 号码掩码：保留首尾，中间替换为 *
     */
    private String encryptCallNumber(String source) {
        int length = source.length();
        String str;
        // e.g. "13812345678" becomes "1381***5678" and "123456" becomes "12**56"; numbers under 6
        // characters are returned unchanged.
        if (length >= 11) {
            String head = source.substring(0, 4);
            String tail = source.substring(length - 4, length);
            str = head + buildMask(length - 8) + tail;
        } else if (length >= 6) {
            String head = source.substring(0, 2);
            String tail = source.substring(length - 2, length);
            str = head + buildMask(length - 4) + tail;
        } else {
            str = source;
        }
        Logger.info("encryptCallNumber callNumber:%s", str);

        return str;
    }

    private boolean containsMask(String source) {
        // Mirrors encryptCallNumber by looking for a star run of the length that masking would
        // produce at this length, e.g. 3 stars for 11 characters. Numbers under 6 characters, or
        // any number with encryption off, give false.
        if (isEncryptionEnabled() && source.length() >= 6) {
            int length = source.length();
            if (length >= 11) {
                int maskLength = length - 8;
                if (source.contains(buildMask(maskLength))) {
                    return true;
                }
            } else {
                int maskLength = length - 4;
                return source.contains(buildMask(maskLength));
            }
        }
        return false;
    }

    /**
     * 生成掩码字符串
     * @param length 掩码长度
     * @return 返回掩码字符串
     */

    private String buildMask(int length) {
        // A zero or negative length yields an empty string.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("*");
        }
        return sb.toString();
    }

    private static Void applyThirdCallInfo(RespondThirdCallVo info) throws Exception {
        try {
            List<InCallModel> calls = CallManager.getInstance().getCallList();
            if (ListUtils.isNotEmpty(calls)) {
                for (InCallModel model : calls) {
                    // Every call of the session takes the cached notification's name and company,
                    // and one InCallHolder is posted per updated call; the name is used as sent,
                    // without the contact suffix.
                    if (Objects.equals(model.getPrivateSessionId(), info.getPrivate_session_id())) {
                        model.setCallName(info.getContact_name());
                        model.setCompany(info.getCompany());
                        EventBus.getDefault().post(new InCallHolder(model));
                    }
                }
            }
        } catch (Exception ex) {
            AppStorage.reportCrash(ex, "addSessionId");
        } finally {
            TaskPoolManager.getInstance().removeFirstCallTask();
        }
        return null;
    }

    /**
     * 远程匹配号码并更新对应通话（会议中不处理）
     */
    private Void applyRemoteMatch(String number, boolean isCallOut) throws Exception {
        try {
            // The lookup ran in the background, so there is nothing to update once all calls have
            // ended.
            if (!CallManager.getInstance().hasActiveCalls()) {
                return null;
            }
            List<InCallModel> calls = CallManager.getInstance().getCallList();
            // Skipped while a conference is current and the first call carries a conference id.
            if (ConferenceManager.getInstance().getCurrentConference() != null && !TextUtils.isEmpty(calls.get(0).getConfId())) {
                return null;
            }
            for (InCallModel model : calls) {
                if (Objects.equals(model.getCallNumber(), number)) {
                    // One remote request is made per call with this number; a null result ends the
                    // whole loop and leaves later calls unchanged.
                    RemoteMatchVo remoteMatch = fetchRemoteMatch(number, isCallOut);
                    if (remoteMatch == null) {
                        return null;
                    }
                    model.setCallName(remoteMatch.getName());
                    // An empty company or session id leaves the call's existing value in place.
                    if (!TextUtils.isEmpty(remoteMatch.getCompany())) {
                        model.setCompany(remoteMatch.getCompany());
                    }
                    if (!TextUtils.isEmpty(remoteMatch.getPrivateSessionId())) {
                        model.setPrivateSessionId(remoteMatch.getPrivateSessionId());
                    }
                    // The RemoteMatchVo is stored as the call's object before the update event is
                    // posted.
                    model.setObject(remoteMatch);
                    EventBus.getDefault().post(new InCallHolder(model));
                    Logger.info("getRemoteMatchVo:%s", model.toString());
                }
            }
        } catch (Exception ex) {
            AppStorage.reportCrash(ex, "findSearchCallModelByCallOut");
        } finally {
            // finally also covers the early returns above, so every path reaches
            // removeFirstCallTask.
            TaskPoolManager.getInstance().removeFirstCallTask();
        }
        return null;
    }
}
