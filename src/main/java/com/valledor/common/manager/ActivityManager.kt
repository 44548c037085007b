/*
 * Keeps an insertion-ordered registry of activities, each flagged as main or not, so the last
 * entry is read as the current top. Methods finish and drop entries in groups: everything above
 * the main one, everything except the main one, or all of them. restartAllActivities notifies
 * ViewModelStoreModule, then relaunches each activity from its own class. Entries stay until
 * removeActivity or a finishing method drops them.
 */
package com.valledor.common.manager

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.core.app.ActivityCompat
import com.valledor.common.modules.ViewModelStoreModule
import kotlin.system.exitProcess

object ActivityManager {
    private val activities = linkedMapOf<Activity, Boolean>()

    fun addActivity(activity: Activity, isMainActivity: Boolean = false) {
        // Re-adding an activity overwrites its flag but keeps its first position, since a linked
        // map does not reorder on reinsert.
        activities[activity] = isMainActivity
    }

    fun clearActivitiesAboveMain() {
        // If several entries are flagged main, the first wins; if none is flagged, nothing is
        // finished.
        val mainActivity = activities.entries.find { it.value }?.key
        if (mainActivity != null) {
            val activitiesToRemove = ArrayList<Activity>()
            // Walk from the top of the stack down to the main activity
            for (activity in activities.keys.reversed()) {
                if (activity == mainActivity) {
                    // For example, with A (main), B and C added in that order, the walk collects C
                    // then B, then finishes and removes both here while A stays.
                    activitiesToRemove.forEach {
                        if (!it.isFinishing) {
                            ActivityCompat.finishAfterTransition(it)
                        }
                        activities.remove(it)
                    }
                    return
                }
                activitiesToRemove.add(activity)
            }
        }
    }

    fun exitApp() {
        exitProcess(0)
    }

    fun finishAllActivities() {
        activities.keys.forEach { activity ->
            if (!activity.isFinishing) {
                ActivityCompat.finishAfterTransition(activity)
            }
        }
        // The map is cleared after the loop, because removing keys inside forEach would break the
        // iteration.
        activities.clear()
    }

    fun getActivities(): Map<Activity, Boolean> {
        // Returns a copy, so callers cannot change the registry.
        return activities.toMap()
    }

    fun getCurrentActivity(): Activity? {
        return activities.keys.lastOrNull()
    }

    fun isActivityRunning(activityClass: Class<*>): Boolean {
        // Only an exact class match counts; subclasses do not.
        return activities.keys.any { it.javaClass == activityClass && !it.isFinishing && !it.isDestroyed }
    }

    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            activities.remove(activity)
        }
    }

    fun removeAllExceptMainActivity() {
        // removeIf on the entry set drops non-main entries during the same pass that finishes
        // them.
        activities.entries.removeIf { (activity, isMainActivity) ->
            if (isMainActivity.not()) {
                if (!activity.isFinishing) {
                    ActivityCompat.finishAfterTransition(activity)
                }
                true
            } else false
        }
    }

    fun removeAndFinishActivity(activity: Activity?) {
        if (activity != null) {
            activities.remove(activity)
            if (!activity.isFinishing) {
                ActivityCompat.finishAfterTransition(activity)
            }
        }
    }

    fun restartAllActivities() {
        ViewModelStoreModule.notifyLanguageChanged()

        val activitiesList = activities.keys.toList()
        val currentActivity = activitiesList.lastOrNull()

        // Every activity but the top one relaunches itself and finishes at once; the top one is
        // handled by the delayed block below.
        activitiesList.dropLast(1).forEach { activity ->
            activity.startActivity(Intent(activity, activity.javaClass))
            activity.finish()
        }

        // The top activity is restarted last, after a short delay
        Handler(Looper.getMainLooper()).postDelayed(
            {
                currentActivity?.let {
                    it.startActivity(Intent(it, it.javaClass))
                    it.finish()
                }
            },
            300L
        )
    }
}
