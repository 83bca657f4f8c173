package com.jaltalin.linkus.shadows;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.model.ResultModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The PBX's side of calls: its call records ("callRecords" of pbx.json) served through the
 * cdr/* API of AppSdk.goApiJniOperateBlock and deletable there, the unread missed count (until marked read), and the
 * state a call has on the PBX (muted, held, tones sent, transferred); the caller ids (DOD) to pick from.
 */
public final class PbxCalls {
    /** Record status as the app's lists read it: 1 missed, 2 outgoing, 0 answered. */
    static final int MISSED = 1, OUTGOING = 2, ANSWERED = 0;
    /** The events the PBX raises once records are deleted (one or several, all). */
    private static final int CDR_DELETED = 20050, CDR_ALL_DELETED = 20161, DOD_CHANGED = 20180;
    private static JSONArray records;
    public static final Set<Integer> muted = new HashSet<>();
    public static final Set<Integer> held = new HashSet<>();
    /** The outbound caller id (DOD) the extension picked, by its trunk inline id (the first one until it picks). */
    public static int dod = 1;
    /** Tones sent in a call from the keypad: call id to the keys in order. */
    public static final Map<Integer, String> tones = new HashMap<>();
    /** Calls handed on by a transfer: call id to the number it went to. */
    public static final Map<Integer, String> transferred = new HashMap<>();
    /** Calls placed or answered here that are not over: call id to the record status and start time (seconds). */
    private static final Map<Integer, long[]> ongoing = new HashMap<>();
    /** Records whose missed call the client marked read. */
    private static final Set<Integer> read = new HashSet<>();
    /** Call notes left on records ("callNote" of a record in pbx.json names its note's id): id to note. */
    private static final Map<String, JSONObject> notes = new HashMap<>();

    private PbxCalls() {
    }

    static synchronized void reset() {
        records = null;
        muted.clear();
        held.clear();
        transferred.clear();
        tones.clear();
        notes.clear();
        ongoing.clear();
        read.clear();
        dod = 1;
    }

    /** This session's call records of the logged-in extension, newest first, as the PBX lists them. */
    static synchronized JSONArray records() {
        if (records == null) {
            records = new JSONArray();
            for (Object o : Pbx.list("callRecords")) {
                JSONObject cdr = (JSONObject) o;
                boolean inbound = "inbound".equals(cdr.getString("direction"));
                String number = inbound ? cdr.getString("from") : cdr.getString("to");
                JSONObject record = new JSONObject();
                record.put("id", cdr.getIntValue("id"));
                typeByNumber(record, number);
                record.put("status", !inbound ? OUTGOING : "missed".equals(cdr.getString("status")) ? MISSED : ANSWERED);
                record.put("timestamp", cdr.getLongValue("time"));
                if (cdr.containsKey("callNote")) {
                    record.put("enb_call_note", 1);
                    record.put("call_note_id", cdr.getString("callNote"));
                }
                records.add(0, record);
            }
        }
        return records;
    }

    /** A record's number, typed by whom it finds: an extension, a company contact (with her contact id) or an outside number. */
    private static void typeByNumber(JSONObject record, String number) {
        record.put("number", number);
        record.put("number_type", Pbx.extension(number) != null ? "extension" : Pbx.nameOf(number).isEmpty() ? "external" : "company");
        record.put("contact_name", Pbx.nameOf(number));
        if (contactIdOf(number) != null) record.put("contact_id", contactIdOf(number));
    }

    /** The queue a record of pbx.json went through ("queue"), or null for a personal call. */
    private static String queueOf(int id) {
        for (Object o : Pbx.list("callRecords")) {
            if (((JSONObject) o).getIntValue("id") == id) return ((JSONObject) o).getString("queue");
        }
        return null;
    }

    /** The id of the company contact ("contacts" of pbx.json) this number is one of, or null. */
    private static String contactIdOf(String number) {
        for (Object o : Pbx.list("contacts")) {
            if (((JSONObject) o).getJSONArray("numbers").toJSONString().contains("\"" + number + "\"")) return ((JSONObject) o).getString("id");
        }
        return null;
    }

    /** cdr/searchpersonal (a page of personal records, or of queue ones for search_type "queue"; status 2 asks
     * for missed personal calls only), cdr/delete* (deleteallpersonal the personal ones; the PBX then raises its deletion event),
     * cdr/markpersonalmisscallasread (the missed calls of mark_type personal or queue), cdr/processmisscall. */
    static ResultModel cdrApi(String cmd, String params) {
        JSONObject request = params == null || params.isEmpty() ? new JSONObject() : JSONObject.parseObject(params);
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        synchronized (PbxCalls.class) {
            JSONArray all = records();
            switch (cmd) {
                case "cdr/searchpersonal": {
                    JSONArray found = new JSONArray();
                    for (Object o : all) {
                        JSONObject record = (JSONObject) o;
                        boolean queue = queueOf(record.getIntValue("id")) != null;
                        boolean wanted = "queue".equals(request.getString("search_type")) == queue
                                && (queue || request.getIntValue("status") != 2 || record.getIntValue("status") == MISSED);
                        String number = request.getString("number");
                        if (wanted && (number == null || record.getString("number").contains(number))) found.add(record);
                    }
                    int size = Math.max(1, request.getIntValue("page_size"));
                    int from = Math.max(0, (Math.max(1, request.getIntValue("page")) - 1) * size);
                    reply.put("total_number", found.size());
                    reply.put("personal_cdr_list", found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
                    break;
                }
                case "cdr/deletepersonal":
                case "cdr/batchdeletepersonal": {
                    JSONArray ids = request.containsKey("cdr_id_list") ? request.getJSONArray("cdr_id_list") : new JSONArray();
                    if (request.containsKey("cdr_id")) ids.add(request.getIntValue("cdr_id"));
                    all.removeIf(o -> ids.contains(((JSONObject) o).getIntValue("id")));
                    JSONObject deleted = new JSONObject();
                    deleted.put("cdr_id_list", ids);
                    Pbx.raiseLater("AppSdk", "doSdkEventCode", CDR_DELETED, 1, deleted.toJSONString());
                    break;
                }
                case "cdr/deleteallpersonal":
                    all.removeIf(o -> queueOf(((JSONObject) o).getIntValue("id")) == null);
                    Pbx.raiseLater("AppSdk", "doSdkEventCode", CDR_ALL_DELETED, 1, "{\"result\":\"success\"}");
                    break;
                case "cdr/markpersonalmisscallasread":
                    for (Object o : all) {
                        int id = ((JSONObject) o).getIntValue("id");
                        if ("queue".equals(request.getString("mark_type")) == (queueOf(id) != null)) read.add(id);
                    }
                    break;
                case "cdr/processmisscall":
                    for (Object o : all) {
                        if (((JSONObject) o).getIntValue("id") == request.getIntValue("cdr_id")) {
                            ((JSONObject) o).put("process_result", request.getString("process_result"));
                        }
                    }
                    break;
                default:
                    return ShadowAppSdk.unknown();
            }
        }
        return new ResultModel(0, reply.toJSONString());
    }

    /**
     * The outbound caller ids ("dods" of pbx.json) the extension may pick: extensiondod/personalinfo
     * (picking enabled, the one picked), personaldod and matchdod (one page of the list), modifydod
     * (picks one; the PBX then raises its caller-id change event).
     */
    static synchronized ResultModel dodApi(String cmd, String params) {
        JSONObject request = params == null || params.isEmpty() ? new JSONObject() : JSONObject.parseObject(params);
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        switch (cmd) {
            case "extensiondod/personalinfo":
                reply.put("enb_set_dod", 1);
                for (Object o : Pbx.list("dods")) {
                    if (((JSONObject) o).getIntValue("trunk_inline_id") == dod) reply.put("dod_info", o);
                }
                break;
            case "extensiondod/personaldod":
            case "extensiondod/matchdod":
                reply.put("dod_list", Pbx.list("dods"));
                reply.put("offset", -1);
                break;
            case "extensiondod/modifydod":
                dod = request.getIntValue("trunk_inline_id");
                Pbx.raiseLater("AppSdk", "doSdkEventCode", DOD_CHANGED, 1, "{}");
                break;
            default:
                return ShadowAppSdk.unknown();
        }
        return new ResultModel(0, reply.toJSONString());
    }

    /** The SDK's local call log, which a PBX without the online one (pApiVersion below 16) fills (AppSdk.getCdr): this
     * session's records as CdrModel rows under "data", start times in milliseconds, a queue's record with its queue. */
    static synchronized String localLog() {
        JSONArray data = new JSONArray();
        for (Object o : records()) {
            JSONObject record = (JSONObject) o;
            int status = record.getIntValue("status");
            JSONObject cdr = new JSONObject();
            cdr.put("id", record.getIntValue("id"));
            cdr.put("caller", status == OUTGOING ? Pbx.loggedInExt : record.getString("number"));
            cdr.put("callee", status == OUTGOING ? record.getString("number") : Pbx.loggedInExt);
            cdr.put("startTime", record.getLongValue("timestamp") * 1000);
            cdr.put("status", status == OUTGOING ? "callout" : status == MISSED ? "noanswer" : "answer");
            cdr.put("fromqueue", queueOf(record.getIntValue("id")));
            data.add(cdr);
        }
        return new JSONObject().fluentPut("data", data).toJSONString();
    }

    /** AppSdk.deleteAllCdr: the local call log is emptied, every record it lists. */
    static synchronized int deleteLocalLog() {
        records().clear();
        return 0;
    }

    /** The unread missed-call counts (commonJniOperateBlock 26): missed records not marked read, personal and queue; with it the
     * account's right to the queue call logs ("queueCallLogViewRange" of its account, none when 0). */
    static synchronized ResultModel unreadCounts() {
        int missed = 0, queueMissed = 0;
        for (Object o : records()) {
            int id = ((JSONObject) o).getIntValue("id");
            if (((JSONObject) o).getIntValue("status") != MISSED || read.contains(id)) continue;
            if (queueOf(id) == null) missed++; else queueMissed++;
        }
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        reply.put("personal_unread_miss_call", missed);
        reply.put("queue_unread_miss_call", queueMissed);
        int range = Pbx.account(Pbx.loggedInExt).getIntValue("queueCallLogViewRange");
        reply.put("has_queue_call_log", range > 0 ? 1 : 0);
        reply.put("queue_call_log_view_range", range);
        return new ResultModel(0, reply.toJSONString());
    }

    /** A call that rang here unanswered: the PBX keeps it as a missed record, newest first. */
    static synchronized void addMissed(String number, long time) {
        JSONObject record = new JSONObject();
        record.put("id", 1 + records().stream().mapToInt(o -> ((JSONObject) o).getIntValue("id")).max().orElse(0));
        typeByNumber(record, number);
        record.put("status", MISSED);
        record.put("timestamp", time);
        records().add(0, record);
    }

    /** A call placed (OUTGOING) or answered (ANSWERED) here begins. */
    static synchronized void begin(int callId, int status) {
        ongoing.put(callId, new long[]{status, System.currentTimeMillis() / 1000});
    }

    /** A call placed or answered here ends: the PBX keeps its record, newest first, and tells the client (doPCdr, with its time). */
    static void end(int callId, String number) {
        long[] call;
        synchronized (PbxCalls.class) {
            call = ongoing.remove(callId);
            if (call == null) return;
            addMissed(number, call[1]); // kept as a missed call is, with the status of this call
            records().getJSONObject(0).put("status", (int) call[0]);
        }
        Pbx.raiseLater("AppSdk", "doPCdr", "{\"personal_cdr\":{\"timestamp\":" + call[1] + "}}");
    }

    /** callnotes/get (the note kept under the id, if any, its codes listed with their names), callnotes/update (keeps the remark and disposition codes sent),
     * callnotes/getmenuoption (the "dispositionCodes" of pbx.json). */
    static synchronized ResultModel callNoteApi(String cmd, String params) {
        JSONObject request = JSONObject.parseObject(params);
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        if ("callnotes/update".equals(cmd)) {
            JSONObject note = new JSONObject();
            note.put("id", request.getString("id"));
            note.put("remark", request.getString("remark"));
            note.put("disposition_code_ids", request.getString("disposition_code_ids"));
            JSONArray codes = new JSONArray();
            for (Object o : Pbx.list("dispositionCodes")) {
                JSONObject code = (JSONObject) o;
                if (("," + request.getString("disposition_code_ids") + ",").contains("," + code.getIntValue("value") + ",")) {
                    codes.add(new JSONObject().fluentPut("id", code.getIntValue("value")).fluentPut("name", code.getString("text")));
                }
            }
            note.put("disposition_code_list", codes);
            notes.put(request.getString("id"), note);
        } else if ("callnotes/get".equals(cmd)) {
            reply.put("current", notes.get(request.getString("id")));
        } else if ("callnotes/getmenuoption".equals(cmd)) {
            reply.put("disposition_code_options", Pbx.list("dispositionCodes"));
        } else {
            return ShadowAppSdk.unknown();
        }
        return new ResultModel(0, reply.toJSONString());
    }
}
