package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class FragmentProjectBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText etSearch;
    public final ImageView ivNewProject;
    public final TabLayout tlTitle;
    public final ViewPager2 vpContent;

    public static FragmentProjectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentProjectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131493048, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public FragmentProjectBinding(LinearLayout rootView, EditText etSearch, ImageView ivNewProject, TabLayout tlTitle, ViewPager2 vpContent) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivNewProject = ivNewProject;
        this.tlTitle = tlTitle;
        this.vpContent = vpContent;
    }

    /**
     * Looks up each required child in a fixed order and stops at the first one that is missing.
     */
    public static FragmentProjectBinding bind(View view) {
        // i always holds the ID of the lookup in progress, so the exception names the first
        // missing view rather than the last one tried.
        int i = 2131296556;
        EditText text = ViewBindings.findChildViewById(view, 2131296556);
        if (text != null) {
            i = 2131296720;
            ImageView imageView = ViewBindings.findChildViewById(view, 2131296720);
            if (imageView != null) {
                i = 2131297475;
                TabLayout layout = ViewBindings.findChildViewById(view, 2131297475);
                if (layout != null) {
                    i = 2131297741;
                    ViewPager2 pager = ViewBindings.findChildViewById(view, 2131297741);
                    if (pager != null) {
                        // The root is cast only after every child is found, so a missing child is
                        // reported before any ClassCastException for a wrong root type.
                        return new FragmentProjectBinding((LinearLayout) view, text, imageView, layout, pager);
                    }
                }
            }
        }
        // A null view fails here with a NullPointerException, not with the "Missing required view"
        // message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
