package com.valledor.common.features.eventbus

import com.google.android.gms.internal.ads.Qp
import com.valledor.appmodule.entity.MiscUtils
import com.valledor.common.base.ComponentFeature
import errors.ExceptionWithCode
import org.greenrobot.eventbus.android.AndroidComponentsImpl
import p7.d
import p7.j_2
import p7.l_2
import p7.m_2
import p7.n_2
import util.TextUtil
import java.lang.reflect.Method
import java.util.logging.Level

@Suppress("UNCHECKED_CAST")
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
        val bus = d.b()
        // A component already keyed in bus.b is skipped, so calling register twice adds no
        // duplicate subscriptions.
        val registered = synchronized(bus) { bus.b.containsKey(subscriber) }
        if (registered) return

        val eventBus = d.b()
        // When this check holds, touching AndroidComponentsImpl.c fails early with a readable
        // message if the Android library is absent.
        if (androidx.camera.core.d.e()) {
            try {
                AndroidComponentsImpl.c
            } catch (e: ClassNotFoundException) {
                throw RuntimeException("It looks like you are using EventBus on Android, make sure to add the \"eventbus\" Android library to your dependencies.")
            }
        }

        val subscriberClass: Class<*> = subscriber.javaClass
        // Methods are cached per subscriber class, so the reflective scan below runs at most once
        // per class that has subscribers.
        val cache = m_2.a as MutableMap<Class<*>, List<l_2>>
        val cached = cache[subscriberClass]
        val subscriberMethods: List<l_2> = if (cached != null) {
            cached
        } else {
            // Take a find state from the pool, or create a new one
            val state: Qp = synchronized(m_2.b) {
                // The pool has four slots; a taken slot is nulled inside the lock so two threads
                // never share one state, and a new Qp is made when all are empty.
                var pooled: Qp? = null
                var i = 0
                while (i < 4 && pooled == null) {
                    pooled = m_2.b[i]
                    if (pooled != null) {
                        m_2.b[i] = null
                    }
                    i++
                }
                pooled
            } ?: Qp()
            // The walk starts at the subscriber class itself.
            state.g = subscriberClass
            state.f = subscriberClass
            state.a = false
            state.h = null

            // Collect @Subscribe methods of the class and its super classes
            while (state.g != null) {
                MiscUtils.checkSubscriberInfo(state.h)
                state.h = null
                val clazz = state.g as Class<*>
                // If declaredMethods fails, public methods are used, inherited ones included;
                // state.a then ends the walk after this class.
                val declaredMethods: Array<Method> = try {
                    clazz.declaredMethods
                } catch (e: Throwable) {
                    val publicMethods = try {
                        clazz.methods
                    } catch (linkageError: LinkageError) {
                        val message = MiscUtils.concat(
                            "Could not inspect methods of " + clazz.name,
                            ". Please make this class visible to EventBus annotation processor to avoid reflection."
                        )
                        // A LinkageError here is rethrown as ExceptionWithCode naming the class.
                        throw ExceptionWithCode(message, linkageError)
                    }
                    state.a = true
                    publicMethods
                }
                for (method in declaredMethods) {
                    val modifiers = method.modifiers
                    // Public, and neither static, abstract, bridge nor synthetic
                    if ((modifiers and 1) != 0 && (modifiers and 0x1448) == 0) {
                        val parameterTypes = method.parameterTypes
                        // Only one-parameter methods qualify, and that parameter's type is the
                        // event type.
                        if (parameterTypes.size == 1) {
                            val annotation = method.getAnnotation(j_2::class.java)
                            if (annotation != null) {
                                val eventType = parameterTypes[0]
                                val anyMethodByEventType = state.c as MutableMap<Any?, Any?>
                                val existing = anyMethodByEventType.put(eventType, method)
                                // On a second method for the same event type, the earlier Method
                                // is rechecked once and replaced by the state as a marker, so
                                // later clashes skip that recheck; a failed recheck throws.
                                if (existing != null) {
                                    if (existing is Method) {
                                        if (!state.a(eventType, existing)) {
                                            throw IllegalStateException()
                                        }
                                        anyMethodByEventType.put(eventType, state)
                                    }
                                    // The new method is added only if state.a accepts it.
                                    if (!state.a(eventType, method)) {
                                        continue
                                    }
                                }
                                (state.b as MutableList<Any?>).add(
                                    l_2(
                                        method,
                                        eventType,
                                        annotation.threadMode,
                                        annotation.priority,
                                        annotation.sticky
                                    )
                                )
                            }
                        }
                    }
                }
                if (state.a) {
                    state.g = null
                    continue
                }
                // The walk then moves to the superclass and stops before any java., javax.,
                // android. or androidx. class, which is never scanned.
                val superclass = clazz.superclass
                state.g = superclass
                val name = superclass.name
                if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                    || name.startsWith("androidx.")
                ) {
                    state.g = null
                }
            }

            // The result is copied first, because state.b is cleared before the state goes back to
            // the pool.
            val found = ArrayList(state.b as List<l_2>)
            (state.b as MutableList<*>).clear()
            (state.c as MutableMap<*, *>).clear()
            (state.d as MutableMap<*, *>).clear()
            (state.e as StringBuilder).setLength(0)
            state.f = null
            state.g = null
            state.a = false
            state.h = null
            // Return the find state to the pool
            synchronized(m_2.b) {
                var released = false
                var i = 0
                while (i < 4 && !released) {
                    if (m_2.b[i] == null) {
                        m_2.b[i] = state
                        released = true
                    }
                    i++
                }
            }
            // A class without annotated methods throws instead of registering nothing; nothing is
            // cached for it, so each attempt rescans.
            if (found.isEmpty()) {
                throw ExceptionWithCode(
                    TextUtil.join(
                        "Subscriber ",
                        subscriberClass,
                        " and its super classes have no public methods with the @Subscribe annotation"
                    )
                )
            }
            cache[subscriberClass] = found
            found
        }

        // All methods are subscribed under one lock on the bus, so none is seen half-registered.
        synchronized(eventBus) {
            for (subscriberMethod in subscriberMethods) {
                eventBus.i(subscriber, subscriberMethod)
            }
        }
    }

    override fun unregisterEventBus() {
        val subscriber = component ?: return
        val bus = d.b()
        val registered = synchronized(bus) { bus.b.containsKey(subscriber) }
        // Unregistering a component that is not registered returns without touching the bus.
        if (!registered) return

        val eventBus = d.b()
        synchronized(eventBus) {
            val subscribedTypes = eventBus.b[subscriber] as List<Class<*>>?
            if (subscribedTypes != null) {
                for (eventType in subscribedTypes) {
                    val subscriptions = eventBus.a[eventType] as MutableList<n_2>?
                    if (subscriptions != null) {
                        var size = subscriptions.size
                        var i = 0
                        while (i < size) {
                            val subscription = subscriptions[i]
                            if (subscription.a === subscriber) {
                                subscription.c = false
                                // After removeAt, i and size step back so the element shifted into
                                // slot i is checked next.
                                subscriptions.removeAt(i)
                                i--
                                size--
                            }
                            i++
                        }
                    }
                }
                // The subscriber key is dropped last, so a later registerEventBus rescans and
                // subscribes again.
                eventBus.b.remove(subscriber)
            } else {
                eventBus.p.d(
                    Level.WARNING,
                    "Subscriber to unregister was not registered before: " + subscriber.javaClass
                )
            }
        }
    }
}
