/*
 * Part of the stand-in for Firebase Realtime Database (com.google.firebase.database): the
 * in-process tree of one database (one per database URL), its listener registrations, its
 * onDisconnect queue and its ".info/connected" flag. Not a class of the real API
 * (package-private).
 *
 * Writes change the tree at once. Listener callbacks are never run inside the write: each event
 * is posted to the main Looper (as the real client delivers them on the main thread), so a
 * Robolectric test sees them after idling the main looper. A listener removed before its event
 * runs does not receive it.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Repo {

    /** One registered listener on one query. */
    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        volatile boolean active = true;
        Object lastValue;
        Map<String, Object> lastChildren;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }
    }

    /** A write kept by OnDisconnect, run when the database goes offline. */
    private static final class PendingWrite {
        final Path path;
        final Object value;             // tree form, ServerValue placeholders unresolved
        final Map<String, Object> update; // non-null for updateChildren

        PendingWrite(Path path, Object value, Map<String, Object> update) {
            this.path = path;
            this.value = value;
            this.update = update;
        }
    }

    private final Object lock = new Object();
    private Map<String, Object> data = new HashMap<>();
    private boolean connected = true;
    private final List<Registration> registrations = new ArrayList<>();
    private final List<PendingWrite> onDisconnect = new ArrayList<>();

    // ---------------------------------------------------------------- delivery

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    // ---------------------------------------------------------------- reading

    /** Live value at {@code path} (do not hand out without copying). */
    private Object rawAt(Path path) {
        if (path.isInfo()) {
            // Only "connected" exists under ".info" in this stub; the real client also serves
            // other keys there, such as serverTimeOffset.
            Map<String, Object> info = new HashMap<>();
            info.put("connected", connected);
            return Values.at(info, path.keys.subList(1, path.keys.size()));
        }
        return Values.at(data.isEmpty() ? null : data, path.keys);
    }

    private Object viewOf(Query q) {
        return q.params.view(rawAt(q.path));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> childrenOf(Object view) {
        if (view instanceof Map) {
            return (Map<String, Object>) view;
        }
        return Collections.emptyMap();
    }

    // ---------------------------------------------------------------- writing

    private static void checkWritable(Path path) {
        if (path.isInfo()) {
            throw new DatabaseException("Invalid write location: " + path);
        }
    }

    /** Puts a tree-form value (already resolved) at {@code path}; null removes. */
    @SuppressWarnings("unchecked")
    private void put(Path path, Object value) {
        if (path.isRoot()) {
            // A value that is not a map, written at the root, leaves the tree empty in this stub,
            // whereas the real client stores that value as the root.
            data = value instanceof Map ? new HashMap<>((Map<String, Object>) value) : new HashMap<String, Object>();
            return;
        }
        List<Map<String, Object>> chain = new ArrayList<>();
        Map<String, Object> cur = data;
        chain.add(cur);
        List<String> keys = path.keys;
        for (int i = 0; i < keys.size() - 1; i++) {
            Object next = cur.get(keys.get(i));
            if (!(next instanceof Map)) {
                if (value == null) {
                    return; // nothing there to remove
                }
                next = new HashMap<String, Object>();
                cur.put(keys.get(i), next);
            }
            cur = (Map<String, Object>) next;
            chain.add(cur);
        }
        String last = keys.get(keys.size() - 1);
        if (value == null) {
            cur.remove(last);
            // Prune parents left empty.
            for (int i = chain.size() - 1; i > 0; i--) {
                if (chain.get(i).isEmpty()) {
                    chain.get(i - 1).remove(keys.get(i - 1));
                } else {
                    break;
                }
            }
        } else {
            cur.put(last, value);
        }
    }

    void set(Path path, Object value) {
        checkWritable(path);
        // ServerValue.TIMESTAMP is filled from this device's clock here; the real client uses its
        // estimate of server time, and the server sets the stored value.
        Object tree = Values.resolveServerValues(Values.normalize(value), System.currentTimeMillis());
        synchronized (lock) {
            put(path, tree);
            dispatch(Collections.singletonList(path));
        }
    }

    void update(Path path, Map<String, Object> update) {
        checkWritable(path);
        long now = System.currentTimeMillis();
        List<Path> paths = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        // Overlapping keys such as "a" and "a/b" are not rejected in this stub, unlike the real
        // client, which throws a DatabaseException for them; here they are applied in the map's
        // iteration order.
        for (Map.Entry<String, Object> e : update.entrySet()) {
            Path p = path.child(e.getKey());
            checkWritable(p);
            paths.add(p);
            values.add(Values.resolveServerValues(Values.normalize(e.getValue()), now));
        }
        synchronized (lock) {
            for (int i = 0; i < paths.size(); i++) {
                put(paths.get(i), values.get(i));
            }
            dispatch(paths);
        }
    }

    // ---------------------------------------------------------------- onDisconnect / connection

    void addOnDisconnectSet(Path path, Object value) {
        checkWritable(path);
        Object tree = Values.normalize(value);
        synchronized (lock) {
            onDisconnect.add(new PendingWrite(path, tree, null));
        }
    }

    void addOnDisconnectUpdate(Path path, Map<String, Object> update) {
        checkWritable(path);
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) {
            copy.put(e.getKey(), Values.normalize(e.getValue()));
        }
        synchronized (lock) {
            onDisconnect.add(new PendingWrite(path, null, copy));
        }
    }

    void setConnected(boolean value) {
        synchronized (lock) {
            if (connected == value) {
                return;
            }
            connected = value;
            List<Path> changed = new ArrayList<>();
            if (!value) {
                // The server runs the queued onDisconnect writes once, when the client drops.
                long now = System.currentTimeMillis();
                for (PendingWrite w : onDisconnect) {
                    if (w.update == null) {
                        put(w.path, Values.resolveServerValues(w.value, now));
                        changed.add(w.path);
                    } else {
                        for (Map.Entry<String, Object> e : w.update.entrySet()) {
                            Path p = w.path.child(e.getKey());
                            put(p, Values.resolveServerValues(e.getValue(), now));
                            changed.add(p);
                        }
                    }
                }
                onDisconnect.clear();
            }
            changed.add(Path.ROOT.child(".info/connected"));
            dispatch(changed);
        }
    }

    boolean isConnected() {
        synchronized (lock) {
            return connected;
        }
    }

    // ---------------------------------------------------------------- listeners

    void addValueListener(final Query q, final ValueEventListener listener, boolean once) {
        synchronized (lock) {
            final Object view = viewOf(q);
            if (once) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDataChange(new DataSnapshot(q.getRef(), view));
                    }
                });
                return;
            }
            final Registration reg = new Registration(q, listener, null);
            reg.lastValue = view;
            registrations.add(reg);
            post(new Runnable() {
                @Override
                public void run() {
                    if (reg.active) {
                        listener.onDataChange(new DataSnapshot(q.getRef(), view));
                    }
                }
            });
        }
    }

    void addChildListener(final Query q, final ChildEventListener listener) {
        synchronized (lock) {
            final Registration reg = new Registration(q, null, listener);
            Map<String, Object> children = childrenOf(viewOf(q));
            reg.lastChildren = children;
            registrations.add(reg);
            String prev = null;
            for (Map.Entry<String, Object> e : children.entrySet()) {
                postChild(reg, ADDED, e.getKey(), e.getValue(), prev);
                prev = e.getKey();
            }
        }
    }

    void removeListener(Query q, Object listener) {
        synchronized (lock) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration reg = registrations.get(i);
                Object l = reg.valueListener != null ? reg.valueListener : reg.childListener;
                if (l == listener && reg.query.path.equals(q.path)) {
                    reg.active = false;
                    registrations.remove(i);
                }
            }
        }
    }

    private static final int ADDED = 0;
    private static final int CHANGED = 1;
    private static final int REMOVED = 2;
    private static final int MOVED = 3;

    private void postChild(final Registration reg, final int kind, final String key, final Object value,
                           final String prevKey) {
        final DataSnapshot snap = new DataSnapshot(reg.query.getRef().child(key), value);
        post(new Runnable() {
            @Override
            public void run() {
                if (!reg.active) {
                    return;
                }
                switch (kind) {
                    case ADDED:
                        reg.childListener.onChildAdded(snap, prevKey);
                        break;
                    case CHANGED:
                        reg.childListener.onChildChanged(snap, prevKey);
                        break;
                    case REMOVED:
                        reg.childListener.onChildRemoved(snap);
                        break;
                    default:
                        reg.childListener.onChildMoved(snap, prevKey);
                        break;
                }
            }
        });
    }

    /** Compares every affected registration's view with what it last saw and posts the events. */
    private void dispatch(List<Path> changed) {
        for (final Registration reg : new ArrayList<>(registrations)) {
            boolean affected = false;
            for (Path p : changed) {
                if (reg.query.path.related(p)) {
                    affected = true;
                    break;
                }
            }
            if (!affected) {
                continue;
            }
            final Object view = viewOf(reg.query);
            if (reg.valueListener != null) {
                if (!equalValues(view, reg.lastValue)) {
                    reg.lastValue = view;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (reg.active) {
                                reg.valueListener.onDataChange(new DataSnapshot(reg.query.getRef(), view));
                            }
                        }
                    });
                }
                continue;
            }
            Map<String, Object> before = reg.lastChildren;
            Map<String, Object> after = childrenOf(view);
            reg.lastChildren = after;
            // removed
            for (Map.Entry<String, Object> e : before.entrySet()) {
                if (!after.containsKey(e.getKey())) {
                    postChild(reg, REMOVED, e.getKey(), e.getValue(), null);
                }
            }
            // keys kept on both sides, in old and new order
            List<String> oldOrder = new ArrayList<>();
            for (String k : before.keySet()) {
                if (after.containsKey(k)) {
                    oldOrder.add(k);
                }
            }
            List<String> newOrder = new ArrayList<>();
            for (String k : after.keySet()) {
                if (before.containsKey(k)) {
                    newOrder.add(k);
                }
            }
            String prev = null;
            List<String[]> moved = new ArrayList<>();
            List<String[]> changedKeys = new ArrayList<>();
            for (Map.Entry<String, Object> e : after.entrySet()) {
                String k = e.getKey();
                if (!before.containsKey(k)) {
                    postChild(reg, ADDED, k, e.getValue(), prev);
                } else {
                    if (!equalValues(before.get(k), e.getValue())) {
                        // A changed child whose place among the kept children differs has moved.
                        int oi = oldOrder.indexOf(k);
                        int ni = newOrder.indexOf(k);
                        String oldPrev = oi > 0 ? oldOrder.get(oi - 1) : null;
                        String newPrev = ni > 0 ? newOrder.get(ni - 1) : null;
                        if (!equalValues(oldPrev, newPrev)) {
                            moved.add(new String[]{k, prev});
                        }
                        changedKeys.add(new String[]{k, prev});
                    }
                }
                prev = k;
            }
            for (String[] m : moved) {
                postChild(reg, MOVED, m[0], after.get(m[0]), m[1]);
            }
            for (String[] c : changedKeys) {
                postChild(reg, CHANGED, c[0], after.get(c[0]), c[1]);
            }
        }
    }

    private static boolean equalValues(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
