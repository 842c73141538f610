/*
 * Part of the stand-in for Firebase Realtime Database (com.google.firebase.database): the
 * ordering (by key, or by a child with orderByChild), equalTo filter and limitToLast window of a Query, and how they cut a location's children into the
 * query's view. Not a class of the real API (package-private).
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class QueryParams {

    static final int ORDER_NONE = 0;
    static final int ORDER_CHILD = 2;

    static final QueryParams DEFAULT = new QueryParams(ORDER_NONE, null, false, null, -1);

    final int orderBy;
    final List<String> childPath;
    final boolean hasEqual;
    final Object equalValue;
    final int limitLast;

    private QueryParams(int orderBy, List<String> childPath, boolean hasEqual, Object equalValue,
                        int limitLast) {
        this.orderBy = orderBy;
        this.childPath = childPath;
        this.hasEqual = hasEqual;
        this.equalValue = equalValue;
        this.limitLast = limitLast;
    }

    boolean isDefault() {
        return orderBy == ORDER_NONE && !hasEqual && limitLast < 0;
    }

    QueryParams orderBy(int order, String childPathString) {
        if (orderBy != ORDER_NONE) {
            throw new IllegalArgumentException("You can't combine multiple orderBy calls!");
        }
        List<String> cp = childPathString == null ? null : Path.split(childPathString);
        return new QueryParams(order, cp, hasEqual, equalValue, limitLast);
    }

    QueryParams equalTo(Object value) {
        if (hasEqual) {
            throw new IllegalArgumentException("Filter already set");
        }
        return new QueryParams(orderBy, childPath, true, value, limitLast);
    }

    QueryParams limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        if (limitLast >= 0) {
            throw new IllegalArgumentException("Can't call limitToLast on query with previously set limit!");
        }
        return new QueryParams(orderBy, childPath, hasEqual, equalValue, limit);
    }

    private Object orderValue(String key, Object childValue) {
        if (orderBy == ORDER_CHILD) {
            return Values.at(childValue, childPath);
        }
        return key;
    }

    /**
     * The query's view of {@code node} (the value at the query's location, in tree form): its
     * children, ordered, filtered and limited, as a map in query order; null when none is left.
     */
    Object view(Object node) {
        if (isDefault()) {
            return Values.sortedCopy(node);
        }
        if (!(node instanceof Map)) {
            return null;
        }
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            entries.add(new java.util.AbstractMap.SimpleEntry<String, Object>(String.valueOf(e.getKey()), e.getValue()));
        }
        entries.sort(new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                if (orderBy == ORDER_CHILD) {
                    int c = Values.compareValues(orderValue(a.getKey(), a.getValue()), orderValue(b.getKey(), b.getValue()));
                    if (c != 0) {
                        return c;
                    }
                }
                return Values.KEY_ORDER.compare(a.getKey(), b.getKey());
            }
        });
        if (hasEqual) {
            List<Map.Entry<String, Object>> kept = new ArrayList<>();
            for (Map.Entry<String, Object> e : entries) {
                Object ov = orderValue(e.getKey(), e.getValue());
                // Children whose ordering value is null never match here, even for equalTo(null);
                // the real client's equalTo(null) under orderByChild matches the children that
                // lack that child.
                if (ov != null && Values.compareValues(ov, equalValue) == 0) {
                    kept.add(e);
                }
            }
            entries = kept;
        }
        if (limitLast >= 0 && entries.size() > limitLast) {
            entries = entries.subList(entries.size() - limitLast, entries.size());
        }
        if (entries.isEmpty()) {
            return null;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : entries) {
            out.put(e.getKey(), Values.sortedCopy(e.getValue()));
        }
        return out;
    }
}
