/*
 * Stand-in for Firebase Realtime Database's DataSnapshot: an unchangeable copy of the data at a
 * location (or of a query's view of it) at the time of an event. getValue(Class) builds the class
 * with Gson from the stored maps; getChildren() runs in the query's order (key order for a plain
 * location).
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference ref;
    private final Object value; // tree form, maps in iteration order

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    @Nullable
    public String getKey() {
        return ref.getKey();
    }

    @NonNull
    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    /** String, Long, Double, Boolean, Map<String, Object> (a fresh HashMap each call), or null. */
    @Nullable
    public Object getValue() {
        return Values.plainCopy(value);
    }

    @Nullable
    public <T> T getValue(@NonNull Class<T> valueType) {
        return Values.convert(value, valueType);
    }

    @NonNull
    public DataSnapshot child(@NonNull String path) {
        return new DataSnapshot(ref.child(path), Values.at(value, Path.split(path)));
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> out = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(e.getKey());
                out.add(new DataSnapshot(ref.child(key), e.getValue()));
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + value + " }";
    }
}
