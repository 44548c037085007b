/*
 * Holds one static, process-wide raw HashMap shared by all closeable implementations.
 */
package app.core2;

import java.io.Closeable;
import java.util.HashMap;

public abstract class ClientRegistry implements Closeable {
    public static final HashMap REGISTRY = new HashMap();
}
