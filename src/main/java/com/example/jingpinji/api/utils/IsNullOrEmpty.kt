package com.example.jingpinji.api.utils

/**
 * 字符串判空
 */
object IsNullOrEmpty {

    /** True for null or "". */
    @JvmStatic
    fun isNullOrEmpty(s: String?): Boolean {
        // Blanks count as text here: " " is not empty.
        return s == null || s.isEmpty()
    }

    /** True for null, "", blanks only, or the text "null" that a null turned into a string gives. */
    @JvmStatic
    fun isEmptyString(s: String?): Boolean {
        return s == null || s.trim().isEmpty() || s == "null"
    }
}
