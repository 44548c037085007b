package com.valledor.common.features.eventbus

import com.valledor.common.base.ComponentFeature
import org.greenrobot.eventbus.EventBus

class EventBusFeature : ComponentFeature<Any>(), EventBusHandler {
    /**
     * Unregistering on detach keeps a detached component from still receiving events.
     */
    override fun onDetach() {
        super.onDetach()
        unregisterEventBus()
    }

    override fun registerEventBus() {
        val subscriber = component ?: return
        val bus = EventBus.getDefault()
        // A component already registered is skipped, so calling register twice adds no
        // duplicate subscriptions.
        if (bus.isRegistered(subscriber)) return
        // A class without public @Subscribe methods throws instead of registering nothing.
        bus.register(subscriber)
    }

    override fun unregisterEventBus() {
        val subscriber = component ?: return
        val bus = EventBus.getDefault()
        // Unregistering a component that is not registered returns without touching the bus.
        if (!bus.isRegistered(subscriber)) return
        bus.unregister(subscriber)
    }
}
