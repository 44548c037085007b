/*
 * ObjectBox entity keeping one stored version number beside its id.
 */
package com.valledor.appmodule.entity

import io.objectbox.annotation.Entity

@Entity
data class DatabaseVersionEntity(var id: Long = 0, var version: Int) {

    override fun toString(): String {
        return "DatabaseVersionEntity(id=$id, version=$version)"
    }
}
