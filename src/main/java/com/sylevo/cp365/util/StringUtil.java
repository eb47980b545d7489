package com.sylevo.cp365.util;

import java.util.Collection;

public class StringUtil {
    /**
     * True for null, an empty string and an empty collection.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        return o.toString().length() == 0;
    }
}
