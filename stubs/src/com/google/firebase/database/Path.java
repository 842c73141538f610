/*
 * Part of the stand-in for Firebase Realtime Database (com.google.firebase.database): a location
 * in the in-process tree, held as its list of keys. Not a class of the real API (package-private).
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Path {

    static final Path ROOT = new Path(Collections.<String>emptyList());

    final List<String> keys;

    private Path(List<String> keys) {
        this.keys = Collections.unmodifiableList(keys);
    }

    /** Splits "a/b/c" into keys; empty segments (leading, trailing or doubled '/') are skipped. */
    static List<String> split(String pathString) {
        List<String> out = new ArrayList<>();
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) {
                out.add(part);
            }
        }
        return out;
    }

    Path child(String pathString) {
        List<String> more = split(pathString);
        if (more.isEmpty()) {
            return this;
        }
        List<String> all = new ArrayList<>(keys);
        all.addAll(more);
        return new Path(all);
    }

    boolean isRoot() {
        return keys.isEmpty();
    }

    String lastKey() {
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    boolean isInfo() {
        return !keys.isEmpty() && keys.get(0).equals(".info");
    }

    /** True when this path equals {@code other} or lies above it. */
    boolean contains(Path other) {
        if (other.keys.size() < keys.size()) {
            return false;
        }
        return other.keys.subList(0, keys.size()).equals(keys);
    }

    /** True when one of the two paths lies on the other's branch. */
    boolean related(Path other) {
        return contains(other) || other.contains(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Path && ((Path) o).keys.equals(keys);
    }

    @Override
    public int hashCode() {
        return keys.hashCode();
    }

    @Override
    public String toString() {
        if (keys.isEmpty()) {
            return "/";
        }
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append('/').append(k);
        }
        return sb.toString();
    }
}
