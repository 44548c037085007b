/*
 * Builds, at construction, a map from each camera id in the given set to a CameraInfoEntry. All
 * entries share one CameraManagerHelper and one CamcorderProfileSource.
 */
package app.capture;

import android.content.Context;

import app.compat.CameraManagerHelper;
import app.threading.ThreadChecker;

import java.util.HashMap;
import java.util.LinkedHashSet;

public final class CameraInfoRegistry implements androidx.camera.core.impl.E_2 {
    /**
     * Keyed by camera id and filled only in the constructor, with one entry per element of the id
     * set.
     */
    public final HashMap cameras;
    public final CamcorderProfileProvider profileProvider;

    public CameraInfoRegistry(Context context, CameraManagerHelper cameraManager, LinkedHashSet linkedHashSet) throws androidx.camera.core.v_2 {
        CamcorderProfileSource camcorderProfileSource = new CamcorderProfileSource();
        this.cameras = new HashMap();
        this.profileProvider = camcorderProfileSource;
        // Falls back to a new instance when none was passed in.
        if (!(cameraManager instanceof CameraManagerHelper)) {
            // The thread check runs only on the fallback path, before the helper is created from
            // the context.
            ThreadChecker.check();
            cameraManager = CameraManagerHelper.from(context);
        }
        // The unchecked cast assumes every element is a String. A set cannot repeat an id, so each
        // key is put once.
        for (String str : (LinkedHashSet<String>) linkedHashSet) {
            this.cameras.put(str, new CameraInfoEntry(context, str, cameraManager, this.profileProvider));
        }
    }
}
