/*
 * Fragment that passes its activity-created, configuration-change, resume and destroy-view
 * callbacks to the ThreeAResultHolder in l, and does nothing while l is null. Each override calls
 * super first and then the holder.
 */
package com.gyf.immersionbar;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ui.ThreeAResultHolder;

public final class p_2 extends Fragment {
    /**
     * Assigned only from outside; this class reads it in each callback and only ever clears it.
     */
    public ThreeAResultHolder l;

    @Override // androidx.fragment.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        ThreeAResultHolder threeAResultHolder = this.l;
        if (threeAResultHolder != null) {
            getResources().getConfiguration();
            threeAResultHolder.onActivityCreated();
        }
    }

    @Override // androidx.fragment.app.Fragment, android.content.ComponentCallbacks
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ThreeAResultHolder threeAResultHolder = this.l;
        if (threeAResultHolder != null) {
            threeAResultHolder.onConfigurationChanged();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        ThreeAResultHolder threeAResultHolder = this.l;
        if (threeAResultHolder != null) {
            threeAResultHolder.onDestroyView();
            // Cleared after the holder's onDestroyView, so later callbacks skip the old holder
            // until l is set again.
            this.l = null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        ThreeAResultHolder threeAResultHolder = this.l;
        if (threeAResultHolder != null) {
            threeAResultHolder.onResume();
        }
    }
}
