/*
 * Shows one of four drawables, chosen by two inputs: whether the button is active, and whether
 * ColorContrastUtils judges the sampled background color to need a dark foreground. The init block
 * reads the four resource ids once from the CircularButtonAttrs styleable. adaptToBackground
 * samples a bitmap into cachedMainColor, setActiveState records the state, and either can then
 * call updateImageResource, which combines the two. Because the color is cached, a state change
 * can refresh the icon without a new bitmap, and until adaptToBackground succeeds the choice is
 * made as if the background were white.
 */
package com.valledor.appmodule.uiwidgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import com.valledor.appmodule.R
import com.valledor.appmodule.utils.ColorContrastUtils
import androidx.appcompat.widget.AppCompatImageView

class AutoContrastImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var lightImageResourceActive = 0
    private var darkImageResourceActive = 0

    private var lightImageResourceInactive = 0
    private var darkImageResourceInactive = 0

    /**
     * Starts true, so the active pair of icons is used until setActiveState says otherwise.
     */
    private var isActive: Boolean = true  // 按键状态
    private var cachedMainColor: Int = Color.WHITE  // 缓存主色

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CircularButtonAttrs,
            0, 0
        )
        try {
            // An unset attribute yields resource id 0.
            lightImageResourceActive = typedArray.getResourceId(R.styleable.CircularButtonAttrs_aci_lightImageActive, 0)
            darkImageResourceActive = typedArray.getResourceId(R.styleable.CircularButtonAttrs_aci_darkImageActive, 0)
            lightImageResourceInactive = typedArray.getResourceId(R.styleable.CircularButtonAttrs_aci_lightImageInactive, 0)
            darkImageResourceInactive = typedArray.getResourceId(R.styleable.CircularButtonAttrs_aci_darkImageInactive, 0)
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * 更新图标选择逻辑
     */
    private fun updateImageResource() {
        // For example, with isActive false and a dark foreground wanted, the when below picks
        // darkImageResourceInactive.
        val useDarkForeground = ColorContrastUtils.shouldUseDarkForeground(cachedMainColor)

        val newResource = when {
            // 按键激活 + 深色前景 → 激活态深色图标
            isActive && useDarkForeground -> darkImageResourceActive
            // 按键激活 + 浅色前景 → 激活态浅色图标
            isActive && !useDarkForeground -> lightImageResourceActive
            // 按键非激活 + 深色前景 → 非激活态深色图标
            !isActive && useDarkForeground -> darkImageResourceInactive
            // 按键非激活 + 浅色前景 → 非激活态浅色图标
            else -> lightImageResourceInactive
        }

        setImageResource(newResource)
    }

    /**
     * 适应背景颜色
     */
    fun adaptToBackground(bitmap: Bitmap) {
        try {
            // If extracting the color throws, the cached color and the shown icon both stay as
            // they were.
            cachedMainColor = ColorContrastUtils.extractDominantColor(bitmap)
            updateImageResource()
        } catch (e: Exception) {
            // 忽略异常
        }
    }

    /**
     * 设置按钮激活状态
     * @param active 是否激活
     * @param updateImage 是否立即更新图标
     */
    fun setActiveState(active: Boolean, updateImage: Boolean) {
        this.isActive = active
        // With updateImage false only the flag changes, and the icon follows at the next
        // adaptToBackground call.
        if (updateImage) updateImageResource()
    }
}
