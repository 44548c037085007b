/*
 * Accepts a file exactly when AppBootstrapManager.isOldApkFile returns true for it.
 */
package com.valledor.rtksurvey.activity;

import java.io.File;
import java.io.FileFilter;

// --- Simple FileFilter wrapper delegating to AppBootstrapManager ---
public final class BootstrapFileFilter implements FileFilter {
    @Override
    public boolean accept(File pathname) {
        return MainActivity.AppBootstrapManager.isOldApkFile(pathname);
    }
}
