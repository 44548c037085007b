/*
 * Supplies one shared instance of an interface with no members.
 */
package app.capture;

public final class NoOpCameraCallback implements androidx.camera.core.impl.H0_2 {
    public static final NoOpCameraCallback INSTANCE = new NoOpCameraCallback();
}
