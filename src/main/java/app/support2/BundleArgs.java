/*
 * Provides one static check that throws IllegalArgumentException, naming the key, when a Bundle
 * lacks that key.
 */
package app.support2;

import android.os.Bundle;

public abstract class BundleArgs {
    public static void requireKey(Bundle bundle, String requiredKey) {
        if (!bundle.containsKey(requiredKey)) {
            throw new IllegalArgumentException("Bundle must contain ".concat(requiredKey));
        }
    }

}
