/*
 * Binds the travel data layout, whose only required child is a single RecyclerView. inflate builds
 * the view tree, and bind looks up that view and wraps it together with the LinearLayout root.
 */
package com.valledor.rtksurvey.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valledor.rtksurvey.R;

public final class ActivityTravelDataBinding implements ViewBinding {
    
    /**
     * bind casts the root to LinearLayout, so the layout's root must have that type.
     */
    private final LinearLayout rootView;
    
    public final RecyclerView rvOutdoorNavDataDetails;
    
    public ActivityTravelDataBinding(LinearLayout rootView, RecyclerView rvOutdoorNavDataDetails) {
        this.rootView = rootView;
        this.rvOutdoorNavDataDetails = rvOutdoorNavDataDetails;
    }
    
    public final LinearLayout getRoot() {
        return this.rootView;
    }
    
    public final View b() {
        return this.rootView;
    }
    
    public static ActivityTravelDataBinding inflate(LayoutInflater inflater) {
        // Inflates with a null parent, leaving the root detached.
        return inflate(inflater, null, false);
    }
    
    public static ActivityTravelDataBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                    boolean attachToParent) {
        // Attach is false so that bind gets the layout root; a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_travel_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static ActivityTravelDataBinding bind(View rootView) {
        int id;
        missingId:
        {
            // id is assigned inside the argument list, before the lookup runs, so it is already
            // set when the lookup returns null.
            RecyclerView rvOutdoorNavDataDetails = ViewBindings.findChildViewById(rootView, id = R.id.rv_outdoor_nav_data_details);
            if (rvOutdoorNavDataDetails == null) {
                break missingId;
            }
            
            return new ActivityTravelDataBinding((LinearLayout) rootView, rvOutdoorNavDataDetails);
        }
        // There is only one lookup, so this message always names rv_outdoor_nav_data_details.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
