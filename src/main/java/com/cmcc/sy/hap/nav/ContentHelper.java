/*
 * Holds a class-wide string that getValue returns; init accepts a ContentResolver.
 */
package com.cmcc.sy.hap.nav;

import android.content.ContentResolver;

public abstract class ContentHelper {
    private static String value;

    public static void init(ContentResolver resolver) {
    }

    public static String getValue() {
        return value;
    }
}
