/*
 * Pairs a TextView with an AllCapsHelper and pushes an all-caps flag into that helper's
 * transformer, cast to AllCapsTransformer. loadFromAttributes reads the flag from the styled
 * attributes and passes it to applyAllCaps, while setAllCapsEnabled calls setAllCaps on the same
 * transformer instead.
 */
package app.ui;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import app.parcel3.AllCapsTransformer;
import res.StyleableAttributes;
import app.core.AllCapsHelper;

/**
 * Reads styled attributes of a TextView and passes them to its all-caps helper.
 */
public final class TextViewAllCapsHelper {
    public final TextView textView;
    public final AllCapsHelper helper;

    public TextViewAllCapsHelper(TextView textView) {
        this.textView = textView;
        helper = new AllCapsHelper(textView);
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final TypedArray attributes = textView.getContext().obtainStyledAttributes(attrs, StyleableAttributes.textViewAttrs, defStyleAttr, 0);
        // Stays true unless index 14 is present and holds false.
        boolean allCaps = true;
        try {
            if(attributes.hasValue(14)) {
                allCaps = attributes.getBoolean(14, true);
            }
        } finally {
            attributes.recycle();
        }
        applyAllCaps(allCaps);
    }

    public final void setAllCapsEnabled(boolean allCaps) {
        final AllCapsHelper helper = this.helper;
        // The cast throws ClassCastException if the transformer is not an AllCapsTransformer, and
        // applyAllCaps makes the same cast.
        final AllCapsTransformer callback = (AllCapsTransformer) helper.transformer;
        callback.setAllCaps(allCaps);
    }

    public final void applyAllCaps(boolean allCaps) {
        final AllCapsHelper helper = this.helper;
        ((AllCapsTransformer) helper.transformer).applyAllCaps(allCaps);
    }
}
