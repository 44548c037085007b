/*
 * Binds the main screen layout, whose root is a DrawerLayout. inflate builds
 * R.layout.activity_main and passes the root to bind. bind casts the root up front, because the
 * root itself is exposed as the dlContainer field, and then finds five child views and one
 * included layout by id. The first child not found ends bind with a NullPointerException naming
 * its id. viewMapCoordinatePopup is kept as a ViewStub, so the view it stands for exists only
 * after a caller inflates the stub.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.valledor.rtksurvey.R;
import com.valledor.rtksurvey.uiwidgets.StatusBarView;

public final class ActivityMainBinding implements ViewBinding {
    private final DrawerLayout rootView;

    public final DrawerLayout dlContainer;

    public final FrameLayout flBottomContainer;

    public final LayoutMainDrawContentBinding layoutMainDrawContent;

    public final RecyclerView rvTab;

    public final StatusBarView statusBar;

    public final ViewStub viewMapCoordinatePopup;

    public final ViewPager2 vpContent;

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        DrawerLayout dlContainer = (DrawerLayout) rootView;
        int id;
        // The cast above runs before this block, so a root that is not a DrawerLayout throws
        // ClassCastException before any id is checked; inside the block, ids are checked top to
        // bottom and the first null breaks out with id still naming it.
        missingId: {
            id = R.id.fl_bottom_container;
            FrameLayout flBottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (flBottomContainer == null) {
                break missingId;
            }

            id = R.id.layout_main_draw_content;
            View layoutMainDrawContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutMainDrawContent == null) {
                break missingId;
            }
            // The included drawer content is wrapped in its own binding before rv_tab, status_bar,
            // view_map_coordinate_popup and vp_content are looked up, so any failure from that
            // bind comes first.
            LayoutMainDrawContentBinding binding_layoutMainDrawContent = LayoutMainDrawContentBinding.bind(layoutMainDrawContent);

            id = R.id.rv_tab;
            RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
            if (rvTab == null) {
                break missingId;
            }

            id = R.id.status_bar;
            StatusBarView statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            id = R.id.view_map_coordinate_popup;
            // The field keeps a ViewStub reference; once a caller inflates the stub, it is removed
            // from the layout and this field no longer points at a view in the tree.
            ViewStub viewMapCoordinatePopup = ViewBindings.findChildViewById(rootView, id);
            if (viewMapCoordinatePopup == null) {
                break missingId;
            }

            id = R.id.vp_content;
            ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, id);
            if (vpContent == null) {
                break missingId;
            }

            // The same DrawerLayout is passed as both rootView and dlContainer, so those two
            // fields hold one object.
            return new ActivityMainBinding((DrawerLayout) rootView, dlContainer, flBottomContainer,
                    binding_layoutMainDrawContent, rvTab, statusBar, viewMapCoordinatePopup,
                    vpContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public ActivityMainBinding(DrawerLayout rootView, DrawerLayout dlContainer,
            FrameLayout flBottomContainer, LayoutMainDrawContentBinding layoutMainDrawContent,
            RecyclerView rvTab, StatusBarView statusBar, ViewStub viewMapCoordinatePopup,
            ViewPager2 vpContent) {
        this.rootView = rootView;
        this.dlContainer = dlContainer;
        this.flBottomContainer = flBottomContainer;
        this.layoutMainDrawContent = layoutMainDrawContent;
        this.rvTab = rvTab;
        this.statusBar = statusBar;
        this.viewMapCoordinatePopup = viewMapCoordinatePopup;
        this.vpContent = vpContent;
    }

    /**
     * Returns the root typed as DrawerLayout, the same object as dlContainer and getRoot.
     */
    public final DrawerLayout getRootLayout() {
        return rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
