/*
 * Splits a reply of the form prefix=a,b,c into fields once, at construction, and serves them by
 * index.
 */
package com.valledor.common.utils

open class RtkBtSentenceParser(sentence: String) {

    private val list: List<String>? = splitField(sentence)

    private fun isValidData(data: String): Boolean {

        // A U+FFFD replacement character marks garbled input, and such a sentence gets no field
        // list.
        return !data.contains("\uFFFD")
    }

    private fun splitField(sentence: String): List<String>? {
        if (!isValidData(sentence)) {
            return null
        }
        val stringBuilder = StringBuilder(sentence)
        try {
            // Deletes everything through the first '='. With no '=', indexOf gives -1 and nothing
            // is deleted. Only the first CRLF is removed.
            stringBuilder.delete(0, stringBuilder.indexOf("=") + 1)
            stringBuilder.indexOf("\r\n")
            var lastIndex = stringBuilder.indexOf("\r\n")
            if (lastIndex != -1) {
                stringBuilder.delete(lastIndex, lastIndex + 2)
            }
            return stringBuilder.split(",")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Returns "" for a rejected sentence or for an index outside the list, including a negative
     * one.
     */
    fun indexOf(index: Int): String {
        try {
            return list?.get(index) ?: ""
        } catch (e: IndexOutOfBoundsException) {
        }
        return ""
    }
}
