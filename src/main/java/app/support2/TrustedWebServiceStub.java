/*
 * Binder stub that wraps one trusted web activity service and checks each incoming caller's uid
 * against a value held by that service.
 */
package app.support2;

import android.os.Binder;

import androidx.browser.trusted.TrustedWebActivityService;

import app.trusted.ServiceBase;

public final class TrustedWebServiceStub extends ServiceBase {

    public final TrustedWebActivityService service;

    public TrustedWebServiceStub(TrustedWebActivityService service) {
        this.service = service;
        // Registering the descriptor lets a local lookup for that interface name return this
        // object directly.
        attachInterface(this, "android.support.customtabs.trusted.ITrustedWebActivityService");
    }

    // Throws unless the calling uid is the one verified for the service.
    public final void verifyCaller() {
        TrustedWebActivityService service = this.service;

        int verifiedUid = service.b;
        // A stored -1 takes a separate branch. Any other stored value must equal the binder
        // calling uid, or a SecurityException is thrown.
        if (verifiedUid == -1) {
            service.getPackageManager().getPackagesForUid(Binder.getCallingUid());
            service.b();
            throw null;
        } else {
            if (verifiedUid != Binder.getCallingUid()) {
                throw new SecurityException("Caller is not verified as Trusted Web Activity provider.");
            }
        }
    }

}
