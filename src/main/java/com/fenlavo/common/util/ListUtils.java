package com.fenlavo.common.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection checks.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }

    /**
     * Returns the element at the position, or null when the list is null or too short.
     */
    public static <T> T get(List<T> list, int position) {
        return list != null && position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public static <T> T getFirst(List<T> list) {
        return get(list, 0);
    }
}
