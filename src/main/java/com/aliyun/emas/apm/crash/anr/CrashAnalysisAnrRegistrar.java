/*
 * Registers the ANR component with the component framework. It declares a required Context
 * dependency and builds the component through AnrSessionComponent.create, and it also publishes a
 * library version entry under the same name.
 */
package com.aliyun.emas.apm.crash.anr;

import android.content.Context;

import com.aliyun.emas.apm.components.Component;
import com.aliyun.emas.apm.components.ComponentContainer;
import com.aliyun.emas.apm.components.ComponentRegistrar;
import com.aliyun.emas.apm.components.Dependency;
import com.aliyun.emas.apm.crash.internal.CrashAnalysisAnrComponent;
import com.aliyun.emas.apm.platforminfo.LibraryVersionComponent;

import java.util.Arrays;
import java.util.List;

public class CrashAnalysisAnrRegistrar implements ComponentRegistrar {

    public final CrashAnalysisAnrComponent createComponent(ComponentContainer container) {
        // Each factory call creates a new file store and bridge, and replaces
        // AnrSessionComponent.lastInstance.
        return AnrSessionComponent.create(container.get(Context.class));
    }

    @Override
    public List<Component<?>> getComponents() {
        return Arrays.asList(
                Component.builder(CrashAnalysisAnrComponent.class)
                        .name("ApmCrashAnalysisAnr")
                        .add(Dependency.required(Context.class))
                        .factory(this::createComponent)
                        .build(),
                LibraryVersionComponent.create("ApmCrashAnalysisAnr", "1.0.0")
        );
    }
}
