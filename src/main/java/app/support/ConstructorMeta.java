/*
 * Pairs a Constructor with annotation caches that start null and are skipped by serialization, and
 * with a slot that starts at -1.
 */
package app.support;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;

public final class ConstructorMeta {
    public final Constructor constructor;
    public transient Annotation[] declaredAnnotations;
    public transient Annotation[][] parameterAnnotations;
    public int slot;

    public ConstructorMeta(Constructor constructor) {
        this.slot = -1;
        this.constructor = constructor;
    }
}
