/*
 * Builds a title bar by inflating one of two view-binding layouts into this RelativeLayout, chosen
 * by an integer layout-type attribute. It then pulls the title text, background image and
 * operation text out of that binding by field name. When XML attributes are present, each styling
 * attribute is applied over the layout's own values only if it was set. Construction must run in
 * the order inflate, look up views, attach the click handler, then style, because each step reads
 * lateinit fields filled by the step before. Clicks on the operation text go to whichever listener
 * is registered at the moment of the click.
 */
package com.valledor.appmodule.uiwidgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewbinding.ViewBinding

import com.valledor.appmodule.R
import com.valledor.appmodule.databinding.ViewTitleActionDefaultBinding
import com.valledor.appmodule.databinding.ViewTitleActionStyle1Binding
import com.valledor.common.utils.UiDimensionUtils

/**
 * 标题栏视图，支持多种布局样式
 *
 * 该类实现了一个可配置的自定义标题栏视图的功
 * 能，它允许根据不同的布局类型切换标题和子标题的显示，
 * 并处理用户的点击事件。通过`TypedArray` 接收自定义属性，使得开发者可以方便地设置标题
 * 栏的属性，如布局类型、颜色、文本大小等。
 *
 */
class TitleActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Holds whichever of the two binding types was inflated, typed as the common interface, so the
     * views are reached through reflection rather than through typed properties.
     */
    private lateinit var binding: ViewBinding
    private lateinit var ivTitleBg: ImageView
    /**
     * Selects the layout: 0 is the default binding, 1 the style-1 binding, and any other value
     * makes inflation throw. It only changes from 0 when attributes are supplied.
     */
    private var layoutType = 0
    /**
     * Read at each click rather than captured, so a listener set after construction still takes
     * effect; while it is null, clicks do nothing.
     */
    private var onTitleActionClickListener: OnTitleActionClickListener? = null
    private lateinit var tvOperation: TextView
    private lateinit var tvTitle: TextView

    /**
     * Both branches run the same inflate, lookup and listener steps. The attribute branch runs
     * them inside initAttributes so that the layout type is read first and the TypedArray can
     * style the views afterwards.
     */
    init {
        if (attrs != null) {
            initAttributes(attrs)
        } else {
            // Without attributes, layoutType stays 0, so the default layout is always used and no
            // styling is applied.
            initializeBinding()
            initializeViews()
            initializeListeners()
        }
    }

    /**
     * 提供设置点击事件监听器的方法，允许开发者为标题栏添加点击事件回调。
     *
     */
    fun setOnTitleActionClickListener(listener: OnTitleActionClickListener) {
        // Replaces any earlier listener; only one is kept.
        this.onTitleActionClickListener = listener
    }

    /**
     * 初始化布局绑定，处理视图的布局和标题显示。
     */
    private fun initializeBinding() {
        // attachToParent is true, so the inflated layout becomes a child of this view at once. An
        // XML value of 2, for example, reaches the else branch and construction fails with
        // IllegalArgumentException.
        binding = when (layoutType) {
            0 -> ViewTitleActionDefaultBinding.inflate(
                LayoutInflater.from(context), this, true
            )

            1 -> ViewTitleActionStyle1Binding.inflate(
                LayoutInflater.from(context), this, true
            )

            else -> throw IllegalArgumentException("Invalid layout type")
        }
    }

    /**
     * 检查点击事件并调用子标题点击监听器。
     */
    private fun initializeListeners() {
        // The handler is installed before any listener exists; it still works because it looks up
        // the listener field only when a click happens.
        val viewsToClick: MutableList<View> =
            mutableListOf(this.tvOperation)
        viewsToClick.forEach { it.setOnClickListener { onTitleActionClickListener?.onSubtitleClick() } }
    }

    /**
     * 通过反射从布局绑定中获取标题、背景和子标题视图。
     */
    private fun initializeViews() {
        // Each lookup reads a field by exact name from whichever binding class was inflated, so
        // both binding classes must declare tvTitle, ivTitleBg and tvOperation with these view
        // types. A missing name throws NoSuchFieldException, and a different view type throws
        // ClassCastException.
        tvTitle = binding::class.java.getDeclaredField("tvTitle").get(binding) as TextView
        ivTitleBg = binding::class.java.getDeclaredField("ivTitleBg").get(binding) as ImageView
        tvOperation = binding::class.java.getDeclaredField("tvOperation").get(binding) as TextView
    }

    /**
     * 获取并应用自定义属性视图属性。
     */
    private fun initAttributes(attrs: AttributeSet) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TitleActionView)
        // The try covers inflation and styling, so the TypedArray is recycled in finally even if
        // an invalid layout type or a failed lookup throws.
        try {
            // Must be read before initializeBinding, which branches on it.
            layoutType = typedArray.getInt(R.styleable.TitleActionView_tav_layoutType, 0)
            initializeBinding()
            initializeViews()
            initializeListeners()
            setupView(typedArray)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * 获取并设置子标题视图的文本和样式。
     */
    private fun setupOperationView(ta: TypedArray) {
        // Every attribute below is applied only when hasValue reports it set, so anything left out
        // keeps the value from the inflated layout.
        if (ta.hasValue(R.styleable.TitleActionView_tav_operationText)) {
            tvOperation.text = ta.getString(R.styleable.TitleActionView_tav_operationText)
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_operationTextColor)) {
            tvOperation.setTextColor(ta.getColor(R.styleable.TitleActionView_tav_operationTextColor, tvOperation.currentTextColor))
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_operationTextSize)) {
            // getDimension already returns pixels, so the size is set in PX units to avoid a
            // second conversion.
            tvOperation.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                ta.getDimension(R.styleable.TitleActionView_tav_operationTextSize, tvOperation.getTextSize())
            )
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_operationMaxEms)) {
            tvOperation.setMaxEms(ta.getInteger(R.styleable.TitleActionView_tav_operationMaxEms, -1))
        }
        // Width and height default to -1, and any value not above 0 falls back to the drawable's
        // intrinsic size. For example, with only a width set, the bounds become the resolved width
        // by the intrinsic height.
        if (ta.hasValue(R.styleable.TitleActionView_tav_operationDrawableSrc)) {
            val drawable = ta.getDrawable(R.styleable.TitleActionView_tav_operationDrawableSrc)
            val drawableWidth = ta.getDimension(R.styleable.TitleActionView_tav_operationDrawableWidth, -1f)
            val drawableHeight = ta.getDimension(R.styleable.TitleActionView_tav_operationDrawableHeight, -1f)
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's existing bounds rather than measuring
                // it, which is why the bounds are set first.
                drawable.setBounds(
                    0,
                    0,
                    if (drawableWidth > 0) UiDimensionUtils.resolvePixelDimension(drawableWidth) else drawable.intrinsicWidth,
                    if (drawableHeight > 0) UiDimensionUtils.resolvePixelDimension(drawableHeight) else drawable.intrinsicHeight
                )
            }
            // The drawable goes in the left slot; if the attribute resolves to null, this clears
            // the left drawable instead.
            tvOperation.setCompoundDrawables(drawable, null, null, null)
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_operationDrawablePadding)) {
            // Converted to whole pixels, since compoundDrawablePadding takes an int.
            tvOperation.compoundDrawablePadding = ta.getDimensionPixelSize(R.styleable.TitleActionView_tav_operationDrawablePadding, 0)
        }
    }

    /**
     * 根据属性设置标题背景图像和样式。
     *
     */
    private fun setupTitleBackground(ta: TypedArray) {
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleBgSrc)) {
            ivTitleBg.setImageDrawable(ta.getDrawable(R.styleable.TitleActionView_tav_titleBgSrc))
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleBgScaleType)) {
            // The attribute integer is used as an index into the ScaleType enum's declaration
            // order, so XML values must follow that order. An index outside the enum throws
            // ArrayIndexOutOfBoundsException.
            ivTitleBg.setScaleType(
                ImageView.ScaleType.values()[ta.getInt(
                    R.styleable.TitleActionView_tav_titleBgScaleType,
                    0
                )]
            )
        }
        // The cast needs margin-capable params on the background view, otherwise
        // ClassCastException. Edits go to this object and take effect through setLayoutParams
        // below.
        val params = ivTitleBg.getLayoutParams() as ViewGroup.MarginLayoutParams
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleBgWidth)) {
            params.width = ta.getDimensionPixelSize(R.styleable.TitleActionView_tav_titleBgWidth, -1)
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleBgHeight)) {
            params.height = ta.getDimensionPixelSize(R.styleable.TitleActionView_tav_titleBgHeight, -1)
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleBgMarginLeft)) {
            params.leftMargin = ta.getDimensionPixelSize(R.styleable.TitleActionView_tav_titleBgMarginLeft, params.leftMargin)
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleBgMarginTop)) {
            params.topMargin = ta.getDimensionPixelSize(R.styleable.TitleActionView_tav_titleBgMarginTop, params.topMargin)
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleBgMarginRight)) {
            params.rightMargin = ta.getDimensionPixelSize(R.styleable.TitleActionView_tav_titleBgMarginRight, params.rightMargin)
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleBgMarginBottom)) {
            params.bottomMargin = ta.getDimensionPixelSize(R.styleable.TitleActionView_tav_titleBgMarginBottom, params.bottomMargin)
        }
        // Reassigning the params requests a new layout so that the size and margin changes apply.
        ivTitleBg.setLayoutParams(params)
    }

    /**
     * 从属性中设置标题文本和样式。
     */
    private fun setupTitleView(ta: TypedArray) {
        // Title attributes mirror the operation ones: text, color, pixel size and max ems each
        // override the layout only when present.
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleText)) {
            tvTitle.text = ta.getString(R.styleable.TitleActionView_tav_titleText)
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleTextColor)) {
            tvTitle.setTextColor(ta.getColor(R.styleable.TitleActionView_tav_titleTextColor, tvTitle.currentTextColor))
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleTextSize)) {
            tvTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.TitleActionView_tav_titleTextSize, tvTitle.textSize)
            )
        }
        if (ta.hasValue(R.styleable.TitleActionView_tav_titleMaxEms)) {
            tvTitle.setMaxEms(ta.getInteger(R.styleable.TitleActionView_tav_titleMaxEms, -1))
        }
    }

    /**
     * 根据TypedArray属性配置标题和子标题视图。
     *
     */
    private fun setupView(ta: TypedArray) {
        // Each call reads separate attributes, so their order does not change the result; all
        // three need the views found in initializeViews.
        setupTitleView(ta)
        setupTitleBackground(ta)
        setupOperationView(ta)
    }

    /**
     * 设置或获取标题文本。
     *
     */
    var titleText: String
        get() = this.tvTitle.text.toString()
        set(value) {
            // The getter converts the TextView's CharSequence to a String, so styling spans are
            // lost on read; the setter replaces the whole text.
            this.tvTitle.text = value
        }

    /**
     * 获取或设置子标题文本。
     *
     */
    var operationText: String
        get() = this.tvOperation.text.toString()
        set(value) {
            // Changing the text here leaves the operation drawable, padding and click handler
            // untouched.
            this.tvOperation.text = value
        }

    /**
     * 定义一个接口，用于处理标题栏的点击事件。
     *
     */
    interface OnTitleActionClickListener {
        /**
         * 当子标题被点击时调用。
         */
        fun onSubtitleClick()
    }
}
