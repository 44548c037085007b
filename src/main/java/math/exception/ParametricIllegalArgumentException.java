package math.exception;

import localization.ErrorMessageKey;

public abstract class ParametricIllegalArgumentException extends LocalizedIllegalArgumentException {
    /**
     * The wrong value comes first, and the whole parameters array follows as one further argument.
     */
    public ParametricIllegalArgumentException(ErrorMessageKey key, Integer wrong, Object... parameters) {
        super(key, wrong, parameters);
    }
}
