/*
 * Gives the language selection screen's widgets as typed fields: a save button, four
 * BoldableRadioButton options and the RadioGroup. inflate loads the layout and passes its root to
 * bind. bind looks up the six ids in order and builds the binding only when all are present.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valledor.common.uiwidgets.BoldableRadioButton;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityLanguageSelectionBinding implements ViewBinding {
    /**
     * bind casts the root to RelativeLayout, so the layout's top element must be one.
     */
    private final RelativeLayout rootView;
    public final Button btnSave;
    public final BoldableRadioButton rbChineseCn;
    public final BoldableRadioButton rbEnglishEn;
    public final BoldableRadioButton rbFollowingSystem;
    public final BoldableRadioButton rbKoreanKo;
    public final RadioGroup rgLanguage;

    public static ActivityLanguageSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation. Attaching is done by addView, which
     * throws NullPointerException when attachToParent is true and parent is null.
     */
    public static ActivityLanguageSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_language_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLanguageSelectionBinding bind(View rootView) {
        // i is set before each lookup so the throw below names the view that was missing. The
        // RadioGroup is checked last, after its four buttons.
        int i = R.id.btn_save;
        Button btnSave = ViewBindings.findChildViewById(rootView, R.id.btn_save);
        if (btnSave != null) {
            i = R.id.rb_chinese_cn;
            BoldableRadioButton rbChineseCn = ViewBindings.findChildViewById(rootView, R.id.rb_chinese_cn);
            if (rbChineseCn != null) {
                i = R.id.rb_english_en;
                BoldableRadioButton rbEnglishEn = ViewBindings.findChildViewById(rootView, R.id.rb_english_en);
                if (rbEnglishEn != null) {
                    i = R.id.rb_following_system;
                    BoldableRadioButton rbFollowingSystem = ViewBindings.findChildViewById(rootView, R.id.rb_following_system);
                    if (rbFollowingSystem != null) {
                        i = R.id.rb_korean_ko;
                        BoldableRadioButton rbKoreanKo = ViewBindings.findChildViewById(rootView, R.id.rb_korean_ko);
                        if (rbKoreanKo != null) {
                            i = R.id.rg_language;
                            RadioGroup rgLanguage = ViewBindings.findChildViewById(rootView, R.id.rg_language);
                            if (rgLanguage != null) {
                                return new ActivityLanguageSelectionBinding((RelativeLayout) rootView, btnSave, rbChineseCn, rbEnglishEn, rbFollowingSystem, rbKoreanKo, rgLanguage);
                            }
                        }
                    }
                }
            }
        }
        // Example: with btn_save, rb_chinese_cn and rb_english_en found but rb_following_system
        // missing, i holds R.id.rb_following_system and the message names that id. rb_korean_ko
        // and rg_language are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Performs no null checks; only bind ensures every argument is non-null.
     */
    public ActivityLanguageSelectionBinding(RelativeLayout rootView, Button btnSave, BoldableRadioButton rbChineseCn, BoldableRadioButton rbEnglishEn, BoldableRadioButton rbFollowingSystem, BoldableRadioButton rbKoreanKo, RadioGroup rgLanguage) {
        this.rootView = rootView;
        this.btnSave = btnSave;
        this.rbChineseCn = rbChineseCn;
        this.rbEnglishEn = rbEnglishEn;
        this.rbFollowingSystem = rbFollowingSystem;
        this.rbKoreanKo = rbKoreanKo;
        this.rgLanguage = rgLanguage;
    }

    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same object as getRoot, typed as View.
     */
    public View getRootView() {
        return this.rootView;
    }
}
