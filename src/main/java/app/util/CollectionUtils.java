/*
 * Static helpers: a typed dynamic proxy, a merge of two collections into an insertion-ordered set,
 * a relative floating-point closeness test and a filter that drops nulls and one sentinel value.
 */
package app.util;

import app.types.checker.NoOpConverter;
import app.types.checker.SessionConfigUpdater;

import com.google.android.gms.internal.ads.Nz;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

import kotlin.reflect.jvm.internal.impl.utils.o_2;

public abstract class CollectionUtils {

	public static Object createProxy(Class clazz, InvocationHandler invocationHandler) {
		// Proxy.newProxyInstance accepts only interfaces, so a class argument fails there. The
		// proxy is defined in this class's loader.
		return clazz.cast(
				Proxy.newProxyInstance(
						CollectionUtils.class.getClassLoader(),
						new Class[]{clazz},
						invocationHandler
				)
		);
	}

	public static final Collection mergeCollections(Collection collection1, Collection collection2) {
		Nz.k(collection2, "collection");
		// An empty second collection returns the first unchanged, even when it is null. A
		// LinkedHashSet first argument is changed in place, while any other type is copied, so the
		// caller's collection is not touched.
		if (collection2.isEmpty()) {
			return collection1;
		}
		else if (collection1 == null) {
			return (Collection) new LinkedHashSet(collection2);
		}
		else if (collection1 instanceof LinkedHashSet) {
			((LinkedHashSet) collection1).addAll(collection2);
			return collection1;
		}
		else {
			Collection collection3 = (Collection) new LinkedHashSet(collection1);
			collection3.addAll(collection2);
			return collection3;
		}
	}

	// True when the binary exponent of the relative difference is at most -50.
	public static boolean isNearlyEqual(double a, double b) {
		double epsilon = b - a;
		if (epsilon == 0.0) {
			return true;
		}
		else {
			// Example: a = 1 and b = 1 + 2^-52 give a relative difference of 2^-52. Its exponent
			// is -52, which is at most -50, so the result is true. b = 1.001 gives an exponent
			// near -10, so the result is false.
			epsilon /= Math.max(Math.abs(a), Math.abs(b));
			long longBits = Double.doubleToLongBits(epsilon);
			// The 0x7ff mask drops the sign bit, so a negative difference is judged the same as a
			// positive one.
			int exponent = (int) (longBits >> 52) & 0x7ff;
			return exponent - 1023 <= -50;
		}
	}

	public static final o_2 filterValidItems(ArrayList items) {
		o_2 entity = new o_2();
		for (Object element : items) {
			// Nulls and the shared empty instance are skipped, and the remaining elements keep
			// their order.
			if ((NoOpConverter) element != null && (NoOpConverter) element != SessionConfigUpdater.empty) {
				entity.add(element);
			}
		}
		return entity;
	}
}
