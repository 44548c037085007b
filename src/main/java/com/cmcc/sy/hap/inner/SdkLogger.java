/*
 * Filters and prints SDK messages to the Android log. A single static threshold, changed through
 * setLevel, decides in isLoggable which levels pass. log then picks the Log call that matches the
 * level, using the tag from resolveTag.
 */
package com.cmcc.sy.hap.inner;

import android.util.Log;

import com.cmcc.sy.hap.puzzle.StringUtils;
import com.cmcc.sy.hap.sdk.SdkLogType;

public class SdkLogger {
    private static SdkLogType level = SdkLogType.WARNING;
    private static String defaultTag = "CmccASdkLog";

    public static void setLevel(SdkLogType level) {
        // A null argument is ignored, so the threshold can never become null.
        if (level == null) {
            return;
        }
        SdkLogger.level = level;
    }

    public static void debug(String msg) {
        // The tag is null, so debug output always goes under the default tag.
        log(SdkLogType.DEBUG, null, msg);
    }

    public static boolean isLoggable(SdkLogType level, String msg) {
        // A null level falls back to the threshold itself, which then always passes the code
        // comparison below.
        if (level == null) {
            level = SdkLogger.level;
        }
        // A message passes only when its level's code is not greater than the threshold's code;
        // with the default WARNING threshold, every level with a larger code is dropped.
        if (level.getCode() > SdkLogger.level.getCode()) {
            return false;
        }
        String trimMsg = StringUtils.trim(msg);
        // Messages that are empty after trimming are never logged.
        if (StringUtils.isEmpty((CharSequence) trimMsg)) {
            return false;
        }
        return true;
    }

    private static void log(SdkLogType level, String tag, String msg) {
        if (!isLoggable(level, msg)) {
            return;
        }
        if (level == SdkLogType.ERROR) {
            Log.e(resolveTag(tag), msg);
        } else if (level == SdkLogType.WARNING) {
            Log.w(resolveTag(tag), msg);
        } else if (level == SdkLogType.INFO) {
            Log.i(resolveTag(tag), msg);
        } else if (level == SdkLogType.DEBUG) {
            Log.d(resolveTag(tag), msg);
        }
    }

    public static String resolveTag(String tag) {
        // A null or empty tag yields the default tag.
        return StringUtils.isEmpty((CharSequence) tag) ? defaultTag : tag;
    }
}
