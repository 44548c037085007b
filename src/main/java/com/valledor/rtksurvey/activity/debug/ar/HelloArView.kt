/*
 * Connects HelloArActivity's settings button to a popup that switches ARCore depth mode on the
 * activity's session. The menu is rebuilt from the session's current config on every tap.
 */
package com.valledor.rtksurvey.activity.debug.ar

import android.view.View
import android.widget.PopupMenu
import com.google.ar.core.Config
import com.valledor.rtksurvey.R

/** The Hello AR screen's settings button and its menu. */
class HelloArView(private val activity: HelloArActivity) {
    private val binding get() = activity.binding

    init {
        binding.ibSettings.setOnClickListener { showSettings(it) }
    }

    /** The settings: depth on or off, where the device offers depth. */
    private fun showSettings(anchor: View) {
        // No menu while the session is still null.
        val session = activity.arSurface.session ?: return
        PopupMenu(activity, anchor).apply {
            menu.add(R.string.ar_settings_depth).apply {
                isCheckable = true
                isEnabled = session.isDepthModeSupported(Config.DepthMode.AUTOMATIC)
                isChecked = session.config.depthMode == Config.DepthMode.AUTOMATIC
            }
            setOnMenuItemClickListener { item ->
                session.configure(session.config.apply {
                    // PopupMenu does not toggle checkable items itself, so isChecked is the old
                    // state: checked turns depth off, unchecked turns it on.
                    depthMode = if (item.isChecked) Config.DepthMode.DISABLED else Config.DepthMode.AUTOMATIC
                })
                true
            }
            show()
        }
    }
}
