package com.valledor.rtksurvey.bean

/**
 * 验证结果
 *
 * 用于表示验证的结果，包含成功或失败状态。
 */
sealed class ValidationResult {
    /** 验证通过 */
    data object Valid : ValidationResult()

    /**
     * 验证失败
     * @param reason 失败原因
     */
    data class Invalid(val reason: String) : ValidationResult()
}
