/*
 * Declares an empty abstract base class with no members or behavior.
 */
package app.encoding;

public abstract class AbstractEncoder {}
