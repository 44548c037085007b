/*
 * Registers the memory monitor with the component framework. It declares every service the monitor
 * needs, marks it eager in the default app, and adds a library version entry. The factory builds
 * the monitor only when ApmMemMonitorComponent is in the configured component list, and yields
 * null otherwise. When it builds, it logs how many milliseconds creation took, under a logger
 * named MemMonitor.
 */
package com.aliyun.emas.apm.mem.monitor;

import com.aliyun.emas.apm.ApmContext;
import com.aliyun.emas.apm.ApmOptions;
import com.aliyun.emas.apm.ApmSession;
import com.aliyun.emas.apm.StartupTime;
import com.aliyun.emas.apm.components.Component;
import com.aliyun.emas.apm.components.ComponentContainer;
import com.aliyun.emas.apm.components.ComponentRegistrar;
import com.aliyun.emas.apm.components.Dependency;
import com.aliyun.emas.apm.events.Subscriber;
import com.aliyun.emas.apm.keyvalue.CustomKeyValueProvider;
import com.aliyun.emas.apm.logger.Logger;
import com.aliyun.emas.apm.platforminfo.LibraryVersionComponent;
import com.aliyun.emas.apm.report.Reporter;
import com.aliyun.emas.apm.settings.SettingProvider;
import com.aliyun.emas.apm.user.UserProvider;

import java.util.Arrays;
import java.util.List;

public class ApmMemMonitorRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        // Two entries are returned: the monitor component and a version component carrying the
        // fixed name and version string given here.
        return Arrays.asList(
            Component.builder(ApmMemMonitor.class)
                .name("ApmMemMonitor")
                .add(Dependency.required(ApmContext.class))
                .add(Dependency.required(Subscriber.class))
                .add(Dependency.required(ApmSession.class))
                .add(Dependency.required(SettingProvider.class))
                .add(Dependency.required(Reporter.class))
                .add(Dependency.required(Logger.class))
                .add(Dependency.required(UserProvider.class))
                .add(Dependency.required(ApmOptions.class))
                .add(Dependency.required(StartupTime.class))
                .add(Dependency.required(CustomKeyValueProvider.class))
                .factory(container -> createMonitor(container))
                .eagerInDefaultApp()
                .build(),
            LibraryVersionComponent.create("ApmMemMonitor", "1.2.0"));
    }

    /**
     * The container must supply each dependency declared above. ApmContext is fetched first
     * because its options decide whether anything is built.
     */
    private ApmMemMonitor createMonitor(ComponentContainer componentContainer) {
        ApmContext apmContext = componentContainer.get(ApmContext.class);
        if (apmContext.getOptions().getComponents().contains(ApmMemMonitorComponent.class)) {
            Logger logger = componentContainer.get(Logger.class).getLogger("MemMonitor");
            // The start time is taken after the logger lookup. The measured span therefore covers
            // resolving the remaining dependencies plus ApmMemMonitor.create and its setup.
            long current = System.currentTimeMillis();
            ApmMemMonitor monitor = ApmMemMonitor.create(apmContext,
                componentContainer.get(ApmSession.class),
                componentContainer.get(SettingProvider.class),
                componentContainer.get(Subscriber.class),
                componentContainer.get(Reporter.class),
                componentContainer.get(UserProvider.class),
                componentContainer.get(ApmOptions.class),
                componentContainer.get(StartupTime.class),
                componentContainer.get(CustomKeyValueProvider.class),
                logger);
            // Example: a start of 1000 ms and an end of 1045 ms log 45 ms.
            logger.i("Initializing MemMonitor blocked main for " + (System.currentTimeMillis() - current) + " ms");
            return monitor;
        }
        // A null here means no monitor was created for this configuration.
        return null;
    }
}
