// Stand-in for XXPermissions (com.github.getActivity:XXPermissions, served only on JitPack): asks for permissions through Android's dialog and settings screens.
package com.hjq.permissions

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.permission.AppPermission
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission

class XXPermissions private constructor(private val context: Context) {

    private val permissions = LinkedHashSet<IPermission>()

    fun permission(permission: IPermission): XXPermissions {
        permissions.add(permission)
        return this
    }

    fun permission(name: String): XXPermissions = permission(PermissionLists.forName(name))

    fun permission(names: Array<String>): XXPermissions {
        names.forEach { permission(it) }
        return this
    }

    fun permissions(list: List<IPermission>): XXPermissions {
        permissions.addAll(list)
        return this
    }

    fun request(callback: (MutableList<IPermission>, MutableList<IPermission>) -> Unit) {
        request(object : OnPermissionCallback {
            override fun onResult(grantedList: MutableList<IPermission>, deniedList: MutableList<IPermission>) {
                callback(grantedList, deniedList)
            }
        })
    }

    /**
     * Asks for the permissions not granted yet: first the run-time ones in one system dialog, then
     * each switch on its settings screen. Without an activity to host the request the current
     * state is reported at once.
     */
    fun request(callback: OnPermissionCallback?) {
        val list = permissions.toList()
        val activity = findActivity(context)
        // Unlike XXPermissions, which in its debug mode throws when no activity can be found, when
        // no permission was added, or when a permission is not declared in the manifest, this stub
        // makes none of these checks and reports the current state instead. An empty list passes
        // the all-granted test and reaches onResult with two empty lists, so the default onGranted
        // and onDenied are never called.
        if (activity == null || list.all { it.isGranted(context) } || activity.supportFragmentManager.isStateSaved) {
            report(context, list, callback, false)
            return
        }
        val fragment = RequestFragment()
        fragment.pending = list
        fragment.callback = callback
        activity.supportFragmentManager.beginTransaction().add(fragment, RequestFragment.TAG).commitNowAllowingStateLoss()
        fragment.start()
    }

    /** Hosts one request so that the system dialog and settings screens return their results to it. */
    class RequestFragment : Fragment() {
        internal var pending: List<IPermission> = emptyList()
        internal var callback: OnPermissionCallback? = null
        private var specials: MutableList<Intent> = mutableListOf()
        private var asked = emptySet<String>()

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Re-created by the system after the request is gone: nothing to finish.
            if (savedInstanceState != null && pending.isEmpty()) {
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            }
        }

        internal fun start() {
            val ctx = requireContext()
            val names = pending.filterIsInstance<AppPermission>().filter { !it.isRuntimeGranted(ctx) }
                .flatMap { it.runtimeNames() }.distinct()
                .ifEmpty { pending.filter { it !is AppPermission && !it.isGranted(ctx) }.map { it.getPermissionName() } }
            asked = names.toSet()
            if (names.isNotEmpty()) {
                @Suppress("DEPRECATION")
                requestPermissions(names.toTypedArray(), REQUEST_RUNTIME)
            } else {
                askSpecials()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode == REQUEST_RUNTIME) askSpecials()
        }

        private fun askSpecials() {
            val ctx = requireContext()
            specials = pending.filterIsInstance<AppPermission>().filter { it.isRuntimeGranted(ctx) }
                .mapNotNull { it.settingsIntent(ctx) }.toMutableList()
            nextSpecial()
        }

        private fun nextSpecial() {
            val intent = specials.removeFirstOrNull()
            if (intent == null) {
                finish()
                return
            }
            try {
                @Suppress("DEPRECATION")
                startActivityForResult(intent, REQUEST_SPECIAL)
            } catch (e: Exception) {
                // No screen for this switch on the device: go on with the next one.
                nextSpecial()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode == REQUEST_SPECIAL) nextSpecial()
        }

        private fun finish() {
            val activity = requireActivity()
            // Denied for good: asked just now, refused, and the system shows no rationale any more.
            val doNotAskAgain = asked.any {
                ActivityCompat.checkSelfPermission(activity, it) != android.content.pm.PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
            }
            val list = pending
            val cb = callback
            pending = emptyList()
            callback = null
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            report(activity, list, cb, doNotAskAgain)
        }

        companion object {
            const val TAG = "XXPermissions.RequestFragment"
            private const val REQUEST_RUNTIME = 1025
            private const val REQUEST_SPECIAL = 1026
        }
    }

    companion object {
        @JvmStatic
        fun with(context: Context): XXPermissions = XXPermissions(context)

        @JvmStatic
        fun isGrantedPermission(context: Context, permission: IPermission): Boolean = permission.isGranted(context)

        @JvmStatic
        fun isGrantedPermissions(context: Context, permissions: List<IPermission>): Boolean =
            permissions.all { it.isGranted(context) }

        private fun findActivity(context: Context): FragmentActivity? {
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is FragmentActivity) return c
                c = c.baseContext
            }
            return null
        }

        private fun report(context: Context, list: List<IPermission>, callback: OnPermissionCallback?, doNotAskAgain: Boolean) {
            if (callback == null) return
            val (granted, denied) = list.partition { it.isGranted(context) }
            callback.onResult(granted.toMutableList(), DeniedPermissions(denied, doNotAskAgain))
        }
    }
}
