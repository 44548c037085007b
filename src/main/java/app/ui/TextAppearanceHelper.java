/*
 * Reads text appearance, font, auto-size, compound drawable and tint attributes for one TextView
 * and applies them, keeping the resolved font and the per-side tints as state for later calls.
 * loadFromAttributes is the main entry: it loads the tints, merges the appearance style with the
 * view's own attributes, resolves the typeface through resolveFontFromAttributes, configures the
 * AutoSizeHelper, then sets drawables and baseline spacing. loadFromStyle applies a single
 * appearance resource through the same font resolution and the same typeface, textStyle and
 * fontWeight fields. Tint fields are filled from attributes or by the support setters, and only
 * applyCompoundDrawableTints pushes them onto drawables. The static applyEditorText fills the
 * EditorInfo surrounding text for an input connection.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public final class TextAppearanceHelper {
    /**
     * Per-side tints, null when no tint applies; the support setters point all six at the shared
     * supportTint object.
     */
    public TintState leftTint;
    public TintState topTint;
    public TintState rightTint;
    public TintState bottomTint;
    public TintState startTint;
    public TintState endTint;
    /**
     * Created lazily by either support setter and shared by both, so setting the list keeps the
     * mode and the reverse.
     */
    public TintState supportTint;
    public Typeface typeface;
    /**
     * Set false when a system family is chosen, and true when a font resource load finishes
     * without producing a typeface.
     */
    public boolean typefaceMissing;
    /**
     * Typeface style bits read from attributes; once a weight is given, only the italic bit
     * (Typeface.ITALIC, 2) is kept.
     */
    public int textStyle = 0;
    /**
     * -1 means no explicit weight; any other value makes the typeface itself carry the weight and
     * italic flag.
     */
    public int fontWeight = -1;
    public final TextView view;
    public final AutoSizeHelper autoSizeHelper;

    public TextAppearanceHelper(TextView textView) {
        this.view = textView;
        this.autoSizeHelper = new AutoSizeHelper(textView);
    }

    public static TintState createTintList(Context context, DrawableTintManager drawableManager, int resId) {
        ColorStateList tintList;
        // The lookup runs while holding the manager's monitor, so concurrent lookups through the
        // same manager run one at a time.
        synchronized (drawableManager) {
            tintList = drawableManager.resourceManager.getTintList(context, resId);
        }
        // With no tint list the result is null, and applyDrawableTint then leaves that side
        // untinted.
        if (tintList == null) {
            return null;
        }
        TintState tint = new TintState();
        tint.hasTintList = true;
        tint.tintList = tintList;
        return tint;
    }

    public static void applyEditorText(TextView editorTextView, InputConnection inputConnection, EditorInfo outAttrs) {
        int sdk = Build.VERSION.SDK_INT;
        // Surrounding text is filled only below API 30, and only when an input connection exists.
        if (sdk < 30 && inputConnection != null) {
            CharSequence text = editorTextView.getText();
            if (sdk >= 30) {
                app.input.InputApi30.setInitialSurroundingText(outAttrs, text);
            } else {
                text.getClass();
                if (sdk >= 30) {
                    app.input.InputApi30.setInitialSurroundingText(outAttrs, text);
                } else {
                    int selStart = outAttrs.initialSelStart;
                    int selEnd = outAttrs.initialSelEnd;
                    // start and end are the selection bounds in order, so a reversed selection
                    // such as 8..3 becomes 3..8.
                    int start = selStart > selEnd ? selEnd : selStart;
                    int end = selStart <= selEnd ? selEnd : selStart;
                    int length = text.length();
                    // A selection outside the text, including the -1 that EditorInfo uses for an
                    // unset selection, clears the surrounding text instead.
                    if (start >= 0 && end <= length) {
                        int variation = outAttrs.inputType & 0xfff;
                        // Password fields never expose their text.
                        if (variation != 129 && variation != 225 && variation != 18) {
                            // Text of up to 2048 chars is sent whole, with the selection
                            // unchanged.
                            if (length <= 2048) {
                                app.parcel3.SurroundingText.set(outAttrs, text, start, end);
                            } else {
                                // Keep at most 2048 chars around the selection, dropping long selections.
                                int selLength = end - start;
                                // Worked example: length 5000 and selection 3000..3010 give
                                // keptSelLength 10 and budget 2038; 80% of the budget is 1630, so
                                // afterLength is min(1990, 408) = 408, beforeLength is min(3000,
                                // 1630) = 1630 and offset is 1370. The sent window 1370..3418
                                // holds 2048 chars and reports the selection at 1630..1640.
                                int keptSelLength = selLength > 1024 ? 0 : selLength;
                                int textAfter = text.length() - end;
                                int budget = 2048 - keptSelLength;
                                // The text before the selection may take up to 80% of the budget
                                // and the text after gets the rest; whatever one side leaves
                                // unused goes to the other.
                                int afterLength = Math.min(textAfter, budget - Math.min(start, (int) (budget * 0.8)));
                                int beforeLength = Math.min(start, budget - afterLength);
                                int offset = start - beforeLength;
                                // Cutting at a low surrogate would leave half a pair at the front,
                                // so the window starts one char later; a trailing high surrogate
                                // is dropped the same way.
                                if (Character.isLowSurrogate(text.charAt(offset))) {
                                    offset++;
                                    beforeLength--;
                                }
                                if (Character.isHighSurrogate(text.charAt(end + afterLength - 1))) {
                                    afterLength--;
                                }
                                int newSelEnd = beforeLength + keptSelLength;
                                int total = newSelEnd + afterLength;
                                // A selection longer than 1024 chars is left out: the text before
                                // and after it is joined and the selection collapses to a cursor
                                // at beforeLength; otherwise one contiguous slice is sent.
                                app.parcel3.SurroundingText.set(outAttrs,
                                        keptSelLength != selLength
                                        ? TextUtils.concat(text.subSequence(offset, offset + beforeLength),
                                        text.subSequence(end, afterLength + end))
                                        : text.subSequence(offset, total + offset), beforeLength, newSelEnd);
                            }
                        } else {
                            app.parcel3.SurroundingText.set(outAttrs, null, 0, 0);
                        }
                    } else {
                        app.parcel3.SurroundingText.set(outAttrs, null, 0, 0);
                    }
                }
            }
        }
    }

    public final void applyDrawableTint(Drawable drawable, TintState tint) {
        // A missing drawable or tint leaves the drawable unchanged; tinting uses the view's
        // current drawable state.
        if (drawable == null || tint == null) {
            return;
        }
        DrawableTintManager.tintDrawable(drawable, tint, this.view.getDrawableState());
    }

    public final void applyCompoundDrawableTints() {
        // The absolute array is indexed 0 left, 1 top, 2 right, 3 bottom.
        if (this.leftTint != null || this.topTint != null || this.rightTint != null || this.bottomTint != null) {
            Drawable[] compoundDrawables = this.view.getCompoundDrawables();
            applyDrawableTint(compoundDrawables[0], this.leftTint);
            applyDrawableTint(compoundDrawables[1], this.topTint);
            applyDrawableTint(compoundDrawables[2], this.rightTint);
            applyDrawableTint(compoundDrawables[3], this.bottomTint);
        }
        if (this.startTint == null && this.endTint == null) {
            return;
        }
        // Only slots 0 and 2 (start and end) of the relative array are tinted here; top and bottom
        // tints go through the absolute array above.
        Drawable[] compoundDrawablesRelative = RelativeDrawables.get(this.view);
        applyDrawableTint(compoundDrawablesRelative[0], this.startTint);
        applyDrawableTint(compoundDrawablesRelative[2], this.endTint);
    }

    public final ColorStateList getSupportTintList() {
        TintState tint = this.supportTint;
        return tint != null ? tint.tintList : null;
    }

    public final PorterDuff.Mode getSupportTintMode() {
        TintState tint = this.supportTint;
        return tint != null ? tint.tintMode : null;
    }

    public final void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TextView view = this.view;
        Context context = view.getContext();
        DrawableTintManager drawableManager = DrawableTintManager.get();
        int[] helperAttrs = app.res.StyleableAttributes.textHelper;
        // Helper attributes are read first: index 0 holds the text appearance resource id and
        // indices 1 to 6 hold the six per-side tint resources.
        StyledAttributes helperValues = StyledAttributes.obtain(context, attributeSet, helperAttrs, defStyleAttr, 0);
        androidx.core.view.Z_2.j(view, view.getContext(), helperAttrs, attributeSet, helperValues.array, defStyleAttr);
        TypedArray typedArray = helperValues.array;
        int appearanceResId = typedArray.getResourceId(0, -1);
        if (typedArray.hasValue(3)) {
            this.leftTint = createTintList(context, drawableManager, typedArray.getResourceId(3, 0));
        }
        if (typedArray.hasValue(1)) {
            this.topTint = createTintList(context, drawableManager, typedArray.getResourceId(1, 0));
        }
        if (typedArray.hasValue(4)) {
            this.rightTint = createTintList(context, drawableManager, typedArray.getResourceId(4, 0));
        }
        if (typedArray.hasValue(2)) {
            this.bottomTint = createTintList(context, drawableManager, typedArray.getResourceId(2, 0));
        }
        if (typedArray.hasValue(5)) {
            this.startTint = createTintList(context, drawableManager, typedArray.getResourceId(5, 0));
        }
        if (typedArray.hasValue(6)) {
            this.endTint = createTintList(context, drawableManager, typedArray.getResourceId(6, 0));
        }
        helperValues.recycle();
        // Password fields ignore allCaps from both the appearance and the view's attributes.
        boolean isPassword = view.getTransformationMethod() instanceof PasswordTransformationMethod;
        int[] appearanceAttrs = app.res.StyleableAttributes.textAppearance;
        boolean allCaps;
        boolean allCapsSet;
        String localeTags;
        String fontVariationSettings;
        // Appearance values are read first and the view's own attributes below override them, so
        // the view wins wherever both set a value.
        if (appearanceResId != -1) {
            TypedArray appearanceArray = context.obtainStyledAttributes(appearanceResId, appearanceAttrs);
            StyledAttributes appearance = new StyledAttributes(context, appearanceArray);
            if (!isPassword && appearanceArray.hasValue(14)) {
                allCaps = appearanceArray.getBoolean(14, false);
                allCapsSet = true;
            } else {
                allCaps = false;
                allCapsSet = false;
            }
            // Runs before the view attributes are read, so the second call below starts from this
            // textStyle and can override it.
            resolveFontFromAttributes(context, appearance);
            localeTags = appearanceArray.hasValue(15) ? appearanceArray.getString(15) : null;
            fontVariationSettings = appearanceArray.hasValue(13) ? appearanceArray.getString(13) : null;
            appearance.recycle();
        } else {
            allCaps = false;
            allCapsSet = false;
            fontVariationSettings = null;
            localeTags = null;
        }
        TypedArray styledArray = context.obtainStyledAttributes(attributeSet, appearanceAttrs, defStyleAttr, 0);
        StyledAttributes styled = new StyledAttributes(context, styledArray);
        if (!isPassword && styledArray.hasValue(14)) {
            allCaps = styledArray.getBoolean(14, false);
            allCapsSet = true;
        }
        if (styledArray.hasValue(15)) {
            localeTags = styledArray.getString(15);
        }
        if (styledArray.hasValue(13)) {
            fontVariationSettings = styledArray.getString(13);
        }
        // Only an explicit size of 0 is applied here, as 0 px.
        if (styledArray.hasValue(0) && styledArray.getDimensionPixelSize(0, -1) == 0) {
            view.setTextSize(0, 0.0f);
        }
        resolveFontFromAttributes(context, styled);
        styled.recycle();
        if (!isPassword && allCapsSet) {
            view.setAllCaps(allCaps);
        }
        Typeface typeface = this.typeface;
        // With a weight, the typeface already carries weight and italic, so no style is passed;
        // otherwise textStyle is applied on top.
        if (typeface != null) {
            if (this.fontWeight == -1) {
                view.setTypeface(typeface, this.textStyle);
            } else {
                view.setTypeface(typeface);
            }
        }
        if (fontVariationSettings != null) {
            TextViewCompatApi.setFontVariationSettings(view, fontVariationSettings);
        }
        if (localeTags != null) {
            LocaleSupport.setTextLocales(view, LocaleSupport.forLanguageTags(localeTags));
        }
        int[] textViewAttrs = app.res.StyleableAttributes.textView;
        AutoSizeHelper autoSize = this.autoSizeHelper;
        Context autoSizeContext = autoSize.context;
        TypedArray autoSizeArray = autoSizeContext.obtainStyledAttributes(attributeSet, textViewAttrs, defStyleAttr, 0);
        View autoSizeView = autoSize.view;
        androidx.core.view.Z_2.j(autoSizeView, autoSizeView.getContext(), textViewAttrs, attributeSet, autoSizeArray, defStyleAttr);
        if (autoSizeArray.hasValue(5)) {
            autoSize.autoSizeType = autoSizeArray.getInt(5, 0);
        }
        // -1 marks an unset value, so the defaults below can replace it.
        float stepGranularity = autoSizeArray.hasValue(4) ? autoSizeArray.getDimension(4, -1.0f) : -1.0f;
        float minTextSize = autoSizeArray.hasValue(2) ? autoSizeArray.getDimension(2, -1.0f) : -1.0f;
        float maxTextSize = autoSizeArray.hasValue(1) ? autoSizeArray.getDimension(1, -1.0f) : -1.0f;
        if (autoSizeArray.hasValue(3)) {
            int presetsResId = autoSizeArray.getResourceId(3, 0);
            if (presetsResId > 0) {
                TypedArray presetsArray = autoSizeArray.getResources().obtainTypedArray(presetsResId);
                int length = presetsArray.length();
                int[] presetSizes = new int[length];
                if (length > 0) {
                    for (int index = 0; index < length; index++) {
                        // Preset sizes are read in pixels; an entry with no dimension reads as -1
                        // before cleanupPresetSizes.
                        presetSizes[index] = presetsArray.getDimensionPixelSize(index, -1);
                    }
                    autoSize.presetSizes = AutoSizeHelper.cleanupPresetSizes(presetSizes);
                    autoSize.setupPresetSizes();
                }
                presetsArray.recycle();
            }
        }
        autoSizeArray.recycle();
        // When auto-sizing isn't supported, the type is forced to 0, which also skips the view
        // update below.
        if (autoSize.supportsAutoSize()) {
            // Uniform sizing without presets uses 12 sp, 112 sp and 1 px for any minimum, maximum
            // or granularity left at -1; with a scaled density of 2, 12 sp becomes 24 px.
            if (autoSize.autoSizeType == 1) {
                if (!autoSize.hasPresets) {
                    DisplayMetrics displayMetrics = autoSizeContext.getResources().getDisplayMetrics();
                    autoSize.validateAndSetConfiguration(
                            minTextSize == -1.0f ? TypedValue.applyDimension(2, 12.0f, displayMetrics) : minTextSize,
                            maxTextSize == -1.0f ? TypedValue.applyDimension(2, 112.0f, displayMetrics) : maxTextSize,
                            stepGranularity == -1.0f ? 1.0f : stepGranularity);
                }
                autoSize.setupAutoSizeText();
            }
        } else {
            autoSize.autoSizeType = 0;
        }
        Method ignoredMethod = ReflectiveMethods.method;
        // The resolved configuration is copied onto the view only when presets exist; sizes are
        // rounded to whole numbers, and unit 0 is pixels.
        if (autoSize.autoSizeType != 0) {
            int[] presetSizes = autoSize.presetSizes;
            if (presetSizes.length > 0) {
                if (TextViewCompatApi.getAutoSizeStepGranularity(view) != -1.0f) {
                    TextViewCompatApi.setAutoSizeUniform(view, Math.round(autoSize.minTextSize), Math.round(autoSize.maxTextSize), Math.round(autoSize.stepGranularity), 0);
                } else {
                    TextViewCompatApi.setAutoSizePresets(view, presetSizes, 0);
                }
            }
        }
        TypedArray drawableArray = context.obtainStyledAttributes(attributeSet, textViewAttrs);
        int leftResId = drawableArray.getResourceId(8, -1);
        Drawable drawableLeft = leftResId != -1 ? drawableManager.getDrawable(context, leftResId) : null;
        int topResId = drawableArray.getResourceId(13, -1);
        Drawable drawableTop = topResId != -1 ? drawableManager.getDrawable(context, topResId) : null;
        int rightResId = drawableArray.getResourceId(9, -1);
        Drawable drawableRight = rightResId != -1 ? drawableManager.getDrawable(context, rightResId) : null;
        int bottomResId = drawableArray.getResourceId(6, -1);
        Drawable drawableBottom = bottomResId != -1 ? drawableManager.getDrawable(context, bottomResId) : null;
        int startResId = drawableArray.getResourceId(10, -1);
        Drawable drawableStart = startResId != -1 ? drawableManager.getDrawable(context, startResId) : null;
        int endResId = drawableArray.getResourceId(7, -1);
        Drawable drawableEnd = endResId != -1 ? drawableManager.getDrawable(context, endResId) : null;
        // Given start or end drawables, the relative setter is used and left and right are
        // ignored. Without them, left, top, right and bottom are used, unless the view already has
        // a relative start or end drawable; then only top and bottom are merged into the relative
        // set. Any side not given keeps its current drawable.
        if (drawableStart == null && drawableEnd == null) {
            if (drawableLeft != null || drawableTop != null || drawableRight != null || drawableBottom != null) {
                Drawable[] relativeDrawables = RelativeDrawables.get(view);
                Drawable currentStart = relativeDrawables[0];
                if (currentStart == null && relativeDrawables[2] == null) {
                    Drawable[] compoundDrawables = view.getCompoundDrawables();
                    view.setCompoundDrawablesWithIntrinsicBounds(drawableLeft == null ? compoundDrawables[0] : drawableLeft, drawableTop == null ? compoundDrawables[1] : drawableTop, drawableRight == null ? compoundDrawables[2] : drawableRight, drawableBottom == null ? compoundDrawables[3] : drawableBottom);
                } else {
                    RelativeDrawables.set(view, currentStart, drawableTop == null ? relativeDrawables[1] : drawableTop, relativeDrawables[2], drawableBottom == null ? relativeDrawables[3] : drawableBottom);
                }
            }
        } else {
            Drawable[] relativeDrawables = RelativeDrawables.get(view);
            RelativeDrawables.set(view, drawableStart == null ? relativeDrawables[0] : drawableStart, drawableTop == null ? relativeDrawables[1] : drawableTop, drawableEnd == null ? relativeDrawables[2] : drawableEnd, drawableBottom == null ? relativeDrawables[3] : drawableBottom);
        }
        if (drawableArray.hasValue(11)) {
            int tintResId;
            ColorStateList drawableTintList;
            // A resource id is resolved through ColorResources first; an id of 0 or a null result
            // falls back to the array's own getColorStateList.
            if (!drawableArray.hasValue(11) || (tintResId = drawableArray.getResourceId(11, 0)) == 0
                    || (drawableTintList = app.color.ColorResources.getColorStateList(context, tintResId)) == null) {
                drawableTintList = drawableArray.getColorStateList(11);
            }
            androidx.core.widget.n_2.f(view, drawableTintList);
        }
        if (drawableArray.hasValue(12)) {
            androidx.core.widget.n_2.g(view, TintModes.parse(drawableArray.getInt(12, -1), null));
        }
        int firstBaselineToTopHeight = drawableArray.getDimensionPixelSize(15, -1);
        int lastBaselineToBottomHeight = drawableArray.getDimensionPixelSize(18, -1);
        int lineHeight = drawableArray.getDimensionPixelSize(19, -1);
        drawableArray.recycle();
        if (firstBaselineToTopHeight != -1) {
            androidx.core.util.b_2.d(firstBaselineToTopHeight);
            androidx.core.widget.o_2.d(view, firstBaselineToTopHeight);
        }
        if (lastBaselineToBottomHeight != -1) {
            androidx.core.util.b_2.d(lastBaselineToBottomHeight);
            Paint.FontMetricsInt fontMetricsInt = view.getPaint().getFontMetricsInt();
            // The bottom edge is the font's bottom when font padding is included, otherwise its
            // descent.
            int fontBottom = view.getIncludeFontPadding() ? fontMetricsInt.bottom : fontMetricsInt.descent;
            // Padding changes only when the requested distance is larger than that edge; a 20 px
            // request with a 5 px descent gives 15 px of bottom padding.
            if (lastBaselineToBottomHeight > Math.abs(fontBottom)) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), lastBaselineToBottomHeight - fontBottom);
            }
        }
        if (lineHeight != -1) {
            androidx.core.util.b_2.d(lineHeight);
            int fontLineHeight = view.getPaint().getFontMetricsInt(null);
            // The requested line height is reached by adding the difference as extra spacing: 24
            // px against a 19 px font line height adds 5 px, with multiplier 1.
            if (lineHeight != fontLineHeight) {
                view.setLineSpacing(lineHeight - fontLineHeight, 1.0f);
            }
        }
    }

    /**
     * Applies one text appearance resource on its own, with no tint, auto-size or drawable
     * handling.
     */
    public final void loadFromStyle(Context context, int resId) {
        TypedArray appearanceArray = context.obtainStyledAttributes(resId, app.res.StyleableAttributes.textAppearance);
        StyledAttributes appearance = new StyledAttributes(context, appearanceArray);
        boolean hasAllCaps = appearanceArray.hasValue(14);
        TextView textView = this.view;
        if (hasAllCaps) {
            textView.setAllCaps(appearanceArray.getBoolean(14, false));
        }
        if (appearanceArray.hasValue(0) && appearanceArray.getDimensionPixelSize(0, -1) == 0) {
            textView.setTextSize(0, 0.0f);
        }
        resolveFontFromAttributes(context, appearance);
        if (appearanceArray.hasValue(13)) {
            String fontVariationSettings = appearanceArray.getString(13);
            if (fontVariationSettings != null) {
                TextViewCompatApi.setFontVariationSettings(textView, fontVariationSettings);
            }
        }
        appearance.recycle();
        Typeface typeface = this.typeface;
        if (typeface != null) {
            textView.setTypeface(typeface, this.textStyle);
        }
    }

    /**
     * Replaces any per-side tints loaded from attributes with the single shared state; the
     * tintMode and hasTintMode already on it are kept.
     */
    public final void setSupportTintList(ColorStateList colorStateList) {
        if (this.supportTint == null) {
            this.supportTint = new TintState();
        }
        TintState tint = this.supportTint;
        tint.tintList = colorStateList;
        tint.hasTintList = colorStateList != null;
        this.leftTint = tint;
        this.topTint = tint;
        this.rightTint = tint;
        this.bottomTint = tint;
        this.startTint = tint;
        this.endTint = tint;
    }

    public final void setSupportTintMode(PorterDuff.Mode mode) {
        if (this.supportTint == null) {
            this.supportTint = new TintState();
        }
        TintState tint = this.supportTint;
        tint.tintMode = mode;
        // A null mode marks the mode as unset instead of storing one.
        tint.hasTintMode = mode != null;
        this.leftTint = tint;
        this.topTint = tint;
        this.rightTint = tint;
        this.bottomTint = tint;
        this.startTint = tint;
        this.endTint = tint;
    }

    public final void resolveFontFromAttributes(Context context, StyledAttributes attributes) {
        TypedArray array = attributes.array;
        // The current textStyle is the default, so a later call with no style attribute keeps the
        // earlier value.
        this.textStyle = array.getInt(2, this.textStyle);
        // fontWeight goes back to -1 on every call that lacks the attribute. With a weight,
        // textStyle keeps only the italic bit: 3 (bold and italic) becomes 2, which leaves
        // boldness to the weight.
        if ((this.fontWeight = array.getInt(11, -1)) != -1) {
            this.textStyle = (this.textStyle & 2) | 0;
        }
        int fontIndex = 10;
        // Without a font attribute at 10 or 12, only the family value at 1 can set a system
        // typeface: 1 sans serif, 2 serif, 3 monospace. Other values, or no attribute at all,
        // leave the current typeface as it is.
        if (!array.hasValue(10) && !array.hasValue(12)) {
            if (array.hasValue(1)) {
                this.typefaceMissing = false;
                int family = array.getInt(1, 1);
                if (family == 1) {
                    this.typeface = Typeface.SANS_SERIF;
                } else if (family == 2) {
                    this.typeface = Typeface.SERIF;
                } else if (family == 3) {
                    this.typeface = Typeface.MONOSPACE;
                }
            }
            return;
        }
        // Index 12 takes precedence over 10 when both are present.
        this.typeface = null;
        if (array.hasValue(12)) {
            fontIndex = 12;
        }
        int weight = this.fontWeight;
        int style = this.textStyle;
        // A restricted context skips loading fonts from resources and goes straight to the
        // family-name fallback.
        if (!context.isRestricted()) {
            // The callback holds the view only weakly, along with this call's weight and style, so
            // a font that arrives later does not keep the view alive.
            WeakReference weakReference = new WeakReference(this.view);
            FontLoadCallback callback = new FontLoadCallback(this, weight, style, weakReference);
            try {
                Typeface loadedTypeface = attributes.getFont(fontIndex, this.textStyle, callback);
                if (loadedTypeface != null) {
                    if (this.fontWeight != -1) {
                        // The loaded font is reset to style 0 before the weight and italic flag
                        // are applied.
                        this.typeface = TypefaceWeights.create(Typeface.create(loadedTypeface, 0), this.fontWeight, (this.textStyle & 2) != 0);
                    } else {
                        this.typeface = loadedTypeface;
                    }
                }
                this.typefaceMissing = this.typeface == null;
            } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
            }
        }
        // Reached when loading was skipped, threw, or gave no typeface; the same attribute is then
        // read as a family name string.
        if (this.typeface == null) {
            String familyName = array.getString(fontIndex);
            if (familyName != null) {
                if (this.fontWeight != -1) {
                    this.typeface = TypefaceWeights.create(Typeface.create(familyName, 0), this.fontWeight, (this.textStyle & 2) != 0);
                } else {
                    this.typeface = Typeface.create(familyName, this.textStyle);
                }
            }
        }
    }

}
