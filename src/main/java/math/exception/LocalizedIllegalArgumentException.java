/*
 * Stores one message key and its formatted arguments in an ExceptionContext created in the
 * constructor, and renders them when asked. getMessage always renders for Locale.US, and
 * getLocalizedMessage for the default locale at call time.
 */
package math.exception;

import common.ExceptionContext;

import app.parcel3.MessageFormatter;

import java.util.List;
import java.util.Locale;

import localization.ErrorMessageKey;

public abstract class LocalizedIllegalArgumentException extends IllegalArgumentException {
    public final ExceptionContext context;
    public LocalizedIllegalArgumentException(ErrorMessageKey key, Object... messages) {
        context = new ExceptionContext(this);
        ((List) context.patterns).add(key);
        ((List) context.arguments).add(MessageFormatter.format(messages));
    }

    @Override
    public final String getLocalizedMessage() {
        return context.getMessage(Locale.getDefault());
    }

    @Override
    public final String getMessage() {
        return context.getMessage(Locale.US);
    }
}
