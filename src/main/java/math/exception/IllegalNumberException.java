/*
 * Its constructors fill in a message key and arguments for the parent: a wrong value with bounds 0
 * and max, a wrong value against an excluded bound of 0, or a key with two ints.
 */
package math.exception;

import localization.ErrorMessageKey;

public class IllegalNumberException extends ParametricIllegalArgumentException {
    public IllegalNumberException(ErrorMessageKey key, Integer wrong, final Integer max) {
        super(key, wrong, 0, max);
    }

    public IllegalNumberException(Integer wrong) {
        super(ErrorMessageKey.NUMBER_TOO_SMALL_BOUND_EXCLUDED, wrong, new Object[]{0});
    }

    public IllegalNumberException(ErrorMessageKey key, int arg, int p){
        super(key, arg, p);
    }

    public IllegalNumberException(int expected, int actual){
        // Delegates to the key-and-two-ints constructor with the dimension-mismatch key, passing
        // expected before actual.
        this(ErrorMessageKey.DIMENSIONS_MISMATCH_SIMPLE, expected, actual);
    }
}
