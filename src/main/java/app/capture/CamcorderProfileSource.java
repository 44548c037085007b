/*
 * Adapts the platform CamcorderProfile static lookups to CamcorderProfileProvider, passing both
 * int arguments through unchanged.
 */
package app.capture;

import android.media.CamcorderProfile;

public final class CamcorderProfileSource implements CamcorderProfileProvider {
    @Override
    public final CamcorderProfile getProfile(int i, int i10) {
        return CamcorderProfile.get(i, i10);
    }

    @Override
    public final boolean hasProfile(int i, int i10) {
        return CamcorderProfile.hasProfile(i, i10);
    }
}
