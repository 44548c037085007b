/*
 * Binds the location details screen's TabLayout and ViewPager2, resolving both in bind and
 * exposing them as final fields alongside the LinearLayout root.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.valledor.rtksurvey.R;

import androidx.viewbinding.ViewBindings;

public final class ActivityLocationDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TabLayout tlTitle;
    public final ViewPager2 vpContent;

    public static ActivityLocationDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params; addView on a null parent throws NullPointerException
     * when attachToParent is true.
     */
    public static ActivityLocationDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_location_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLocationDetailsBinding bind(View rootView) {
        // tl_title is checked first. If it is missing, vp_content is never looked up and the
        // message names tl_title.
        int i = R.id.tl_title;
        TabLayout tlTitle = ViewBindings.findChildViewById(rootView, R.id.tl_title);
        if (tlTitle != null) {
            i = R.id.vp_content;
            ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, R.id.vp_content);
            if (vpContent != null) {
                // The cast happens only after both views are found; a root that is not a
                // LinearLayout then throws ClassCastException.
                return new ActivityLocationDetailsBinding((LinearLayout) rootView, tlTitle, vpContent);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Stores both views without null checks.
     */
    public ActivityLocationDetailsBinding(LinearLayout rootView, TabLayout tlTitle, ViewPager2 vpContent) {
        this.rootView = rootView;
        this.tlTitle = tlTitle;
        this.vpContent = vpContent;
    }

    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Same object as getRoot, typed as View.
     */
    public View getRootView() {
        return this.rootView;
    }
}
