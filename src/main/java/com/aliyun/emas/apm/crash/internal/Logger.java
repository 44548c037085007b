/*
 * Gives crash code one shared logger whose level methods forward to a static delegate; until
 * setLogger supplies that delegate, every call is dropped.
 */
package com.aliyun.emas.apm.crash.internal;

/**
 * Delegates log messages to the APM logger tagged "CrashAnalysis".
 */
public class Logger {
    /**
     * Created lazily by getLogger, without locking.
     */
    static Logger instance;
    static com.aliyun.emas.apm.logger.Logger delegate;

    public void e(String msg) {
        e(msg, null);
    }

    public void e(String msg, Throwable th) {
        if(delegate != null) {
            delegate.e(msg, th);
        }
    }

    public void d(String msg) {
        d(msg, null);
    }

    public void d(String msg, Throwable th) {
        if(delegate != null) {
            delegate.d(msg, th);
        }
    }

    public void i(String msg) {
        i(msg, null);
    }

    public void i(String msg, Throwable th) {
        if(delegate != null) {
            delegate.i(msg, th);
        }
    }

    public void v(String msg) {
        v(msg, null);
    }

    public void v(String msg, Throwable th) {
        if(delegate != null) {
            delegate.v(msg, th);
        }
    }

    public void w(String msg) {
        w(msg, null);
    }

    public void w(String msg, Throwable th) {
        if(delegate != null) {
            delegate.w(msg, th);
        }
    }



    public void log(int level, String msg) {
        log(level, msg, false);
    }

    /**
     * The body is empty, so both log overloads discard the message at any level.
     */
    public void log(int level, String msg, boolean shouldIncludeSessionId) {

    }

    public static Logger getLogger() {
        if (instance == null) {
            instance = new Logger();
        }
        return instance;
    }

    public static void setLogger(com.aliyun.emas.apm.logger.Logger logger) {
        // The delegate is static, so the instance that getLogger already returned starts
        // forwarding at once, and a later call replaces the delegate.
        delegate = logger.getLogger("CrashAnalysis");
    }
}
