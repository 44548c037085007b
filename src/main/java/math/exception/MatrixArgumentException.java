/*
 * Offers three ways to build the exception: with a given key alone, with the null-not-allowed key,
 * or with the 2x2 dimension-mismatch key.
 */
package math.exception;

import localization.ErrorMessageKey;

public final class MatrixArgumentException extends LocalizedIllegalArgumentException {
    public MatrixArgumentException(ErrorMessageKey key) {
        super(key);
    }

    public MatrixArgumentException() {
        super(ErrorMessageKey.NULL_NOT_ALLOWED);
    }

    public MatrixArgumentException(int n, int p){
        // Each size is passed as a two-element array, n by 1 and p by 1.
        super(ErrorMessageKey.DIMENSIONS_MISMATCH_2x2, new Integer[]{n, 1}, new Integer[]{p, 1});
    }
}
