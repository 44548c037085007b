/*
 * Static helpers: a returns the SdkExtensions version reported for 30, and e creates an empty
 * AccessibilityEvent.
 */
package com.hjq.toast;

import android.os.ext.SdkExtensions;
import android.view.accessibility.AccessibilityEvent;

public abstract class a_2 {
    public static int a() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static AccessibilityEvent e() {
        return new AccessibilityEvent();
    }
}
