package com.jaltalin.linkus.shadows;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.model.ResultModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Presence and queue agents on the PBX of pbx.json. P series: each extension's personal info with
 * its current (or temporary) status and, per status of "presence" (each with its id), the ring strategy, ring timeout,
 * forwarding destinations and dynamic agent action, and the client configurations (client_conf_list, kept key by key);
 * a change of status is told to the client (doPPresenceChange); S series: the presence rows of getPresenceBlock
 * and which one is selected. Queue agents: the "queues" the extension is an agent of, logged in or
 * out and paused with one of the "pauseReasons".
 */
final class PbxPresence {
    private static final Map<String, JSONObject> users = new HashMap<>();
    private static final Map<String, JSONArray> sSeries = new HashMap<>();
    private static final Map<String, JSONObject> agents = new HashMap<>();
    private static final Map<String, JSONArray> lastLogin = new HashMap<>();

    private PbxPresence() {
    }

    static synchronized void reset() {
        users.clear();
        sSeries.clear();
        agents.clear();
        lastLogin.clear();
    }

    /** The personal info of the logged-in extension, made from pbx.json the first time. */
    static synchronized JSONObject user() {
        return users.computeIfAbsent(Pbx.loggedInExt, ext -> {
            JSONObject data = Pbx.extension(ext);
            JSONObject user = new JSONObject();
            user.put("id", data.getIntValue("ext_id"));
            user.put("number", ext);
            user.put("first_name", data.getString("first_name"));
            user.put("last_name", data.getString("last_name"));
            user.put("email_addr", data.getString("email_addr"));
            user.put("mobile_number", data.getString("mobile_number"));
            user.put("presence_status", data.getString("presence"));
            user.put("presence_information", data.getString("presence_information"));
            user.put("temporary_presence_expire_time", 0);
            user.put("enb_mobile_client", 1);
            user.put("enb_desktop_client", 1);
            user.put("enb_web_client", 1);
            JSONArray list = new JSONArray();
            for (Object o : Pbx.list("presence")) {
                JSONObject status = new JSONObject();
                status.put("status", ((JSONObject) o).getString("id"));
                status.put("information", "");
                status.put("ring_timeout", 30);
                status.put("enb_ring1_endpoints", 1);
                status.put("enb_ring1_mobile_client", 1);
                status.put("enb_ring2_desktop_client", 1);
                status.put("dynamic_agent_action", "no_action");
                status.put("pause_reason_code", "");
                status.put("in_always_forward_dest", "ext_vm");
                status.put("ex_always_forward_dest", "ext_vm");
                status.put("in_no_answer_forward_dest", "ext_vm");
                status.put("ex_no_answer_forward_dest", "ext_vm");
                status.put("in_busy_forward_dest", "ext_vm");
                status.put("ex_busy_forward_dest", "ext_vm");
                status.put("id", list.size() + 1);
                list.add(status);
            }
            user.put("presence_list", list);
            return user;
        });
    }

    static synchronized String pSeriesPresence() {
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        reply.put("extension", user());
        return reply.toJSONString();
    }

    /** Saves the fields sent: top-level ones on the user, "presence_list" rows on their status. */
    static synchronized ResultModel updatePersonalInfo(String json) {
        JSONObject change = JSON.parseObject(json);
        JSONObject user = user();
        for (Object o : Pbx.list("extensions")) { // another extension's email address is refused
            JSONObject other = (JSONObject) o;
            if (change.containsKey("email_addr") && change.getString("email_addr").equals(other.getString("email_addr"))
                    && !other.getString("ext_num").equals(Pbx.loggedInExt)) {
                return new ResultModel(40003, "{\"errcode\":40003,\"duplicate_field_list\":[{\"field\":\"email_addr\"}]}");
            }
        }
        for (Map.Entry<String, Object> entry : change.entrySet()) {
            if (entry.getKey().equals("presence_list")) {
                for (Object o : (JSONArray) entry.getValue()) {
                    JSONObject row = (JSONObject) o;
                    for (Object s : user.getJSONArray("presence_list")) {
                        if (((JSONObject) s).getString("status").equals(row.getString("status"))) {
                            ((JSONObject) s).putAll(row);
                        }
                    }
                }
            } else if (entry.getKey().equals("client_conf_list")) {
                JSONArray kept = user.containsKey("client_conf_list") ? user.getJSONArray("client_conf_list") : new JSONArray();
                for (Object o : (JSONArray) entry.getValue()) {
                    JSONObject sent = (JSONObject) o;
                    JSONObject conf = kept.stream().map(c -> (JSONObject) c).filter(c -> c.getString("client").equals(sent.getString("client")))
                            .findFirst().orElse(null);
                    if (conf == null) kept.add(sent); else conf.putAll(sent);
                }
                user.put("client_conf_list", kept);
            } else if (!entry.getKey().equals("id")) {
                user.put(entry.getKey(), entry.getValue());
                if (entry.getKey().equals("presence_status")) {
                    user.put("temporary_presence_expire_time", 0);
                    presenceChanged(user);
                }
            }
        }
        Pbx.raiseLater("AppSdk", "doPPresenceInfoChange", Pbx.context()); // the PBX tells the client its info changed
        return new ResultModel(0, "{\"errcode\":0}");
    }

    /** A temporary status until now + temporary_seconds, with its own information. */
    static synchronized int setTemporary(String json) {
        JSONObject temp = JSON.parseObject(json);
        JSONObject user = user();
        user.put("presence_status", temp.getString("temporary_presence_status"));
        user.put("presence_information", temp.getString("temporary_presence_information"));
        user.put("temporary_presence_expire_time", (int) (System.currentTimeMillis() / 1000) + temp.getIntValue("temporary_seconds"));
        presenceChanged(user);
        return 0;
    }

    /** The PBX tells the client that the extension's status changed (its own or another's). */
    private static void presenceChanged(JSONObject user) {
        JSONObject change = new JSONObject();
        change.put("ext_num", user.getString("number"));
        change.put("presence_status", user.getString("presence_status"));
        change.put("presence_information", user.getString("presence_information"));
        Pbx.raiseLater("AppSdk", "doPPresenceChange", Pbx.context(), change.toJSONString());
    }

    /** The status the PBX keeps for an extension: what its user set (also a temporary one), else that of pbx.json. */
    static synchronized String statusOf(JSONObject extension) {
        JSONObject user = users.get(extension.getString("ext_num"));
        return user != null ? user.getString("presence_status") : extension.getString("presence");
    }

    /** The destinations of a forwarding menu ("ring_group", "queue", "ivr", "vm_greeting", "group_vm"). */
    static String menuOptions(String json) {
        String menu = JSON.parseObject(json).getString("menu");
        String list = menu.equals("ring_group") ? "ringGroups" : menu.equals("queue") ? "queues"
                : menu.equals("ivr") ? "ivrs" : menu.equals("vm_greeting") ? "greetings" : "groupVoicemails";
        JSONArray options = new JSONArray();
        for (Object o : Pbx.list(list)) {
            JSONObject item = (JSONObject) o;
            JSONObject option = new JSONObject();
            String number = item.containsKey("queue_number") ? item.getString("queue_number") : item.getString("number");
            option.put("value", number);
            option.put("text", item.containsKey("queue_name") ? item.getString("queue_name") : item.getString("name"));
            option.put("text2", number);
            options.add(option);
        }
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        reply.put(menu + "_options", options);
        return reply.toJSONString();
    }

    /** S series: one presence row per id of "sSeriesPresence" with its ring priorities, the one of the extension's own status selected. */
    static synchronized JSONArray sSeriesRows() {
        return sSeries.computeIfAbsent(Pbx.loggedInExt, ext -> {
            String current = "0";
            for (Object o : Pbx.list("sSeriesPresence")) {
                if (((JSONObject) o).getString("status").equals(Pbx.extension(ext).getString("presence"))) {
                    current = ((JSONObject) o).getString("id");
                }
            }
            JSONArray rows = new JSONArray();
            for (Object o : Pbx.list("sSeriesPresence")) {
                JSONObject status = (JSONObject) o;
                JSONObject row = new JSONObject();
                row.put("extension", ext);
                row.put("extid", ext);
                row.put("presenceid", status.getString("id"));
                row.put("currentid", current);
                row.put("stateinfo", "");
                row.put("alwaysforward", "no");
                row.put("atransferto", "voicemail");
                row.put("noanswerforward", "yes");
                row.put("ntransferto", "voicemail");
                row.put("busyforward", "yes");
                row.put("btransferto", "voicemail");
                row.put("dnd", "no");
                row.put("ringingpriority1", status.getString("ringingpriority1"));
                row.put("ringingpriority2", status.getString("ringingpriority2"));
                rows.add(row);
            }
            return rows;
        });
    }

    static synchronized int selectPresence(String id) {
        for (Object o : sSeriesRows()) {
            ((JSONObject) o).put("currentid", id);
        }
        return 0;
    }

    /** Saves one S-series presence row, given as its fields by name. */
    static synchronized int setPresence(JSONObject fields) {
        for (Object o : sSeriesRows()) {
            JSONObject row = (JSONObject) o;
            if (row.getString("presenceid").equals(fields.getString("presenceid"))) {
                row.putAll(fields);
                return 0;
            }
        }
        return 1;
    }

    /** S series: the ring groups, queues and IVRs one can forward to. */
    static ResultModel otherData() {
        JSONArray list = new JSONArray();
        String[][] kinds = {{"ringGroups", "ringgroup"}, {"queues", "queue"}, {"ivrs", "ivr"}};
        for (String[] kind : kinds) {
            for (Object o : Pbx.list(kind[0])) {
                JSONObject item = (JSONObject) o;
                JSONObject other = new JSONObject();
                other.put("type", kind[1]);
                other.put("number", item.containsKey("queue_number") ? item.getString("queue_number") : item.getString("number"));
                other.put("name", item.containsKey("queue_name") ? item.getString("queue_name") : item.getString("name"));
                list.add(other);
            }
        }
        return new ResultModel(0, list.toJSONString());
    }

    static String pauseReasons() {
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        reply.put("pause_reason_list", Pbx.list("pauseReasons"));
        return reply.toJSONString();
    }

    /** Whether the logged-in extension is an agent of one of the "queues". */
    static boolean isAgent() {
        return Pbx.list("queues").stream().anyMatch(q -> ((JSONObject) q).getJSONArray("agents").contains(Pbx.loggedInExt));
    }

    /** The logged-in extension's agent state in each queue it belongs to. */
    private static JSONArray agentList() {
        JSONArray list = new JSONArray();
        for (Object o : Pbx.list("queues")) {
            JSONObject queue = (JSONObject) o;
            if (!queue.getJSONArray("agents").contains(Pbx.loggedInExt)) continue;
            list.add(agents.computeIfAbsent(Pbx.loggedInExt + "/" + queue.getString("queue_id"), key -> {
                JSONObject agent = new JSONObject();
                agent.put("queue_id", queue.getIntValue("queue_id"));
                agent.put("queue_number", queue.getString("queue_number"));
                agent.put("queue_name", queue.getString("queue_name"));
                agent.put("type", queue.getString("type"));
                agent.put("agent_type", queue.getString("agent_type"));
                agent.put("agent_id", Pbx.extension(Pbx.loggedInExt).getIntValue("ext_id"));
                agent.put("is_login", queue.getString("agent_type").equals("static") ? 1 : 0);
                agent.put("is_pause", 0);
                agent.put("pause_reason_code", "");
                return agent;
            }));
        }
        return list;
    }

    /** The queue/* API: agent status list, log in (also to the last queues), log out, pause, unpause. */
    static synchronized ResultModel queueApi(String cmd, String json) {
        JSONObject request = json == null || json.isEmpty() ? new JSONObject() : JSON.parseObject(json);
        Integer queueId = request.getInteger("queue_id");
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        JSONArray list = agentList();
        if (cmd.equals("queue/agentstatuslist")) {
            reply.put("total_number", list.size());
            reply.put("status_list", list);
            return new ResultModel(0, reply.toJSONString());
        }
        if (cmd.equals("queue/getlastloginqueues")) {
            reply.put("queue_login_last", lastLogin.getOrDefault(Pbx.loggedInExt, new JSONArray()));
            return new ResultModel(0, reply.toJSONString());
        }
        boolean lastOnes = request.getIntValue("is_login_last") == 1;
        JSONArray lastQueues = lastLogin.getOrDefault(Pbx.loggedInExt, new JSONArray());
        for (Object o : list) {
            JSONObject agent = (JSONObject) o;
            if (queueId != null && agent.getIntValue("queue_id") != queueId) continue;
            boolean dynamic = agent.getString("agent_type").equals("dynamic");
            switch (cmd) {
                case "queue/agentlogin":
                    if (dynamic && (!lastOnes || lastQueues.stream().anyMatch(q -> ((JSONObject) q).getString("number").equals(agent.getString("queue_number"))))) {
                        agent.put("is_login", 1);
                    }
                    break;
                case "queue/agentlogout":
                    if (dynamic && agent.getIntValue("is_login") == 1) {
                        agent.put("is_login", 0);
                        agent.put("is_pause", 0);
                        JSONObject last = new JSONObject();
                        last.put("name", agent.getString("queue_name"));
                        last.put("number", agent.getString("queue_number"));
                        lastQueues.add(last);
                        lastLogin.put(Pbx.loggedInExt, lastQueues);
                    }
                    break;
                case "queue/agentpause":
                    if (agent.getIntValue("is_login") == 1) {
                        agent.put("is_pause", 1);
                        agent.put("pause_reason_code", request.getString("reason") == null ? "" : request.getString("reason"));
                        agent.put("pause_reason_time", System.currentTimeMillis() / 1000);
                    }
                    break;
                case "queue/agentunpause":
                    agent.put("is_pause", 0);
                    agent.put("pause_reason_code", "");
                    break;
                default:
                    return ShadowAppSdk.unknown();
            }
        }
        return new ResultModel(0, reply.toJSONString());
    }
}
