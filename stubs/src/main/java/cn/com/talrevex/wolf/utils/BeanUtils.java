/*
 * Stand-in for the maker's utility library (cn.com.talrevex.wolf), which can't be had here:
 * only the members this program calls.
 */
package cn.com.talrevex.wolf.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Property copy between beans of the same property names (Spring's copyProperties). A map copied
 * into a map type gets all its entries.
 */
public class BeanUtils {

    private BeanUtils() {
    }

    /** New instance of targetClass (no-arg constructor) filled from src; null for a null src. */
    public static <T> T copy(Object src, Class<T> targetClass) {
        if (src == null) {
            return null;
        }
        T target = org.springframework.beans.BeanUtils.instantiateClass(targetClass);
        copy(src, target);
        return target;
    }

    /** Copies the readable properties of src onto the writable ones of dst with the same name. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void copy(Object src, Object dst) {
        if (src == null || dst == null) {
            return;
        }
        if (src instanceof Map && dst instanceof Map) {
            ((Map) dst).putAll((Map) src);
            return;
        }
        org.springframework.beans.BeanUtils.copyProperties(src, dst);
    }

    /** Copies each element into a new targetClass instance; a null list gives an empty one. */
    public static <T> List<T> copyList(List<?> src, Class<T> targetClass) {
        List<T> list = new ArrayList<>(src == null ? 0 : src.size());
        if (src != null) {
            for (Object o : src) {
                list.add(copy(o, targetClass));
            }
        }
        return list;
    }
}
