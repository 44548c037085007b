/*
 * An ObjectFactory whose construct never returns: every call throws a ModuleException carrying the
 * stored message, since both switch branches throw the same.
 */
package app.module.support;

import exceptions.ModuleException;

public final class ErrorThrower implements ObjectFactory {
    public final String message;
    public final int kind;

    public ErrorThrower(String message, int kind) {
        this.kind = kind;
        this.message = message;
    }

    @Override
    public final  Object construct() {
        int kind = this.kind;
        String message = ErrorThrower.this.message;
        switch (kind){
            case 0:
                throw new ModuleException(message);
            default:
                throw new ModuleException(message);
        }
    }
}
