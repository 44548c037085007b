/*
 * Holds an EditText and a KeyListenerDelegate built from it, and routes both key-listener
 * filtering and an enabled flag through that delegate's inner delegate. loadFromAttributes reads
 * one boolean from the styled attributes and applies it, while filterKeyListener returns number
 * listeners unchanged.
 */
package app.ui;

import android.content.res.TypedArray;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import input.KeyListenerDelegate;
import res.StyleableAttributes;

/**
 * Wraps the key listener of an EditText and reads its styled attributes.
 */
public final class EditTextHelper {
    public final EditText editText;
    public final KeyListenerDelegate keyListenerHelper;

    public EditTextHelper(EditText textView) {
        editText = textView;
        keyListenerHelper = new KeyListenerDelegate(textView);
    }

    public final KeyListener filterKeyListener(KeyListener keyListener) {
        // A NumberKeyListener is returned as given. Any other listener, including null since
        // instanceof fails on null, is handed to the inner delegate, and its result is returned
        // instead.
        if(keyListener instanceof NumberKeyListener) return keyListener;
        else {
            final KeyListenerDelegate helper = this.keyListenerHelper;
            keyListener = helper.delegate.getKeyListener(keyListener);
            return keyListener;
        }
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final TypedArray attributes = editText.getContext().obtainStyledAttributes(attrs, StyleableAttributes.textViewAttrs, defStyleAttr, 0);
        // Defaults to true, so the view is enabled when index 14 is absent.
        boolean enabled = true;
        try {
            if(attributes.hasValue(14)) {
                enabled = attributes.getBoolean(14, true);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws; the flag
            // is applied only after that.
            attributes.recycle();
        }
        keyListenerHelper.delegate.setEnabled(enabled);
    }
}
