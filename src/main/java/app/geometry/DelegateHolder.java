/*
 * Holds one Worker reference in a final field set once by the constructor.
 */
package app.geometry;

public final class DelegateHolder {
    public final Worker delegate;

    public DelegateHolder(Worker delegate) {
        this.delegate = delegate;
    }
}
