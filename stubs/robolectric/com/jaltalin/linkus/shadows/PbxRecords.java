package com.jaltalin.linkus.shadows;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The voicemails and call recordings of pbx.json for the logged-in extension (read, unread and
 * deleted as the client asks), and the file server of the PBX on this machine (127.0.0.1, a free
 * port) that serves their audio at /{kind}/{id}: a silent 8 kHz 16-bit mono WAV as long as the
 * record.
 */
final class PbxRecords {
    private static final int PAGE = 20;
    private static final Map<Integer, Boolean> readState = new HashMap<>();
    private static final Set<Integer> deleted = new HashSet<>();
    private static ServerSocket server;

    private PbxRecords() {
    }

    static synchronized void reset() {
        readState.clear();
        deleted.clear();
    }

    /** Bytes of the WAV served for a record of this many seconds. */
    static int size(int seconds) {
        return 44 + seconds * 16000;
    }

    private static JSONArray mine(String list) {
        JSONArray out = new JSONArray();
        for (Object o : Pbx.list(list)) {
            JSONObject record = (JSONObject) o;
            if (record.getString("ext").equals(Pbx.loggedInExt) && !deleted.contains(record.getIntValue("id"))) {
                out.add(record);
            }
        }
        return out;
    }

    private static boolean isRead(JSONObject voicemail) {
        Boolean read = readState.get(voicemail.getIntValue("id"));
        return read != null ? read : voicemail.getBooleanValue("read");
    }

    /** One page (from 1) of voicemails, all, "read" or "unread" ones, newest first. */
    static synchronized String voicemailPage(int page, String type) {
        JSONArray list = new JSONArray();
        for (Object o : mine("voicemails")) {
            JSONObject vm = (JSONObject) o;
            boolean read = isRead(vm);
            if ("read".equals(type) && !read || "unread".equals(type) && read) continue;
            list.add(0, voicemailJson(vm, read));
        }
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        reply.put("voicemail_list", new JSONArray(list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE))));
        return reply.toJSONString();
    }

    private static JSONObject voicemailJson(JSONObject vm, boolean read) {
        String from = vm.getString("from");
        JSONObject json = new JSONObject();
        json.put("msg_id", vm.getString("id"));
        json.put("caller_name", Pbx.nameOf(from).isEmpty() ? from : Pbx.nameOf(from));
        json.put("number", from);
        json.put("file_name", vm.getString("id") + ".wav");
        json.put("duration", vm.getIntValue("duration"));
        json.put("size", size(vm.getIntValue("duration")));
        json.put("origtime", vm.getIntValue("time"));
        json.put("is_read", read ? 1 : 0);
        String group = vm.getString("groupVm");
        if (group != null) {
            for (Object o : Pbx.list("groupVoicemails")) {
                JSONObject gv = (JSONObject) o;
                if (!gv.getString("number").equals(group)) continue;
                json.put("group_vm_name", gv.getString("name"));
                json.put("group_vm_number", group);
                JSONArray status = new JSONArray();
                for (Object member : gv.getJSONArray("members")) {
                    JSONObject row = new JSONObject();
                    row.put("number", member);
                    row.put("name", Pbx.nameOf((String) member));
                    row.put("is_read", vm.getJSONArray("readBy").contains(member) || member.equals(Pbx.loggedInExt) && read ? 1 : 0);
                    status.add(row);
                }
                json.put("group_voicemail_read_status", status);
            }
        }
        return json;
    }

    /** "read", "unread" or "del" on a voicemail of the logged-in extension; 1 when there is none. */
    static synchronized int operate(String msgId, String action) {
        for (Object o : mine("voicemails")) {
            JSONObject vm = (JSONObject) o;
            if (!vm.getString("id").equals(msgId)) continue;
            if ("del".equals(action)) {
                deleted.add(vm.getIntValue("id"));
            } else {
                readState.put(vm.getIntValue("id"), "read".equals(action));
            }
            return 0;
        }
        return 1;
    }

    static synchronized int unreadCount() {
        int count = 0;
        for (Object o : mine("voicemails")) {
            if (!isRead((JSONObject) o)) count++;
        }
        return count;
    }

    /** One page (from 1) of the extension's recordings whose number or name holds the keyword. */
    static synchronized String recordingPage(int page, String keyword) {
        JSONArray list = new JSONArray();
        for (Object o : mine("recordings")) {
            JSONObject rec = (JSONObject) o;
            String other = rec.getString("from").equals(rec.getString("ext")) ? rec.getString("to") : rec.getString("from");
            String name = Pbx.nameOf(other);
            if (keyword != null && !keyword.isEmpty() && !other.contains(keyword) && !name.toLowerCase().contains(keyword.toLowerCase())) {
                continue;
            }
            JSONObject json = new JSONObject();
            json.put("id", rec.getIntValue("id"));
            json.put("timestamp", rec.getIntValue("time"));
            json.put("number", other);
            json.put("duration", rec.getIntValue("duration"));
            json.put("size", size(rec.getIntValue("duration")));
            json.put("record_file", rec.getString("id") + ".wav");
            json.put("contact_name", name);
            list.add(json);
        }
        JSONObject reply = new JSONObject();
        reply.put("errcode", 0);
        reply.put("total_number", list.size());
        reply.put("personal_recording_list", new JSONArray(list.subList(Math.min(list.size(), (page - 1) * PAGE), Math.min(list.size(), page * PAGE))));
        return reply.toJSONString();
    }

    static synchronized int deleteRecording(int id) {
        for (Object o : mine("recordings")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                deleted.add(id);
                return 0;
            }
        }
        return 1;
    }

    /** Where the files of this kind ("voicemail", "p_recording", ...) are, ending with '/'. */
    static synchronized String fileUrl(String kind) {
        if (server == null) {
            try {
                server = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            Thread thread = new Thread(PbxRecords::serve, "pbx-files");
            thread.setDaemon(true);
            thread.start();
        }
        return "http://127.0.0.1:" + server.getLocalPort() + "/" + kind + "/";
    }

    private static void serve() {
        while (true) {
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                String[] request = in.readLine().split(" ");
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty()) {
                    // headers are not needed
                }
                String[] path = request[1].split("/");
                Integer seconds = path.length == 3 ? duration(path[1], path[2]) : null;
                OutputStream out = socket.getOutputStream();
                if (seconds == null) {
                    out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } else {
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: audio/wav\r\nContent-Length: " + size(seconds)
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    if (request[0].equals("GET")) {
                        out.write(wav(seconds));
                    }
                }
                out.flush();
            } catch (IOException | RuntimeException e) {
                // a broken request; the next one is served
            }
        }
    }

    private static synchronized Integer duration(String kind, String id) {
        for (Object o : Pbx.list(kind.equals("voicemail") ? "voicemails" : "recordings")) {
            JSONObject record = (JSONObject) o;
            if (record.getString("id").equals(id) && !deleted.contains(record.getIntValue("id"))) {
                return record.getIntValue("duration");
            }
        }
        return null;
    }

    private static byte[] wav(int seconds) {
        int data = seconds * 16000;
        byte[] wav = new byte[44 + data];
        java.nio.ByteBuffer header = java.nio.ByteBuffer.wrap(wav).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data);
        return wav;
    }
}
