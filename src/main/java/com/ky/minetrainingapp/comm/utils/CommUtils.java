/*
 * Null-safe emptiness check for any collection; a null collection counts as empty.
 */
package com.ky.minetrainingapp.comm.utils;

import java.util.Collection;

public class CommUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
