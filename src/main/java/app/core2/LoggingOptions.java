/*
 * Immutable value holding a library name, a Firelog switch and an event type. equals, hashCode and
 * toString all use the three fields, so equal options act as the same key in hash-based maps.
 */
package app.core2;

public final class LoggingOptions {
    public final String libraryName;
    public final boolean enableFirelog;
    public final int firelogEventType;
    public LoggingOptions(String library, boolean firelog, int eventType) {
        this.libraryName = library;
        this.enableFirelog = firelog;
        this.firelogEventType = eventType;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        } else {
            if (other instanceof LoggingOptions) {
                LoggingOptions options = (LoggingOptions)other;
                String name = options.libraryName;
                if (this.libraryName.equals(name) && this.enableFirelog == options.enableFirelog && this.firelogEventType == options.firelogEventType) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with XOR and multiplied by 1000003. 1231 and 1237 are the values
        // Boolean.hashCode gives for true and false.
        return ((this.libraryName.hashCode() ^ 1000003) * 1000003 ^ (this.enableFirelog ? 1231 : 1237)) * 1000003 ^ this.firelogEventType;
    }

    @Override
    public final String toString() {
        // The text is labelled MLKitLoggingOptions, whatever this class is called.
        StringBuilder builder = new StringBuilder("MLKitLoggingOptions{libraryName=");
        builder.append(this.libraryName);
        builder.append(", enableFirelog=");
        builder.append(this.enableFirelog);
        builder.append(", firelogEventType=");
        builder.append(this.firelogEventType);
        builder.append("}");
        return builder.toString();
    }
}
