/*
 * Inflates a two-button bar and forwards each button's click to an optional listener, with one
 * callback per button. Construction runs binding, view lookup and listener wiring in that order,
 * because the lookup reads the binding and the wiring needs the looked-up TextViews. When XML
 * attributes are present, it then applies any button texts they give. Clicks before a listener is
 * set do nothing, and a later setOnBottomActionClickListener replaces the earlier one, because the
 * click lambdas read the field at click time.
 */
package com.valledor.appmodule.uiwidgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.valledor.appmodule.R
import com.valledor.appmodule.databinding.ViewBottomActionButtonsBinding

class BottomActionButtonsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnBottomActionClickListener {
        fun onNavigationClick()
        fun onPositionClick()
    }

    private lateinit var binding: ViewBottomActionButtonsBinding
    private lateinit var btnNavigation: TextView
    private lateinit var btnPosition: TextView
    private var onBottomActionClickListener: OnBottomActionClickListener? = null

    init {
        // Without attrs the layout is still inflated and wired, keeping the layout's default text.
        if (attrs != null) {
            initAttributes(attrs)
        } else {
            initializeBinding()
            initializeViews()
            initializeListeners()
        }
    }

    /**
     * The TypedArray is recycled in finally even if inflation or the reflective lookup throws.
     */
    private fun initAttributes(attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.BottomActionButtonsViewAttrs
        )
        try {
            initializeBinding()
            initializeViews()
            initializeListeners()
            setupView(ta)
        } finally {
            ta.recycle()
        }
    }

    private fun initializeBinding() {
        // Passing true attaches the inflated layout directly to this LinearLayout as its children.
        binding = ViewBottomActionButtonsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    // 通过反射从绑定类中取出按钮控件
    private fun initializeViews() {
        // getDeclaredField looks up the binding fields by these exact names, so renaming the
        // button ids in the layout makes construction throw here.
        btnNavigation = binding.javaClass.getDeclaredField("btnNavigation").get(binding) as TextView
        btnPosition = binding.javaClass.getDeclaredField("btnPosition").get(binding) as TextView
    }

    private fun initializeListeners() {
        btnNavigation.setOnClickListener { onBottomActionClickListener?.onNavigationClick() }
        btnPosition.setOnClickListener { onBottomActionClickListener?.onPositionClick() }
    }

    private fun setupView(ta: TypedArray) {
        // hasValue guards each assignment, so an absent attribute keeps the layout's text instead
        // of setting null.
        if (ta.hasValue(R.styleable.BottomActionButtonsViewAttrs_bab_navigationText)) {
            btnNavigation.text = ta.getString(R.styleable.BottomActionButtonsViewAttrs_bab_navigationText)
        }
        if (ta.hasValue(R.styleable.BottomActionButtonsViewAttrs_bab_positionText)) {
            btnPosition.text = ta.getString(R.styleable.BottomActionButtonsViewAttrs_bab_positionText)
        }
    }

    fun setOnBottomActionClickListener(listener: OnBottomActionClickListener) {
        this.onBottomActionClickListener = listener
    }

    fun setNavigationButtonText(text: String) {
        btnNavigation.text = text
    }

    fun setPositionButtonText(text: String) {
        btnPosition.text = text
    }
}
