// Part of the small working replacement of the school servers (see StubServer): the chat socket at /socket.io/,
// speaking the socket.io 2 protocol (engine.io 3) over long polling only, as the app's socket.io client uses it.
// Events: "join" {thread_id, user_id} answers "messages" (the thread's history from table chat_messages) and marks
// them read by that user (read_by); "message" {thread_id, user_id, message} stores the message and sends it as
// "message" to every socket joined to the thread.
package server;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Handles each polling request in poll. A request without a sid opens a session and its queue. A
 * POST body is split into length-prefixed packets that packet handles. A GET drains that sid's
 * queue, waiting up to 20 seconds. send queues a packet and wakes waiting polls, and threads maps
 * each sid to the thread it joined.
 */
@SuppressWarnings("unchecked")
final class ChatSocket {
    private final StubServer server;
    private final Map<String, Deque<String>> queues = new HashMap<>();
    private final Map<String, String> threads = new HashMap<>();

    ChatSocket(StubServer server) {
        this.server = server;
    }

    /** The body of the reply to one polling request. */
    String poll(String method, String sid, String body) throws InterruptedException {
        if (sid == null) {
            sid = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                queues.put(sid, new ArrayDeque<String>());
            }
            return frame("0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}") + frame("40");
        }
        if (method.equals("POST")) {
            for (int i = 0; i < body.length(); ) {
                int colon = body.indexOf(':', i);
                int n = Integer.parseInt(body.substring(i, colon));
                packet(sid, body.substring(colon + 1, colon + 1 + n));
                i = colon + 1 + n;
            }
            return "ok";
        }
        synchronized (this) {
            Deque<String> q = queues.get(sid);
            // An unknown sid gets a close packet with status 200 here, whereas an engine.io server
            // answers such a request with HTTP 400.
            if (q == null) return frame("1");
            long end = System.currentTimeMillis() + 20000;
            while (q.isEmpty() && System.currentTimeMillis() < end) wait(1000);
            if (q.isEmpty()) return frame("6");
            StringBuilder b = new StringBuilder();
            while (!q.isEmpty()) b.append(frame(q.poll()));
            return b.toString();
        }
    }

    private void packet(String sid, String p) {
        if (p.startsWith("2")) {
            send(sid, "3" + p.substring(1));
        } else if (p.startsWith("1") || p.startsWith("41")) {
            synchronized (this) {
                queues.remove(sid);
                threads.remove(sid);
            }
        } else if (p.startsWith("42")) {
            List<Object> event = (List<Object>) Json.parse(p.substring(p.indexOf('[')));
            Map<String, Object> data = event.size() > 1 && event.get(1) instanceof Map ? (Map<String, Object>) event.get(1) : new HashMap<String, Object>();
            String thread = StubServer.text(data.get("thread_id"));
            if ("join".equals(event.get(0))) {
                synchronized (this) {
                    threads.put(sid, thread);
                }
                List<Object> history = new ArrayList<>();
                String reader = StubServer.text(data.get("user_id"));
                synchronized (server) {
                    for (Map<String, Object> m : server.table("chat_messages")) {
                        if (!StubServer.text(m.get("thread_id")).equals(thread)) continue;
                        history.add(new LinkedHashMap<>(m));
                        // Joining a thread reads its messages: list-users then counts them no more as unread.
                        List<Object> readBy = m.get("read_by") instanceof List ? (List<Object>) m.get("read_by") : new ArrayList<Object>();
                        if (!reader.isEmpty() && !StubServer.text(readBy).matches("(.*,)?" + java.util.regex.Pattern.quote(reader) + "(,.*)?")) readBy.add(reader);
                        m.put("read_by", readBy);
                    }
                }
                send(sid, "42" + Json.write(java.util.Arrays.asList("messages", history)));
            } else if ("message".equals(event.get(0))) {
                Map<String, Object> m = new LinkedHashMap<>();
                synchronized (server) {
                    List<Map<String, Object>> rows = server.table("chat_messages");
                    m.put("id", (long) rows.size() + 1);
                    m.put("thread_id", thread);
                    m.put("user_id", StubServer.text(data.get("user_id")));
                    m.put("message", StubServer.text(data.get("message")));
                    m.put("created", StubServer.now());
                    m.put("read_by", new ArrayList<Object>(java.util.Collections.singletonList(StubServer.text(data.get("user_id")))));
                    rows.add(m);
                }
                String out = "42" + Json.write(java.util.Arrays.asList("message", m));
                List<String> to = new ArrayList<>();
                synchronized (this) {
                    for (Map.Entry<String, String> e : threads.entrySet()) if (e.getValue().equals(thread)) to.add(e.getKey());
                }
                for (String s : to) send(s, out);
            }
        }
    }

    private synchronized void send(String sid, String packet) {
        Deque<String> q = queues.get(sid);
        if (q != null) q.add(packet);
        notifyAll();
    }

    private static String frame(String packet) {
        return packet.length() + ":" + packet;
    }
}
