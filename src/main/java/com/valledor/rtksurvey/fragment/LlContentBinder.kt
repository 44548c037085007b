package com.valledor.rtksurvey.fragment

import com.valledor.rtksurvey.databinding.FragmentMapBinding
import kotlin.jvm.internal.Ref

// Stores the binding's content layout in the captured reference
private class LlContentBinder(
    private val layout: Ref.ObjectRef<Any?>
) : (FragmentMapBinding) -> Unit {
    /**
     * Each call overwrites the reference, keeping only the last bound content layout.
     */
    override fun invoke(binding: FragmentMapBinding) {
        layout.element = binding.llContent
    }
}
