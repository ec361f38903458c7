/*
 * Looks up an id in a comma-joined string in which every id, the first included, is preceded by a
 * comma.
 */
package com.fx678.finace.m135.utils;

public class ReadStateUtils {

    /**
     * Whether id is one of the comma-joined ids, matched whole: ",12" holds 12 but not 1.
     */
    public static boolean containsId(String ids, String id) {
        return (ids + ",").contains("," + id + ",");
    }
}
