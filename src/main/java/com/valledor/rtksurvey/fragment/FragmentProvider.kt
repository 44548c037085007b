/*
 * Returns the fragment captured at construction each time it is invoked.
 */
package com.valledor.rtksurvey.fragment

import androidx.fragment.app.Fragment

private class FragmentProvider(
    private val fragment: Fragment
) : (() -> Fragment) {
    override fun invoke() = fragment
}
