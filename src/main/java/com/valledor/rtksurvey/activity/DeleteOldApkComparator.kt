package com.valledor.rtksurvey.activity

import java.io.File

// Orders files newest first by last-modified time
internal class DeleteOldApkComparator : Comparator<File> {
    /**
     * Arguments are swapped to sort descending; equal timestamps compare as 0.
     */
    override fun compare(left: File, right: File): Int = (right.lastModified() compareTo left.lastModified())
}
