/*
 * Carries an int mode and a boolean flag, and every instance method reads the flag. The first two
 * constructors set the flag from a camera quirk lookup picked by the mode; the others take it
 * directly. The two request scans only look at requests when the flag is set and the capture is a
 * still image. The callback a passes the flag to a target chosen by mode, and b uses it to decide
 * whether to read a snapshot's original before taking its related items.
 */
package app.support2;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.camera2.internal.compat.quirk.Preview3AThreadCrashQuirk;
import androidx.camera.camera2.internal.compat.quirk.StillCaptureFlashStopRepeatingQuirk;
import androidx.camera.camera2.internal.compat.quirk.TorchIsClosedAfterImageCapturingQuirk;
import androidx.camera.camera2.internal.compat.quirk.UseTorchAsFlashQuirk;
import androidx.camera.core.impl.S_2;
import androidx.camera.core.impl.Z_2;
import androidx.camera.core.impl.n_2;
import androidx.camera.core.impl.p0_2;
import androidx.camera.core.impl.u0_2;
import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import com.google.android.gms.internal.ads.AI;
import com.google.android.gms.internal.ads.Vq;
import com.google.android.gms.internal.ads.vj;
import com.google.android.gms.internal.ads.wj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import app.capture.CaptureBuilder;

public final class FlashCaptureHelper implements wj, Vq, kotlin.reflect.jvm.internal.impl.utils.c_2 {

    public boolean enabled;
    public final int mode;

    /**
     * Types 3 and 5 look up their own quirks, and type 5 reads a different registry from the rest.
     * Type 9 returns before the flag is assigned, so the flag stays false. Every other value
     * checks the stop-repeating quirk.
     */
    public FlashCaptureHelper(int type) {
        this.mode = type;
        boolean quirkPresent;
        switch (type) {
            case 3:
                quirkPresent = app.quirks.QuirkRegistry.quirks.c(TorchIsClosedAfterImageCapturingQuirk.class) != null;
                break;
            case 5:
                quirkPresent = app.quirks.core.QuirkRegistry.quirks.c(SurfaceOrderQuirk.class) != null;
                break;
            case 9:
                return;
            default:
                quirkPresent = app.quirks.QuirkRegistry.quirks.c(StillCaptureFlashStopRepeatingQuirk.class) != null;
                break;
        }
        this.enabled = quirkPresent;
    }

    /**
     * Only mode 4 checks the torch-as-flash quirk. Every other mode takes the boolean returned for
     * the preview 3A crash quirk.
     */
    public FlashCaptureHelper(int type, n_2 quirks) {
        this.mode = type;
        boolean quirkPresent;
        switch (mode) {
            case 4:
                quirkPresent = quirks.b(UseTorchAsFlashQuirk.class);
                break;
            default:
                quirkPresent = quirks.b(Preview3AThreadCrashQuirk.class);
                break;
        }
        this.enabled = quirkPresent;
    }

    public FlashCaptureHelper(boolean enabled) {
        // Mode 6 falls to the default branch of the switch in a.
        this.mode = 6;
        this.enabled = enabled;
    }

    public FlashCaptureHelper(boolean enabled, int mode) {
        this.mode = mode;
        this.enabled = enabled;
    }

    // Copies the request with its flash mode set to 0.
    public static S_2 buildCaptureRequest(S_2 request) {
        CaptureBuilder builder = new CaptureBuilder();


        // Template, surfaces and options are copied first, so the new request keeps all of them.
        // Surfaces go into a set, so a surface listed twice ends up there once.
        builder.template = request.c;
        for (Iterator iterator = Collections.unmodifiableList(request.a).iterator(); iterator.hasNext();) {
            Z_2 surface = (Z_2) iterator.next();
            ((Set)builder.surfaces).add(surface);
        }

        builder.addOptions(request.b);

        // A fresh option set holding only the flash key at 0 is added after the request's own
        // options.
        p0_2 cfg = p0_2.s();
        CaptureRequest.Key<Integer> key = CaptureRequest.FLASH_MODE;
        cfg.v(app.options.CaptureOption.optionFor(key), 0);

        builder.addOptions(new app.options.CaptureOption(u0_2.r(cfg)));
        return builder.build();
    }

    @Override
    public final void a(Object target) {
        // Modes 7 and 8 cast the target to one type and call different methods on it with the
        // flag. Every other mode casts it to a second type, so the target must match the mode.
        switch (this.mode){
            case 7:
                ((vj)target).T(this.enabled);
                break;
            case 8:
                ((vj)target).h0(this.enabled);
                break;
            default:
                ((AI)target).z(this.enabled);
                break;
        }
    }

    @Override
    public final Iterable b(Object current){
        app.descriptors.Snapshot snapshot = (app.descriptors.Snapshot)current;
        int state = app.shared.SharedState.value;

        // With the flag set, the snapshot's original is read instead of the snapshot itself; a
        // null snapshot stays null.
        if (this.enabled) {
            snapshot = snapshot == null ? null : snapshot.original();
        }

        current = snapshot == null ? null : snapshot.related();
        // A null at either step gives an empty list, so callers never get null.
        if (current == null) {
            current = CollectionsKt.emptyList();
        }
        return (Iterable)current;
    }

    public final boolean hasFlashOn(ArrayList<CaptureRequest> requests, boolean isStillImage){
        boolean found = false;
        // Gives false for a cleared flag or a non-still capture. Otherwise it is true at the first
        // request whose flash mode is 2. Requests with no flash mode are skipped, and an empty
        // list gives false.
        if (this.enabled && isStillImage){
            for (CaptureRequest request : requests){
                Integer flash = request.get(CaptureRequest.FLASH_MODE);
                if (flash != null && flash == 2){
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    public final boolean hasAeFlashMode(ArrayList<CaptureRequest> requests, boolean isStillImage) {
        boolean found = false;
        if (this.enabled && isStillImage){
            for (CaptureRequest request : requests){
                int aeMode = request.get(CaptureRequest.CONTROL_AE_MODE);
                boolean flashAe;
                // Only AE mode values 2 and 3 match, and the loop stops at the first match.
                if (aeMode != 2 && aeMode != 3){
                    flashAe = false;
                } else {
                    flashAe = true;
                }
                if (flashAe){
                    found = true;
                    break;
                }
            }
        }

        return found;
    }
}
