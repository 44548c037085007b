package com.valledor.common.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding for server payloads: Base64 cipher text, UTF-8 key (16, 24 or 32 bytes)
 * and UTF-8 IV (16 bytes).
 */
object AESUtils {

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    fun decrypt(cipherText: String, key: String, iv: String): String {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(key.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(iv.toByteArray(Charsets.UTF_8))
        )
        return String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), Charsets.UTF_8)
    }
}
