/*
 * Splits a sentence into comma fields once, at construction, and serves them by index, returning
 * "" for any field that is unavailable.
 */
package com.valledor.rtksurvey.utils

open class RtkBtSentenceParser(sentence: String) {

    private val list: List<String>? = splitField(sentence)

    private fun isValidData(data: String): Boolean {
        // A Unicode replacement character anywhere in the sentence makes it yield no fields.
        return !(data.contains("\uFFFD"))
    }

    private fun splitField(sentence: String): List<String>? {
        if (!isValidData(sentence)) {
            return null
        }
        val stringBuilder = StringBuilder(sentence)
        try {
            // Drops everything up to and including the first "=". If there is none, indexOf gives
            // -1 and delete(0, 0) removes nothing.
            stringBuilder.delete(0, stringBuilder.indexOf("=") + 1)
            stringBuilder.indexOf("\r\n")
            val indexOfCRLF = stringBuilder.indexOf("\r\n")
            // Only the first CRLF is removed, so "A=1,2\r\n" yields the fields "1" and "2".
            if (indexOfCRLF != -1) {
                stringBuilder.delete(indexOfCRLF, indexOfCRLF + 2)
            }
            return stringBuilder.split(",")
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 获取指定下标的数据
     * 若数据不存在则返回空字符串
     */
    fun indexOf(index: Int): String {
        try {
            // A null list gives "", and a negative or too-large index is caught and also gives "".
            return list?.get(index) ?: ""
        } catch (e: IndexOutOfBoundsException) {
            return ""
        }
    }

}
