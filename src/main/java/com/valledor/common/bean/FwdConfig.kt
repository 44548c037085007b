/*
 * Holds a source, a destination and an on/off state, printed in data-class form.
 */
package com.valledor.common.bean

data class FwdConfig(val source: String, val destination: String, val state: Boolean) {
    override fun toString(): String {
        return "FwdConfig(source=$source, destination=$destination, state=$state)"
    }
}
