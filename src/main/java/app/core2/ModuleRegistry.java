package app.core2;

import java.util.HashMap;

public abstract class ModuleRegistry {
    /**
     * Process-wide map with no locking of its own, so concurrent access needs outside
     * synchronization.
     */
    public static final HashMap CACHE = new HashMap();
}
