/*
 * Binds a LinearLayout screen holding a search field, an image view, a TabLayout and a ViewPager2.
 * inflate builds the view tree and defers to bind, which looks up the four children by ID and
 * stores them in public final fields for the caller to use. Each field is set once in the
 * constructor and does not change afterwards.
 */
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
import com.valledor.rtksurvey.R;

public final class FragmentProjectBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final EditText etSearch;
    public final ImageView ivNewProject;
    public final TabLayout tlTitle;
    public final ViewPager2 vpContent;

    public static FragmentProjectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes false to the inflater so the parent's layout params apply without attaching; the view
     * is added by hand only when attachToParent is true, which needs a non-null parent.
     */
    public static FragmentProjectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_project, parent, false);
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

    public static FragmentProjectBinding bind(View view) {
        // i always holds the ID being looked up, so a failed lookup names that view; for example,
        // if et_search and iv_new_project are found but tl_title is not, the exception reports
        // tl_title and vp_content is never searched.
        int i = R.id.et_search;
        EditText text = ViewBindings.findChildViewById(view, R.id.et_search);
        if (text != null) {
            i = R.id.iv_new_project;
            ImageView imageView = ViewBindings.findChildViewById(view, R.id.iv_new_project);
            if (imageView != null) {
                i = R.id.tl_title;
                TabLayout layout = ViewBindings.findChildViewById(view, R.id.tl_title);
                if (layout != null) {
                    i = R.id.vp_content;
                    ViewPager2 pager = ViewBindings.findChildViewById(view, R.id.vp_content);
                    if (pager != null) {
                        // The root cast runs only after all four children are found, so a missing
                        // child is reported before a wrong root type would raise a
                        // ClassCastException.
                        return new FragmentProjectBinding((LinearLayout) view, text, imageView, layout, pager);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
