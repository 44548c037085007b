/*
 * Creates a ViewBinding by reflection. It reads the first type argument of the caller's direct
 * generic superclass and calls that class's static inflate method. The dialog and activity
 * versions call inflate with a LayoutInflater only. The fragment version calls the three-argument
 * inflate with attachToParent set to false. Reflection failures are rethrown as RuntimeException,
 * with the original exception as the cause.
 */
package com.valledor.common.utils

import android.app.Dialog
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType

object ViewBindingUtils {

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> inflateBinding(dialog: Dialog, inflater: LayoutInflater): T {
        // The superclass must be parameterized. For example, MyDialog extending
        // BaseDialog<DialogMainBinding> yields DialogMainBinding. A further subclass whose direct
        // superclass is not parameterized fails here with ClassCastException.
        val type = (dialog::class.java.genericSuperclass as ParameterizedType).actualTypeArguments[0]

        // The first type argument must be a concrete class. A type variable or a parameterized
        // type fails this cast rather than reaching the catch blocks.
        val clazz = type as Class<*>
        return try {
            // The receiver passed to invoke is null, so inflate must be a static method declared
            // on the binding class itself.
            clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
                .invoke(null, inflater) as T
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Failed to inflate binding", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Failed to inflate binding", e)
        } catch (e: InvocationTargetException) {
            // InvocationTargetException wraps whatever inflate itself threw, and that exception
            // stays in the cause chain.
            throw RuntimeException("Failed to inflate binding", e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> inflateBinding(activity: AppCompatActivity, inflater: LayoutInflater): T {
        val type = (activity::class.java.genericSuperclass as ParameterizedType).actualTypeArguments[0]

        val clazz = type as Class<*>
        return try {
            clazz.getDeclaredMethod("inflate", LayoutInflater::class.java)
                .invoke(null, inflater) as T
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Failed to inflate binding", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Failed to inflate binding", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to inflate binding", e)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> inflateBinding(fragment: Fragment, inflater: LayoutInflater, container: ViewGroup?): T {
        val type = (fragment::class.java.genericSuperclass as ParameterizedType).actualTypeArguments[0]

        val clazz = type as Class<*>
        return try {
            // Boolean::class.java is the primitive boolean type, which matches a parameter
            // declared as a plain boolean. The container may be null.
            clazz.getDeclaredMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                .invoke(null, inflater, container, false) as T
        } catch (e: NoSuchMethodException) {
            throw RuntimeException("Failed to inflate binding", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Failed to inflate binding", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to inflate binding", e)
        }
    }
}
