/*
 * Binds the activity_webview layout, whose LinearLayout root holds one required FrameLayout,
 * flContainer. inflate creates the tree and bind checks that single child, so the binding holds
 * exactly two views.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityWebviewBinding implements ViewBinding {
    @NonNull
    public final FrameLayout flContainer;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityWebviewBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false. z true adds the view afterwards and needs a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(R.layout.activity_webview, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public ActivityWebviewBinding(@NonNull LinearLayout linearLayout, @NonNull FrameLayout frameLayout) {
        this.rootView = linearLayout;
        this.flContainer = frameLayout;
    }

    @NonNull
    public final LinearLayout getRootView() {
        return this.rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * With only one required child there is no running id variable: the message can only name
     * flContainer. The root is cast to LinearLayout only after that check passes, and a root of
     * another class throws ClassCastException.
     */
    @NonNull
    public static ActivityWebviewBinding bind(@NonNull View view) {
        FrameLayout frameLayout = ViewBindings.findChildViewById(view, R.id.flContainer);
        if (frameLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.flContainer)));
        }
        return new ActivityWebviewBinding((LinearLayout) view, frameLayout);
    }
}
