/*
 * Starts vision module support for one library. The constructor registers the context and makes
 * sure CommonHooks.INSTANCE exists. It then schedules two background jobs and, for a name listed
 * as an optional module, asks for the mapped module's remote version.
 */
package app.core2;

import android.content.Context;

import app.common.ContextRegistry;
import app.common.SharedStore;
import app.common.TaskExecutor;
import app.modules.ModuleLoader;
import app.task.DispatchTask;

import java.util.HashMap;
import java.util.Objects;

public final class VisionModuleInitializer {
    /**
     * Maps the single optional module name to the module id passed to getRemoteVersion.
     */
    public static final LineProgressUpdateListener OPTIONAL_MODULES = LineProgressUpdateListener.fromEntries(1, new Object[]{"optional-module-barcode", "com.google.android.gms.vision.barcode"}, null);
    public final String moduleName;

    public VisionModuleInitializer(Context context, SharedStore registry, String moduleName) {
        new HashMap<>();
        new HashMap<>();
        context.getPackageName();
        ContextRegistry.register(context);
        // Locking CommonHooks.class makes concurrent constructors create only one kind-0 instance.
        synchronized (CommonHooks.class) {
            if (CommonHooks.INSTANCE == null) {
                CommonHooks.INSTANCE = new CommonHooks(0);
            }
        }
        this.moduleName = moduleName;
        TaskExecutor event = TaskExecutor.getInstance();
        DispatchTask callback = new DispatchTask(this, 5);
        event.getClass();
        TaskExecutor.schedule(callback);
        TaskExecutor event1 = TaskExecutor.getInstance();
        // A null registry fails here, after the first task has already been scheduled.
        Objects.requireNonNull(registry);
        DispatchCallable callable = new DispatchCallable(registry, 0);
        event1.getClass();
        TaskExecutor.schedule(callable);
        LineProgressUpdateListener optionalModules = OPTIONAL_MODULES;
        // Names that are not listed skip the version lookup.
        boolean hasModule = optionalModules.containsKey(moduleName);
        if (hasModule) {
            ModuleLoader.getRemoteVersion(context, (String)optionalModules.get(moduleName), false);
        }

    }
}
