/*
 * View binding for view_bottom_action_buttons: bind finds the TextViews btn_navigation and
 * btn_position under a CardView root and stores all three in final fields. Callers reach the two
 * views through the public fields.
 */
package com.valledor.appmodule.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valledor.appmodule.R;

import androidx.viewbinding.ViewBindings;

public final class ViewBottomActionButtonsBinding implements ViewBinding {
    public final TextView btnNavigation;
    public final TextView btnPosition;
    private final CardView rootView;

    public static ViewBottomActionButtonsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the view to viewGroup only when z is true; z true
     * with a null viewGroup is not allowed.
     */
    public static ViewBottomActionButtonsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.view_bottom_action_buttons, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }

    public ViewBottomActionButtonsBinding(CardView cardView, TextView textView, TextView textView2) {
        this.rootView = cardView;
        this.btnNavigation = textView;
        this.btnPosition = textView2;
    }

    /**
     * Looks up btn_navigation first, then btn_position, and the first null stops the lookups. The
     * CardView cast runs only after both children are found.
     */
    public static ViewBottomActionButtonsBinding bind(View view) {
        int i = R.id.btn_navigation;
        TextView textView = ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            int i2 = R.id.btn_position;
            TextView textView2 = ViewBindings.findChildViewById(view, i2);
            if (textView2 != null) {
                return new ViewBottomActionButtonsBinding((CardView) view, textView, textView2);
            }
            // Moves i to btn_position's id so the exception names the view that was really
            // missing.
            i = i2;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
