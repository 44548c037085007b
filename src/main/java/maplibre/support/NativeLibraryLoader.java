package maplibre.support;

import loader.MapModuleLoader;

import org.maplibre.android.MapLibre;
import org.maplibre.android.log.Logger;

public abstract class NativeLibraryLoader {
    /**
     * load the shared library only once
     */
    public static boolean loaded = false;

    /**
     * library loader that load maplibre library
     */
    public static volatile MapModuleLoader moduleLoader;

    static {
        // The module provider is resolved before the loader is created.
        MapLibre.getModuleProvider();
        moduleLoader = new MapModuleLoader();
    }

    /**
     * load the shared library
     */
    public static synchronized void loadNativeLibrary() {
        try {
            if (!loaded) {
                // Set before loading, and reset on failure, so a later call retries the load.
                loaded = true;

                System.loadLibrary("maplibre");
            }
        } catch (UnsatisfiedLinkError err) {
            loaded = false;

            Logger.e("Mbgl-LibraryLoader", "Failed to load native shared library.", err);
            // When debugEnabled is set, this throws, so the failure escapes this method despite
            // the catch.
            CommonUtils2.logError("Failed to load native shared library.", err);
        }
    }
}
