package com.valledor.common.interfaces;

import android.webkit.ValueCallback;

import kotlin.jvm.functions.Function1;

/**
 * Adapts a WebView value callback to a Kotlin function. The value is cast to String, and null
 * passes through as null.
 */
public final class JsValueCallback implements ValueCallback {
    public final Function1 callback;

    public JsValueCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(Object value) {
        Function1 callback = this.callback;
        // As WebViewControllerImpl.deliverResult: the literal "null" of a script without a
        // return value is not delivered.
        if (!"null".equals(value) && callback != null) {
            callback.invoke((String) value);
        }
    }
}
