/*
 * Checks a frequency typed into an EditText and sets or clears the field's error text after each
 * edit. Only afterTextChanged does any work; the other two TextWatcher callbacks do nothing.
 */
package com.valledor.rtksurvey.activity.device

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.valledor.rtksurvey.R
import kotlin.math.roundToInt

internal class FrequencyValidator(
    private val editText: EditText,
    private val activity: RtkNetworkProtocolActivity,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(freq: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(freq: Editable?) {
        freq?.toString()?.let {
            val frequency = it.toDoubleOrNull()
            if (frequency != null) {
                // Both ends are inclusive, so 410.125 and 470.125 pass and 470.15 fails.
                val inRange = frequency in 410.125..470.125
                // valid frequencies lie on a 0.025 grid starting at 410.125
                val onStep = ((frequency - 410.125) / 0.025).roundToInt() * 0.025 + 410.125 == frequency
                editText.error =
                    when {
                        // Range is checked before step, so an off-grid value outside the range
                        // shows only the range message.
                        !inRange ->
                            activity.getString(R.string.net_device_wifi_error_freq_range)

                        !onStep ->
                            activity.getString(R.string.net_device_wifi_error_freq_step)

                        else -> null
                    }
            } else {
                // Text that does not parse as a number, including an empty field, gets the step
                // message.
                editText.error =
                    activity.getString(R.string.net_device_wifi_error_freq_step)
            }
        } ?: kotlin.run {
            // Reached only when the Editable itself is null.
            editText.error =
                activity.getString(R.string.net_device_wifi_error_freq_step)
        }
    }
}
