/*
 * Binds the activity_hello_ar layout by finding an ImageButton and a GLSurfaceView under a
 * RelativeLayout root. inflate passes the new tree to bind. bind throws a NullPointerException
 * naming the first ID it cannot find, in the order ibSettings then svContent.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valledor.rtksurvey.R;

public final class ActivityHelloArBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ImageButton ibSettings;

    public final GLSurfaceView svContent;

    public ActivityHelloArBinding(RelativeLayout rootView, ImageButton ibSettings,
            GLSurfaceView svContent) {
        this.rootView = rootView;
        this.ibSettings = ibSettings;
        this.svContent = svContent;
    }

    @NonNull
    public static ActivityHelloArBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityHelloArBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching, and addView below attaches instead;
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_hello_ar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityHelloArBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup so that, after a break, it names the missing view.
        missingId: {
            id = R.id.ibSettings;
            ImageButton ibSettings = ViewBindings.findChildViewById(rootView, id);
            if (ibSettings == null) {
                break missingId;
            }

            id = R.id.svContent;
            GLSurfaceView svContent = ViewBindings.findChildViewById(rootView, id);
            if (svContent == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so any other root class throws
            // ClassCastException here.
            return new ActivityHelloArBinding((RelativeLayout) rootView, ibSettings, svContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
