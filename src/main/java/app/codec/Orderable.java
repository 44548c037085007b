/*
 * Marks comparable types; it declares nothing beyond the raw Comparable it extends.
 */
package app.codec;

public interface Orderable extends Comparable {
}
