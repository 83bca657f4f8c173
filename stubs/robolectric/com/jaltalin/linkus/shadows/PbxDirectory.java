package com.jaltalin.linkus.shadows;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jaltalin.linkus.model.ResultModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The directory of the PBX of pbx.json: extensions with their status and presence, one extension
 * group holding them all, the "organizations" tree and its "organizationMembers", each extension's
 * favorite extensions and contacts, and the company ("contacts") and personal contacts ("personalContacts", of the
 * logged-in extension), which the app may add, edit and delete. The logged-in extension may manage
 * company contacts. The "phoneBooks" hold company contacts; the app lists and finds only those in a
 * book its user may view ("view") or manage ("mgr"). A company contact the app adds or edits goes in
 * the books of its "phonebook_id_list"; the PBX then raises its company contacts change event (a personal one, the
 * personal contacts change event).
 * Past the server's "contactsLimit" company contacts the PBX reports its limit reached, and the app
 * searches them page by page.
 */
final class PbxDirectory {
    private static final Map<String, JSONObject> company = new HashMap<>();
    private static final Map<String, JSONObject> personal = new HashMap<>();
    private static final Map<String, Set<Integer>> favorites = new HashMap<>();
    /** Phone book and contact id pairs, with the phone book version they were put in (in) or taken out (out) at. */
    private static final Map<List<Integer>, Integer> in = new LinkedHashMap<>();
    private static final Map<List<Integer>, Integer> out = new HashMap<>();
    private static final int COMPANY_CONTACTS_CHANGED = 20062, PERSONAL_CONTACTS_CHANGED = 20063, CONTACTS_FAVORITE_CHANGED = 20160;
    private static int nextId;
    private static int version;

    private PbxDirectory() {
    }

    static synchronized void reset() {
        company.clear();
        personal.clear();
        favorites.clear();
        in.clear();
        out.clear();
        nextId = 0;
    }

    private static void load() {
        if (nextId > 0) {
            return;
        }
        for (String type : new String[]{"company", "personal"})
        for (Object o : Pbx.list("company".equals(type) ? "contacts" : "personalContacts")) {
            JSONObject source = (JSONObject) o;
            JSONObject contact = new JSONObject();
            contact.put("id", source.getIntValue("id"));
            contact.put("type", type);
            contact.put("first_name", source.getString("first_name"));
            contact.put("last_name", source.getString("last_name"));
            contact.put("company", source.getString("company"));
            contact.put("email", source.getString("email"));
            JSONArray numbers = new JSONArray();
            for (Object n : source.getJSONArray("numbers")) {
                JSONObject number = new JSONObject();
                number.put("num_type", ((JSONObject) n).getString("type") + "_number");
                number.put("number", ((JSONObject) n).getString("number"));
                numbers.add(number);
            }
            contact.put("number_list", numbers);
            book(type).put(contact.getString("id"), contact);
            nextId = Math.max(nextId, contact.getIntValue("id"));
        }
        nextId++;
        version = 1;
        for (Object o : Pbx.list("phoneBooks")) {
            for (Integer id : ((JSONObject) o).getJSONArray("contacts").toJavaList(Integer.class)) {
                in.put(List.of(((JSONObject) o).getIntValue("id"), id), version);
            }
        }
    }

    /** Puts a company contact in just the phone books of its list, and tells the app company (or personal) contacts changed. */
    private static void shelve(JSONObject contact, boolean booksChanged) {
        if (!"company".equals(contact.getString("type"))) {
            Pbx.raiseLater("AppSdk", "doSdkEventCode", PERSONAL_CONTACTS_CHANGED, 1, "{}");
            return;
        }
        if (booksChanged) {
            version++;
            for (Object o : Pbx.list("phoneBooks")) {
                List<Integer> pair = List.of(((JSONObject) o).getIntValue("id"), contact.getIntValue("id"));
                if (contact.getJSONArray("phonebook_id_list").contains(pair.get(0))) {
                    if (!in.containsKey(pair)) in.put(pair, version);
                } else if (in.remove(pair) != null) {
                    out.put(pair, version);
                }
            }
        }
        Pbx.raiseLater("AppSdk", "doSdkEventCode", COMPANY_CONTACTS_CHANGED, 1, "{}");
    }

    private static Map<String, JSONObject> book(String type) {
        return "company".equals(type) ? company : personal;
    }

    private static ResultModel reply(JSONObject reply) {
        reply.put("errcode", 0);
        return new ResultModel(0, reply.toJSONString());
    }

    /** All contacts of one kind, as the first sync of the app asks for them. */
    static synchronized ResultModel contacts(String type) {
        load();
        JSONObject reply = new JSONObject();
        JSONArray data = new JSONArray();
        data.addAll(book(type).values());
        String prefix = "company".equals(type) ? "company" : "personal";
        reply.put(prefix + "_permission", "manage");
        reply.put("reach_limit", company.size() > Pbx.server().getIntValue("contactsLimit") ? "yes" : "no");
        reply.put(prefix + "_max_id", data.isEmpty() ? 0 : nextId);
        reply.put(prefix + "_update_time", nextId);
        reply.put("data", data);
        return reply(reply);
    }

    /**
     * Company contacts whose name or number holds the "search_value", by name, the "page" of
     * "page_size" of them; "offset" is where the next page starts, -1 on the last.
     */
    static synchronized ResultModel search(String request) {
        load();
        JSONObject params = JSON.parseObject(request);
        String value = params.getString("search_value");
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject contact : company.values()) {
            if (contact.toJSONString().toLowerCase().contains(String.valueOf(value).toLowerCase())) {
                data.add(contact);
            }
        }
        data.sort(java.util.Comparator.comparing(c -> c.getString("first_name") + " " + c.getString("last_name")));
        int size = params.getIntValue("page_size");
        int from = Math.min(data.size(), (params.getIntValue("page") - 1) * size);
        int to = Math.min(data.size(), from + size);
        JSONObject reply = new JSONObject();
        reply.put("total_number", data.size());
        reply.put("offset", to < data.size() ? to : -1);
        reply.put("data", new JSONArray(new ArrayList<>(data.subList(from, to))));
        return reply(reply);
    }

    static synchronized ResultModel add(String request) {
        load();
        JSONObject contact = JSON.parseObject(request);
        contact.put("id", nextId++);
        book(contact.getString("type")).put(contact.getString("id"), contact);
        shelve(contact, contact.containsKey("phonebook_id_list"));
        JSONObject reply = new JSONObject();
        reply.put("id", contact.getIntValue("id"));
        return reply(reply);
    }

    /** Applies the changed fields; a changed number replaces the number of its type. */
    static synchronized ResultModel update(String request) {
        load();
        JSONObject changes = JSON.parseObject(request);
        JSONObject contact = book(changes.getString("type")).get(changes.getString("id"));
        if (contact == null) {
            return new ResultModel(0, "{\"errcode\":10004}");
        }
        for (String key : changes.keySet()) {
            if (!"number_list".equals(key)) {
                contact.put(key, changes.get(key));
            }
        }
        JSONArray changed = changes.getJSONArray("number_list");
        if (changed != null) {
            JSONArray numbers = new JSONArray();
            for (Object n : contact.getJSONArray("number_list")) {
                if (!changed.toJSONString().contains("\"" + ((JSONObject) n).getString("num_type") + "\"")) {
                    numbers.add(n);
                }
            }
            numbers.addAll(changed);
            contact.put("number_list", numbers);
        }
        shelve(contact, changes.containsKey("phonebook_id_list"));
        return reply(new JSONObject());
    }

    static synchronized ResultModel delete(String request) {
        load();
        JSONObject target = JSON.parseObject(request);
        book(target.getString("type")).remove(target.getString("id"));
        return reply(new JSONObject());
    }

    static synchronized ResultModel byId(String request) {
        load();
        JSONObject target = JSON.parseObject(request);
        JSONObject reply = new JSONObject();
        reply.put("data", book(target.getString("type")).get(target.getString("id")));
        return reply(reply);
    }

    /** The "contacts/" API: deleting all or some personal contacts; the logged-in extension's favorite company
     *  and personal contacts (favoriteadd, favoritedel, favoritelist; a change raises the favorite change event). */
    static synchronized ResultModel contactsApi(String cmd, String params) {
        load();
        JSONObject request = JSON.parseObject(params);
        JSONObject reply = new JSONObject();
        if (cmd.endsWith("deleteallpersonalcontact")) {
            personal.clear();
        } else if (cmd.endsWith("batchdeletepersonal")) {
            for (Object id : request.getJSONArray("id_list")) {
                personal.remove(String.valueOf(id));
            }
        } else if (cmd.equals("contacts/favoriteadd") || cmd.equals("contacts/favoritedel")) {
            int id = request.getIntValue("contacts_id");
            boolean add = cmd.endsWith("add");
            Set<Integer> mine = favorites.computeIfAbsent(Pbx.loggedInExt + "/" + request.getString("type"), key -> new LinkedHashSet<>());
            if (add) mine.add(id); else mine.remove(id);
            JSONObject change = new JSONObject().fluentPut("type", request.getString("type")).fluentPut("contacts_id", id).fluentPut("action", add ? 1 : 0);
            Pbx.raiseLater("AppSdk", "doSdkEventCode", CONTACTS_FAVORITE_CHANGED, 1, change.toJSONString());
        } else if (cmd.equals("contacts/favoritelist")) {
            for (String type : new String[]{"company", "personal"}) {
                if (request.getString("type") == null || type.equals(request.getString("type"))) {
                    reply.put(type + "_ids", new ArrayList<>(favorites.getOrDefault(Pbx.loggedInExt + "/" + type, Set.of())));
                }
            }
        } else {
            return ShadowAppSdk.unknown();
        }
        return reply(reply);
    }

    /** Favorites of the logged-in extension: 12 lists them, 13 adds the member_list, 14 removes the member_id. */
    static synchronized ResultModel favorites(int type, String request) {
        Set<Integer> mine = favorites.computeIfAbsent(Pbx.loggedInExt, ext -> new LinkedHashSet<>());
        JSONObject params = JSON.parseObject(request);
        JSONObject reply = new JSONObject();
        if (type == 13) {
            mine.addAll(params.getJSONArray("member_list").toJavaList(Integer.class));
        } else if (type == 14) {
            mine.remove(params.getInteger("member_id"));
        } else {
            reply.put("member_list", new ArrayList<>(mine));
        }
        return reply(reply);
    }

    /** The ids of the phone books the logged-in extension may view and may manage. */
    static ResultModel phoneBookPermissions() {
        JSONObject reply = new JSONObject();
        for (String right : new String[]{"view", "mgr"}) {
            JSONArray ids = new JSONArray();
            for (Object o : Pbx.list("phoneBooks")) {
                if (((JSONObject) o).getJSONArray(right).contains(Pbx.loggedInExt)) ids.add(((JSONObject) o).getIntValue("id"));
            }
            reply.put(right + "_phonebook", ids.isEmpty() ? "0" : "1");
            reply.put(right + "_phonebook_list", ids);
        }
        return reply(reply);
    }

    /** The company contacts of a phone book that still exist. */
    private static List<Integer> members(JSONObject book) {
        load();
        List<Integer> ids = new ArrayList<>();
        for (List<Integer> pair : in.keySet()) {
            if (pair.get(0) == book.getIntValue("id") && company.containsKey(String.valueOf(pair.get(1)))) ids.add(pair.get(1));
        }
        return ids;
    }

    /** Every phone book with its count, and how many contacts the logged-in extension may view and manage. */
    static synchronized ResultModel phoneBooks() {
        JSONArray list = new JSONArray();
        Set<Integer> viewed = new HashSet<>();
        Set<Integer> managed = new HashSet<>();
        for (Object o : Pbx.list("phoneBooks")) {
            JSONObject book = (JSONObject) o;
            List<Integer> members = members(book);
            list.add(new JSONObject().fluentPut("id", book.getIntValue("id")).fluentPut("name", book.getString("name"))
                    .fluentPut("member_select", book.getString("member_select")).fluentPut("total", members.size()));
            if (book.getJSONArray("view").contains(Pbx.loggedInExt)) viewed.addAll(members);
            if (book.getJSONArray("mgr").contains(Pbx.loggedInExt)) managed.addAll(members);
        }
        JSONObject reply = new JSONObject();
        reply.put("view_contacts_total", viewed.size());
        reply.put("mgr_contacts_total", managed.size());
        reply.put("list", list);
        return reply(reply);
    }

    /** The phone book and contact pairs put in and taken out since the version asked ("0-0-0": all of them). */
    static synchronized ResultModel phoneBookMembers(JSONObject request) {
        load();
        int since = Integer.parseInt(request.getString("version").split("-")[0]);
        JSONArray pairs = new JSONArray();
        JSONArray gone = new JSONArray();
        for (Map.Entry<List<Integer>, Integer> e : in.entrySet()) {
            if (e.getValue() > since && company.containsKey(String.valueOf(e.getKey().get(1)))) {
                pairs.add(new JSONObject().fluentPut("pid", e.getKey().get(0)).fluentPut("cid", e.getKey().get(1)));
            }
        }
        for (Map.Entry<List<Integer>, Integer> e : out.entrySet()) {
            if (since > 0 && e.getValue() > since) {
                gone.add(new JSONObject().fluentPut("pid", e.getKey().get(0)).fluentPut("cid", String.valueOf(e.getKey().get(1))));
            }
        }
        JSONObject reply = new JSONObject();
        reply.put("version", version + "-" + version + "-" + version);
        reply.put("is_end", "yes");
        reply.put("pb_contacts_rel", pairs);
        reply.put("del_pb_contacts_rel", gone);
        return reply(reply);
    }

    /** Every extension's status (1 on line) and the presence PbxPresence keeps. */
    static JSONObject extensionStatus() {
        JSONArray list = new JSONArray();
        for (Object o : Pbx.list("extensions")) {
            JSONObject extension = (JSONObject) o;
            JSONObject status = new JSONObject();
            status.put("ext_num", extension.getString("ext_num"));
            status.put("ext_id", extension.getIntValue("ext_id"));
            status.put("status", 1);
            status.put("presence_status", PbxPresence.statusOf(extension));
            list.add(status);
        }
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        reply.put("total_number", list.size());
        reply.put("ext_status_list", list);
        return reply;
    }

    /** One group of all extensions. */
    static ResultModel extensionGroups() {
        List<String> ids = new ArrayList<>();
        for (Object o : Pbx.list("extensions")) {
            ids.add(((JSONObject) o).getString("ext_id"));
        }
        JSONObject group = new JSONObject();
        group.put("id", 1);
        group.put("name", "All Extensions");
        group.put("member_select", "sel_all_ext");
        JSONObject members = new JSONObject();
        members.put("group_id", 1);
        members.put("ext_id", String.join(",", ids));
        JSONObject reply = new JSONObject();
        reply.put("version", "1");
        reply.put("ext_group", List.of(group));
        reply.put("ext_group_member", List.of(members));
        return reply(reply);
    }

    static ResultModel organizations() {
        JSONObject reply = new JSONObject();
        reply.put("version", "1");
        reply.put("enb_organization_root", 0);
        reply.put("organization", Pbx.list("organizations"));
        reply.put("organization_member", Pbx.list("organizationMembers"));
        return reply(reply);
    }

    /** The one rule the PBX has: everyone sees everything. */
    static ResultModel permissions() {
        JSONObject rule = new JSONObject();
        rule.put("pos", 1);
        rule.put("passive_type", 1);
        rule.put("select_type", 1);
        JSONObject reply = new JSONObject();
        reply.put("is_change", 1);
        reply.put("last_version", 1);
        reply.put("internal_list", List.of(rule));
        return reply(reply);
    }
}
