package app.login;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.App;
import com.jaltalin.linkus.R;
import com.jaltalin.linkus.libs.utils.TimeFormatter;
import com.jaltalin.linkus.libs.widget.alphalistview.SortModel;
import com.jaltalin.linkus.message.facebook.TagVo;
import com.jaltalin.linkus.message.transfer.vo.QueueVo;
import com.jaltalin.linkus.message.transfer.vo.TransferQueueResponseVo;
import com.jaltalin.linkus.message.vo.CallInfoVo;
import com.jaltalin.linkus.message.vo.CnvCacheVo;
import com.jaltalin.linkus.message.vo.CnvInfoVo;
import com.jaltalin.linkus.message.vo.CnvOperatorVo;
import com.jaltalin.linkus.message.vo.ConversationResponseVo;
import com.jaltalin.linkus.message.vo.ConversationVo;
import com.jaltalin.linkus.message.vo.ConversationsResponseVo;
import com.jaltalin.linkus.message.vo.CountryCodeVo;
import com.jaltalin.linkus.message.vo.DidsResponseVo;
import com.jaltalin.linkus.message.vo.FileVo;
import com.jaltalin.linkus.message.vo.FilesResponseVo;
import com.jaltalin.linkus.message.vo.ForwardResultVo;
import com.jaltalin.linkus.message.vo.HybridVo;
import com.jaltalin.linkus.message.vo.MsgResponseVo;
import com.jaltalin.linkus.message.vo.MsgWrapVo;
import com.jaltalin.linkus.message.vo.MsgsVo;
import com.jaltalin.linkus.model.AccountModel;
import com.jaltalin.linkus.model.ResultModel;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.config.GeneralConfigManager;
import app.core.AppStorage;
import app.event.ConversationReadEvent;
import app.event.MessageConversationHolder;
import app.event.OperatorHolder;
import app.task.TaskPoolManager;
import event.MessageLicenseStatusEvent;
import log.Logger;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Customer conversations (SMS, WhatsApp, Facebook, live chat) kept on the PBX. Requests go over
 * HTTP to the PBX's message API at the server address of the logged-in account; every answer is
 * JSON with an "errcode" (0 = done), which becomes the ResultModel code (-1 when the PBX is not
 * reached). The PBX reports the messaging licence as a status: "connected" (licensed and up),
 * "disconnected" (licensed, service down) or anything else (not licensed).
 */
public class ConversationManager {
    public static final int CODE_NETWORK = -1;
    /** Answer of a PBX whose messaging is not licensed. */
    public static final int CODE_NOT_LICENSED = 70001;
    private static final int FILE_LIMIT_MB = 25;
    private static volatile ConversationManager instance;

    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    private final List<ConversationVo> conversations = new CopyOnWriteArrayList<>();
    private final int[] unreadByArchive = new int[2];
    private String licenseStatus;
    private int archiveFilter;
    private CnvCacheVo cnvCache;
    private String tag;
    private String uploadKey;
    private List<SortModel> transferQueues;
    private boolean msgNotify = true;
    private boolean webOnlineNotify = true;

    public static ConversationManager getInstance() {
        if (instance == null) {
            synchronized (ConversationManager.class) {
                if (instance == null) {
                    instance = new ConversationManager();
                }
            }
        }
        return instance;
    }

    // ---- licence and connection ----

    private String getLicenseStatus() {
        if (licenseStatus == null) {
            licenseStatus = LoginManager.getInstance().isLoggedIn() ? GeneralConfigManager.getInstance().getMessageLicenseStatus() : "unused";
        }
        return licenseStatus;
    }

    /** The PBX reported the messaging status: it is kept and the chat screens are told. */
    public void onConnectStatusChanged(String status) {
        licenseStatus = status;
        GeneralConfigManager.getInstance().saveMessageLicenseStatus(status);
        EventBus.getDefault().post(new MessageLicenseStatusEvent());
    }

    public boolean isConnected() {
        return "connected".equals(getLicenseStatus());
    }

    public boolean isConnectedOrDisconnected() {
        return isConnected() || "disconnected".equals(getLicenseStatus());
    }

    public boolean isMessageEnabled() {
        return isConnectedOrDisconnected();
    }

    /** Reads the stored status again (after the network came back or for a forced reload). */
    public void checkConnection() {
        licenseStatus = null;
        getLicenseStatus();
    }

    /** Blocks (up to 10 s) until the login to the PBX is done. */
    public void waitForLogin() {
        for (int i = 0; i < 100 && !LoginManager.getInstance().isLoggedIn(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Forgets everything of the last account (logout). */
    public void reset() {
        conversations.clear();
        unreadByArchive[0] = unreadByArchive[1] = 0;
        licenseStatus = null;
        archiveFilter = 0;
        cnvCache = null;
        tag = null;
        uploadKey = null;
        transferQueues = null;
    }

    // ---- HTTP ----

    private String baseUrl() {
        AccountModel account = AccountManager.getInstance().getCurrentAccount();
        if (account == null) return null;
        boolean local = !TextUtils.isEmpty(account.getLocalIP());
        return "http://" + (local ? account.getLocalIP() : account.getPublicIP()) + ":" + (local ? account.getLocalPort() : account.getPublicPort()) + "/api/message/";
    }

    private Request.Builder request(String action) {
        Request.Builder builder = new Request.Builder().url(baseUrl() + action);
        if (uploadKey != null) builder.header("access_token", uploadKey);
        return builder;
    }

    /** Posts the parameters as JSON; the answer's JSON, or null when the PBX is not reached. */
    private JSONObject post(String action, JSONObject params) {
        if (baseUrl() == null) return null;
        RequestBody body = RequestBody.create(params.toJSONString(), MediaType.get("application/json; charset=utf-8"));
        return execute(request(action).post(body).build());
    }

    private JSONObject execute(Request request) {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) return null;
            return JSON.parseObject(response.body().string());
        } catch (IOException | RuntimeException e) {
            Logger.info("message api " + request.url() + " failed: " + e);
            return null;
        }
    }

    private static JSONObject params(Object... keyValues) {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) json.put((String) keyValues[i], keyValues[i + 1]);
        return json;
    }

    private static int code(JSONObject answer) {
        return answer == null ? CODE_NETWORK : answer.getIntValue("errcode");
    }

    /** The answer's errcode with, when it is 0, the value of key as the given type. */
    private static <T> ResultModel result(JSONObject answer, String key, Class<T> type) {
        int code = code(answer);
        if (code != 0) return new ResultModel(code, answer == null ? null : answer.getString("errmsg"));
        return new ResultModel(0, key == null ? null : answer.getObject(key, type));
    }

    // ---- conversation list ----

    public List<ConversationVo> getConversations() {
        return conversations;
    }

    public int getArchiveFilter() {
        return archiveFilter;
    }

    /** 0 = chats, 1 = archived, 2 = all. */
    public void setArchiveFilter(int filter) {
        archiveFilter = filter;
    }

    /** A page of conversations older than the one whose last message is lastMsgId (0 = newest). */
    public ResultModel listPickableConversations(int limit, int archived, int pickType, int lastMsgId) {
        JSONObject answer = post("cnv/list", params("limit", limit, "archived", archived, "pick_type", pickType, "last_msg_id", lastMsgId));
        ResultModel result = result(answer, null, null);
        if (result.isSuccess()) {
            List<ConversationVo> list = answer.toJavaObject(ConversationsResponseVo.class).getCnvs();
            list = list == null ? new ArrayList<>() : list;
            for (ConversationVo vo : list) vo.setDisplayTime(formatTime(vo.getLast_msg_time()));
            result.setObject(list);
        }
        return result;
    }

    public ResultModel listConversations(int limit, int archived, int pickType, int lastMsgId) {
        return listPickableConversations(limit, archived, pickType, lastMsgId);
    }

    /** Adds (or replaces, by id) conversations in the shared list. */
    public synchronized void addConversations(List<ConversationVo> list) {
        for (ConversationVo vo : list) {
            ConversationVo old = find(vo.getId());
            if (old != null) conversations.remove(old);
            conversations.add(vo);
        }
    }

    public void clearConversations() {
        conversations.clear();
    }

    /** Newest first (ConversationVo's order reversed), so the last row is the oldest and is marked. */
    public synchronized void sortConversations() {
        List<ConversationVo> sorted = new ArrayList<>(conversations);
        sorted.sort(Collections.reverseOrder());
        for (int i = 0; i < sorted.size(); i++) sorted.get(i).setLast(i == sorted.size() - 1);
        conversations.clear();
        conversations.addAll(sorted);
    }

    public void refreshDisplayTimes() {
        for (ConversationVo vo : conversations) vo.setDisplayTime(formatTime(vo.getLast_msg_time()));
    }

    /** A time in seconds as the list shows it: today's as the time, older ones as the date. */
    static String formatTime(long seconds) {
        return seconds <= 0 ? "" : TimeFormatter.getTimeShowString(App.getInstance().getContext(), seconds * 1000L, true);
    }

    private ConversationVo find(long id) {
        for (ConversationVo vo : conversations) if (vo.getId() == id) return vo;
        return null;
    }

    /** After a reconnect: the conversation list reloads its first page. */
    public void refreshConversations() {
        if (isConnectedOrDisconnected()) EventBus.getDefault().post(new OperatorHolder(2, true));
    }

    // ---- unread counts ----

    public int getUnreadTotal() {
        return unreadByArchive[0] + unreadByArchive[1];
    }

    /** Whether conversations that are archived (1) or not (0) hold unread messages. */
    public boolean hasUnreadOfType(int archived) {
        return archived >= 0 && archived < 2 && unreadByArchive[archived] > 0;
    }

    /** Asks the PBX for the unread counts (not archived, archived) and tells the badges. */
    public void refreshUnreadCount() {
        if (!isConnectedOrDisconnected()) return;
        TaskPoolManager.getInstance().getSdkPool().execute(() -> {
            JSONObject answer = post("cnv/unread", new JSONObject());
            if (code(answer) == 0) {
                unreadByArchive[0] = answer.getIntValue("unarchived");
                unreadByArchive[1] = answer.getIntValue("archived");
                EventBus.getDefault().post(new OperatorHolder(2));
            }
        });
    }

    /** Marks the conversation read on the PBX, in the background; the local count drops at once. */
    public void markReadAsync(long cnvId) {
        ConversationVo vo = find(cnvId);
        if (vo != null && vo.getUnReadCount() > 0) {
            int archived = vo.getIs_archived() == 1 ? 1 : 0;
            unreadByArchive[archived] = Math.max(0, unreadByArchive[archived] - vo.getUnReadCount());
            vo.setUnReadCount(0);
            EventBus.getDefault().post(new OperatorHolder(2));
        }
        TaskPoolManager.getInstance().getSdkPool().execute(() -> post("cnv/read", params("cnv_id", cnvId)));
    }

    // ---- one conversation ----

    public CnvCacheVo getCnvCache() {
        return cnvCache;
    }

    /** The conversation on screen (null when none). */
    public void setCnvCache(CnvCacheVo cache) {
        cnvCache = cache;
    }

    public ResultModel fetchConversation(long cnvId) {
        JSONObject answer = post("cnv/get", params("cnv_id", cnvId));
        ResultModel result = result(answer, "cnv", ConversationVo.class);
        if (result.isSuccess() && result.getObject() != null) {
            ConversationVo vo = (ConversationVo) result.getObject();
            vo.setDisplayTime(formatTime(vo.getLast_msg_time()));
            if (find(vo.getId()) != null) addConversations(Collections.singletonList(vo));
        }
        return result;
    }

    /** The conversation between a DID and a number on a channel: the conversation, else the matched user, else none. */
    public ResultModel queryConversation(String didNumber, String to, String channel) {
        JSONObject answer = post("cnv/query", params("did_number", didNumber, "to", to, "channel", channel));
        ResultModel result = result(answer, null, null);
        if (result.isSuccess()) {
            ConversationResponseVo vo = answer.toJavaObject(ConversationResponseVo.class);
            result.setObject(vo.getCnv() != null ? vo.getCnv() : vo.getMatch_info());
        }
        return result;
    }

    /** Messages older than msgId (0 = newest), oldest first. */
    public ResultModel fetchMessages(long cnvId, long msgId, int limit) {
        JSONObject answer = post("msg/list", params("cnv_id", cnvId, "msg_id", msgId, "limit", limit));
        ResultModel result = result(answer, null, null);
        if (result.isSuccess()) {
            List<MsgsVo> msgs = answer.toJavaObject(MsgResponseVo.class).getMsgs();
            result.setObject(msgs == null ? new ArrayList<MsgsVo>() : msgs);
        }
        return result;
    }

    public ResultModel getCnvInfo(long cnvId) {
        return result(post("cnv/info", params("cnv_id", cnvId)), "info", CnvInfoVo.class);
    }

    public ResultModel getCallInfo(long cnvId) {
        return result(post("cnv/call_info", params("cnv_id", cnvId)), "call_info", CallInfoVo.class);
    }

    public ResultModel pickup(long cnvId) {
        return result(post("cnv/pickup", params("cnv_id", cnvId)), null, null);
    }

    public ResultModel setArchived(long cnvId, boolean archived) {
        ResultModel result = result(post("cnv/archive", params("cnv_id", cnvId, "value", archived ? 1 : 0)), null, null);
        if (result.isSuccess()) applyOperation((int) cnvId, "archived", archived ? 1 : 0, null);
        return result;
    }

    public ResultModel setMuted(long cnvId, boolean muted) {
        ResultModel result = result(post("cnv/mute", params("cnv_id", cnvId, "value", muted ? 1 : 0)), null, null);
        if (result.isSuccess()) applyOperation((int) cnvId, "muted", muted ? 1 : 0, null);
        return result;
    }

    public ResultModel setDealtWith(long cnvId, boolean dealtWith) {
        ResultModel result = result(post("cnv/dealtwith", params("cnv_id", cnvId, "value", dealtWith ? 1 : 0)), null, null);
        if (result.isSuccess()) applyOperation((int) cnvId, "dealtwith", dealtWith ? 1 : 0, null);
        return result;
    }

    public ResultModel deleteConversation(long cnvId) {
        ResultModel result = result(post("cnv/delete", params("cnv_id", cnvId)), null, null);
        if (result.isSuccess()) applyOperation((int) cnvId, "delete", 1, null);
        return result;
    }

    /** Conversations whose party or messages match the keyword (all = every conversation, not only pickable ones). */
    public ResultModel searchConversations(String keyword, boolean all) {
        JSONObject answer = post("cnv/search", params("keyword", keyword, "all", all ? 1 : 0));
        ResultModel result = result(answer, null, null);
        if (result.isSuccess()) {
            List<ConversationVo> list = answer.toJavaObject(ConversationsResponseVo.class).getCnvs();
            result.setObject(list == null ? new ArrayList<ConversationVo>() : list);
        }
        return result;
    }

    /**
     * A change the PBX announced (or one made here): "archived", "muted", "dealtwith", "read" set
     * the flag to value, "delete" drops the conversation. The list is told with the operator.
     */
    public void applyOperation(int cnvId, String operate, int value, String param) {
        ConversationVo vo = find(cnvId);
        if (vo != null) {
            switch (String.valueOf(operate)) {
                case "archived":
                    vo.setIs_archived(value);
                    if (archiveFilter != 2 && value != archiveFilter) conversations.remove(vo);
                    break;
                case "muted":
                    vo.setIs_muted(value);
                    break;
                case "dealtwith":
                    vo.setIs_dealtwith(value);
                    break;
                case "read":
                    vo.setUnReadCount(0);
                    break;
                case "delete":
                    conversations.remove(vo);
                    break;
                default:
                    break;
            }
        }
        EventBus.getDefault().post(new OperatorHolder(2, new CnvOperatorVo(cnvId, operate, value, param)));
    }

    // ---- messages ----

    /** A message the PBX pushed: unread counts rise for messages of the customer. */
    public void onMessageArrived(MsgsVo msg) {
        if (msg == null || msg.isSend()) return;
        boolean onScreen = cnvCache != null && cnvCache.getConversationVo() != null && cnvCache.getConversationVo().getId() == msg.getCnv_id();
        ConversationVo vo = find(msg.getCnv_id());
        if (!onScreen) {
            unreadByArchive[vo != null && vo.getIs_archived() == 1 ? 1 : 0]++;
            if (vo != null) vo.setUnReadCount(vo.getUnReadCount() + 1);
        }
    }

    /** Puts a new (or changed) message on its conversation; an unknown conversation is fetched. */
    public ConversationVo handleNewMessage(MsgsVo msg) {
        ConversationVo vo = find(msg.getCnv_id());
        if (vo == null) {
            ResultModel result = fetchConversation(msg.getCnv_id());
            if (!result.isSuccess() || result.getObject() == null) return null;
            vo = (ConversationVo) result.getObject();
            addConversations(Collections.singletonList(vo));
        }
        if (msg.getMsg_id() >= vo.getLast_msg_id()) {
            vo.setLast_msg_id(msg.getMsg_id());
            vo.setLast_msg_time(msg.getSend_time());
            vo.setMsg_type(msg.getMsg_type());
            vo.setMsg_body(msg.getMsg_body());
            vo.setParam(msg.getParam());
            vo.setFilesVoList(msg.getFilesVoList());
            vo.setDelivery_status(msg.getDelivery_status());
            vo.setDisplayTime(formatTime(msg.getSend_time()));
        }
        sortConversations();
        return vo;
    }

    /** The customer read messages: {"cnv_id":..,"read_msg_id":..}. */
    public void handleMessageReceipt(Object data) {
        JSONObject json = JSON.parseObject(String.valueOf(data));
        EventBus.getDefault().post(new ConversationReadEvent(json.getIntValue("cnv_id"), json.getIntValue("read_msg_id")));
    }

    /** First message to a number (no conversation yet) or a new message of a known one; sent in the background. */
    public void sendNew(CnvCacheVo chat, MsgsVo msg) {
        sendMessage(chat, msg);
    }

    /** Sends in the background; the answer (delivery status 1 sent, 2 failed) comes back as event 20142. */
    public void sendMessage(CnvCacheVo chat, MsgsVo msg) {
        TaskPoolManager.getInstance().getSdkPool().execute(() -> {
            JSONObject params = params("msg_body", msg.getMsg_body(), "msg_type", msg.getMsg_type(), "request_id", msg.getRequest_id(),
                    "files", msg.getFiles(), "tag", msg.getTag());
            if (chat.getConversationVo() != null) {
                params.put("cnv_id", chat.getConversationVo().getId());
            } else {
                params.put("did_number", chat.getDid_number());
                params.put("to", chat.getTo());
                params.put("channel", chat.getChannel());
            }
            JSONObject answer = post("msg/send", params);
            int code = code(answer);
            if (code == 0) {
                MsgsVo sent = answer.getObject("msg", MsgsVo.class);
                if (sent != null) {
                    msg.setMsg_id(sent.getMsg_id());
                    msg.setCnv_id(sent.getCnv_id());
                    msg.setSend_time(sent.getSend_time());
                }
                msg.setDelivery_status(1);
            } else {
                msg.setDelivery_status(2);
                msg.setParam(params("errcode", code).toJSONString());
            }
            ConversationVo vo = code == 0 && msg.getCnv_id() != 0 ? handleNewMessage(msg) : null;
            EventBus.getDefault().post(new MessageConversationHolder(20142, msg, vo));
        });
    }

    public ForwardResultVo forwardMessage(ConversationVo cnv, MsgsVo msg) {
        JSONObject answer = post("msg/forward", params("cnv_id", cnv.getId(), "msg_id", msg.getMsg_id()));
        ForwardResultVo result = new ForwardResultVo();
        result.setType(code(answer));
        if (answer != null) result.setTips(answer.getString("errmsg"));
        return result;
    }

    /** The text for a failed send: the PBX's reason when the message carries one, else the default. */
    public String getSendErrorText(MsgsVo msg, Resources resources, int defaultRes) {
        try {
            JSONObject param = JSON.parseObject(msg.getParam());
            if (param != null && param.containsKey("errcode")) return resources.getString(getErrorMessageRes(param.getIntValue("errcode")));
        } catch (RuntimeException e) {
            // param holds no JSON: the default text
        }
        return resources.getString(defaultRes);
    }

    /**
     * The bubble of a message: text (10), one picture (20), files (40), text with files (50),
     * a conversation card (60), system notices (100).
     */
    public int getMsgType(MsgWrapVo wrap) {
        MsgsVo msg = wrap.getMsgsVo();
        if (msg.getMsg_type() == 4) return 60;
        if (msg.getMsg_type() != 0) return 100;
        List<FileVo> files = msg.getFilesVoList();
        if (files == null || files.isEmpty()) return 10;
        if (!TextUtils.isEmpty(msg.getMsg_body())) return 50;
        return files.size() == 1 && isImage(files.get(0)) ? 20 : 40;
    }

    /** A text with files split into its text part and one part per file. */
    public List<HybridVo> getHybridList(MsgWrapVo wrap) {
        MsgsVo msg = wrap.getMsgsVo();
        List<HybridVo> list = new ArrayList<>();
        if (!TextUtils.isEmpty(msg.getMsg_body())) list.add(new HybridVo(msg.getMsg_id(), msg.getMsg_body(), null));
        if (msg.getFilesVoList() != null) {
            for (FileVo file : msg.getFilesVoList()) list.add(new HybridVo(msg.getMsg_id(), null, file));
        }
        return list;
    }

    public int getHybridType(HybridVo vo) {
        if (vo.getFileVo() == null) return 10;
        return isImage(vo.getFileVo()) ? 20 : 40;
    }

    private static boolean isImage(FileVo file) {
        return file.getType() != null && file.getType().startsWith("image") && !file.getType().equals("image/gif");
    }

    // ---- files ----

    /** Where downloaded message files are kept (created). */
    public String getMessageFileDir() {
        File dir = new File(AppStorage.getAppDataDir(), "message");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public String getFileUrl(FileVo file) {
        return baseUrl() + "file/" + file.getId() + (uploadKey == null ? "" : "?access_token=" + uploadKey);
    }

    /** The key the PBX hands with the login for file transfers (null once the link is down). */
    public void setUploadKey(String key) {
        uploadKey = key;
    }

    /** Largest file the channel takes, in bytes: WhatsApp 16 MB, Facebook 25 MB, others 25 MB. */
    public long getFileSizeLimit(String channelType) {
        return ("whatsapp".equals(channelType) ? 16 : FILE_LIMIT_MB) * 1024L * 1024L;
    }

    public String getSizeLimitTip(String channelType) {
        return getFileSizeLimit(channelType) / 1024 / 1024 + "MB";
    }

    /** One file; the object is the kept files as a JSON array. */
    public ResultModel uploadFile(String path, String channelType) {
        List<String> one = new ArrayList<>();
        one.add(path);
        ResultModel result = uploadFiles(one, channelType);
        if (result.isSuccess()) result.setObject(JSON.toJSONString(result.getObject()));
        return result;
    }

    /** Uploads the files that fit the channel's limit; -80000 when none does. The object lists the files the PBX kept. */
    public ResultModel uploadFiles(List<String> paths, String channelType) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("channel", String.valueOf(channelType));
        int parts = 0;
        for (String path : paths) {
            File file = new File(path);
            if (file.length() > getFileSizeLimit(channelType)) continue;
            body.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")));
            parts++;
        }
        if (parts == 0) return new ResultModel(-80000);
        if (baseUrl() == null) return new ResultModel(CODE_NETWORK);
        JSONObject answer = execute(request("file/upload").post(body.build()).build());
        ResultModel result = result(answer, null, null);
        if (result.isSuccess()) {
            List<FileVo> files = answer.toJavaObject(FilesResponseVo.class).getFiles();
            result.setObject(files == null ? new ArrayList<FileVo>() : files);
        }
        return result;
    }

    // ---- new conversation ----

    public DidsResponseVo getAllowedDids() {
        JSONObject answer = post("did/list", new JSONObject());
        return answer == null ? null : answer.toJavaObject(DidsResponseVo.class);
    }

    /** Remembers on the PBX the DID and country ("code-country") last used for a new conversation. */
    public void setSelectedDid(int didId, String countryCode) {
        post("did/select", params("did_id", didId, "country_code", countryCode));
    }

    /** Dial codes shipped with the app (res/raw/country_codes.json), in file order. */
    public List<CountryCodeVo> loadCountryCodes(Context context) {
        try (InputStream in = context.getResources().openRawResource(R.raw.country_codes)) {
            byte[] bytes = new byte[in.available()];
            int read = in.read(bytes);
            return JSON.parseArray(new String(bytes, 0, Math.max(read, 0), "UTF-8"), CountryCodeVo.class);
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }

    // ---- transfer ----

    /** Loads the queues a conversation can be transferred to; null stays when the PBX is not reached. */
    public void loadTransferQueues() {
        JSONObject answer = post("transfer/queues", new JSONObject());
        if (code(answer) != 0) {
            transferQueues = null;
            return;
        }
        List<SortModel> list = new ArrayList<>();
        List<QueueVo> queues = answer.toJavaObject(TransferQueueResponseVo.class).getQueue_opts();
        if (queues != null) {
            for (QueueVo queue : queues) {
                SortModel model = new SortModel();
                model.setItemType(1);
                model.setObject(queue);
                // The queue row shows the name, the header on the first row and no divider on the last.
                model.setName(queue.getName());
                model.setFirst(list.isEmpty());
                model.setLast(list.size() == queues.size() - 1);
                list.add(model);
            }
        }
        transferQueues = list;
    }

    public List<SortModel> getTransferQueues() {
        return transferQueues;
    }

    public void clearTransferQueues() {
        transferQueues = null;
    }

    /** type "" = to an extension (id = extension id), "queue" = to a queue. */
    public ResultModel transferConversation(long cnvId, int id, String type) {
        return result(post("cnv/transfer", params("cnv_id", cnvId, "to_id", id, "to_type", type)), null, null);
    }

    // ---- settings ----

    public boolean isMsgNotify() {
        return msgNotify;
    }

    public void setMsgNotifyAsync(boolean enable) {
        msgNotify = enable;
        TaskPoolManager.getInstance().getSdkPool().execute(() -> post("setting/notify", params("enable", enable ? 1 : 0)));
    }

    public boolean isWebOnlineNotify() {
        return webOnlineNotify;
    }

    public void setWebOnlineNotify(boolean enable) {
        webOnlineNotify = enable;
        TaskPoolManager.getInstance().getSdkPool().execute(() -> post("setting/web_online_notify", params("enable", enable ? 1 : 0)));
    }

    // ---- Facebook message tags ----

    /** The Facebook tag chosen for the next message (null = none). */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** The tags Facebook allows outside the 24-hour window, the chosen one selected. */
    public List<TagVo> buildFacebookTags() {
        List<TagVo> list = new ArrayList<>();
        list.add(new TagVo(R.string.tag_human_agent, R.string.tag_human_agent_detail, "HUMAN_AGENT", "HUMAN_AGENT".equals(tag)));
        list.add(new TagVo(R.string.tag_account_update, R.string.tag_account_update_detail, "ACCOUNT_UPDATE", "ACCOUNT_UPDATE".equals(tag)));
        list.add(new TagVo(R.string.tag_event_update, R.string.tag_event_update_detail, "CONFIRMED_EVENT_UPDATE", "CONFIRMED_EVENT_UPDATE".equals(tag)));
        list.add(new TagVo(R.string.tag_purchase_update, R.string.tag_purchase_update_detail, "POST_PURCHASE_UPDATE", "POST_PURCHASE_UPDATE".equals(tag)));
        return list;
    }

    public String getTagName(String label) {
        for (TagVo vo : buildFacebookTags()) {
            if (vo.getLabel().equals(label)) return App.getInstance().getString(vo.getTitleRes());
        }
        return label;
    }

    // ---- errors ----

    public int getErrorMessageRes(int code) {
        switch (code) {
            case CODE_NETWORK:
                return R.string.err_network;
            case CODE_NOT_LICENSED:
                return R.string.cnv_pbx_unavailable;
            case 70551:
                return R.string.conversation_pickup_disconnect;
            case 70545:
                return R.string.conversation_pickup_dropped;
            case 70404:
                return R.string.im_conversation_not_exist;
            case -80000:
                return R.string.im_chat_enclosure_need_large_size_tip;
            default:
                return R.string.error_fetch_cnv;
        }
    }
}
