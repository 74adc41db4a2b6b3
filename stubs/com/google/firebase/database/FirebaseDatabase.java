// Stand-in for Firebase Realtime Database: one in-process tree shared by every reference,
// with listener callbacks posted to the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Keeps the whole database as one static tree in memory, so nothing persists or syncs across
 * devices, onCancelled and onChildMoved are never called, and reset exists only here.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object LOCK = new Object();
    // null, a leaf value, or an unmodifiable sorted map of children; nodes are never mutated,
    // writes copy the maps along the written path, so snapshots can share them.
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(normalize(path));
    }

    // For tests, which need a fresh database as a new process would have.
    public static void reset() {
        synchronized (LOCK) {
            root = null;
            for (Registration r : registrations) r.active = false;
            registrations.clear();
        }
    }

    static final class Registration {
        final String path;
        final Object listener;
        final boolean child;
        Object last;
        volatile boolean active = true;

        Registration(String path, Object listener, boolean child) {
            this.path = path;
            this.listener = listener;
            this.child = child;
        }
    }

    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) sb.append(sb.length() == 0 ? "" : "/").append(s);
        }
        return sb.toString();
    }

    static String lastSegment(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    static Object get(Object node, String path) {
        for (String s : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : Collections.emptyMap();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // Turns a written value into node form (maps become sorted, immutable, without empty parts).
    private static Object toNode(Object value) {
        // Only maps are converted: lists and other objects are stored as written, where Firebase
        // turns lists into index-keyed children and objects into their fields, and numbers keep
        // their written type where Firebase reads back Long or Double.
        if (!(value instanceof Map)) return value;
        // Children sort in plain string order, not Firebase's order, which puts integer-like keys
        // first in numeric order.
        TreeMap<String, Object> m = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object child = toNode(e.getValue());
            if (child != null) m.put(String.valueOf(e.getKey()), child);
        }
        return m.isEmpty() ? null : Collections.unmodifiableSortedMap(m);
    }

    private static Object put(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) return value;
        TreeMap<String, Object> m = new TreeMap<>(children(node));
        Object child = put(m.get(segs[i]), segs, i + 1, value);
        if (child == null) m.remove(segs[i]);
        else m.put(segs[i], child);
        return m.isEmpty() ? null : Collections.unmodifiableSortedMap(m);
    }

    static void write(String path, Object value) {
        synchronized (LOCK) {
            root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, toNode(value));
            for (Registration r : registrations) {
                Object now = get(root, r.path);
                if (Objects.equals(now, r.last)) continue;
                if (r.child) fireChildren(r, now);
                else fireValue(r, now);
            }
        }
    }

    static void readOnce(String path, ValueEventListener l) {
        DataSnapshot s;
        synchronized (LOCK) {
            s = new DataSnapshot(lastSegment(path), get(root, path));
        }
        post(() -> l.onDataChange(s));
    }

    static void addListener(String path, Object l, boolean child) {
        synchronized (LOCK) {
            Registration r = new Registration(path, l, child);
            registrations.add(r);
            if (child) fireChildren(r, get(root, path));
            else fireValue(r, get(root, path));
        }
    }

    static void removeListener(String path, Object l) {
        synchronized (LOCK) {
            registrations.removeIf(r -> {
                boolean match = r.listener == l && r.path.equals(path);
                if (match) r.active = false;
                return match;
            });
        }
    }

    private static void fireValue(Registration r, Object now) {
        r.last = now;
        DataSnapshot s = new DataSnapshot(lastSegment(r.path), now);
        post(() -> {
            if (r.active) ((ValueEventListener) r.listener).onDataChange(s);
        });
    }

    // Posts added/changed/removed events for the children that differ from the last delivery.
    private static void fireChildren(Registration r, Object now) {
        Map<String, Object> before = children(r.last), after = children(now);
        r.last = now;
        ChildEventListener l = (ChildEventListener) r.listener;
        List<Runnable> events = new ArrayList<>();
        for (Map.Entry<String, Object> e : before.entrySet()) {
            if (after.containsKey(e.getKey())) continue;
            DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
            events.add(() -> l.onChildRemoved(s));
        }
        String prev = null;
        for (Map.Entry<String, Object> e : after.entrySet()) {
            DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
            String p = prev;
            Object old = before.get(e.getKey());
            if (old == null) events.add(() -> l.onChildAdded(s, p));
            else if (!old.equals(e.getValue())) events.add(() -> l.onChildChanged(s, p));
            prev = e.getKey();
        }
        if (events.isEmpty()) return;
        post(() -> {
            for (Runnable ev : events) {
                if (r.active) ev.run();
            }
        });
    }
}
