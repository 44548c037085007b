/*
 * Gates use of the library on the calling app. init requires the AdMob application ID passed in to
 * equal the one declared in the manifest metadata, then checks the Base64 forms of the package
 * name and that ID against two fixed lists. On success it stores an AES-encrypted marker, and
 * checkAuthorization later decrypts it and compares it with the expected text. The isInitialized
 * flag and authorizationKey are shared state, and both public methods are @Synchronized on the
 * object; init must run before checkAuthorization.
 */
package com.valledor.coordsys.utils

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

import kotlin.text.Charsets

object CoordSysLicenseChecker {


    /**
     * Entries are compared with the NO_WRAP Base64 of context.packageName, so a new entry must be
     * stored in that same encoding, not as plain text.
     */
    private val AUTHORIZED_PACKAGES = arrayOf(
        "Y29tLmljZWdwcy5ydGtzdXJ2ZXk=",
        "Y29tLmljZWdwcy5jdWJlcnRr",
        "Y29tLmljZWdwcy5leGNhdmF0b3JuYXY="
    )


    /**
     * Matched the same way as the package list, and init requires a hit in both lists, not either
     * one.
     */
    private val  AUTHORIZED_ADMOB_APP_IDS = arrayOf(
        "Y2EtYXBwLXB1Yi04OTczNDcyMDg1MzY0MjU0fjU4NDMxNDg3MjI=",
        "Y2EtYXBwLXB1Yi04OTczNDcyMDg1MzY0MjU0fjczMzYyMTY4NDE=",
        "Y2EtYXBwLXB1Yi04OTczNDcyMDg1MzY0MjU0fjkwMDUyOTIyNDA="
    )

    /**
     * Set to true even when init then throws for an unlisted app, so a second init call is
     * rejected with IllegalStateException instead of retrying.
     */
    private var isInitialized = false
    private var authorizationKey: ByteArray? = null

    /**
     * Must use the same key bytes and algorithm name as encrypt, or the stored marker cannot be
     * read back; any exception from doFinal propagates to checkAuthorization's caller.
     */
    private fun decrypt(input: ByteArray): String {
        val secretKey = SecretKeySpec("REPLACE_WITH_24BYTE_KEY!".toByteArray(Charsets.UTF_8), "AES")
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.DECRYPT_MODE, secretKey)
        val decryptedBytes = cipher.doFinal(input)
        return String(decryptedBytes, Charsets.UTF_8)
    }

    private fun encode(input: String): String {
        // NO_WRAP leaves out line breaks, which would otherwise stop the result from matching the
        // stored list entries.
        return Base64.encodeToString(input.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    private fun encrypt(input: String): ByteArray {
        val secretKey = SecretKeySpec("REPLACE_WITH_24BYTE_KEY!".toByteArray(Charsets.UTF_8), "AES")
        val cipher = Cipher.getInstance("AES")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        return cipher.doFinal(input.toByteArray(Charsets.UTF_8))
    }

    private fun generateAuthKey(): ByteArray {
        return encrypt("authorized")
    }

    /**
     * Returns null when the package lookup fails, when there is no meta-data bundle, or when the
     * AdMob key is absent from it.
     */
    private fun getManifestAppId(context: Context): String? {
        return try {
            val appInfo = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            appInfo.metaData?.getString("com.google.android.gms.ads.APPLICATION_ID")
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    /**
     * A null key makes the let expression null, which never equals "authorized", so this returns
     * false.
     */
    private fun verifyAuthKey(): Boolean {
        // 解密授权密钥并验证
        return authorizationKey?.let { decrypt(it) } == "authorized"
    }

    /**
     * 检查授权状态
     */
    @Synchronized
    fun checkAuthorization() {
        // Checked before the key so that a missing init is reported as a state error, not as a
        // licensing failure.
        if (!isInitialized) {
            throw IllegalStateException("CoordSysLicenseChecker is not initialized. Call init() first.")
        }

        if (!verifyAuthKey()) {
            throw SecurityException("Unauthorized access. Please contact the developer for a license.")
        }
    }

    /**
     * 初始化库，设置授权检查
     * @param context 应用上下文
     * @param appId Google AdMob 应用 ID
     */
    @Synchronized
    fun init(context: Context, appId: String) {
        if (isInitialized) {
            throw IllegalStateException("CoordSysLicenseChecker is already initialized.")
        }

        val packageName = context.packageName
        val manifestAppId = getManifestAppId(context)

        if (manifestAppId == null) {
            throw SecurityException("Unable to retrieve AdMob AppID from AndroidManifest.xml")
        }

        if (appId != manifestAppId) {
            throw SecurityException("The provided AdMob AppID does not match the one in AndroidManifest.xml")
        }

        // Both checks run only after the passed ID has been shown to equal the manifest value, so
        // the manifest's ID is the one tested.
        val isAuthorized =
            (encode(packageName) in AUTHORIZED_PACKAGES) &&
                    (encode(appId) in AUTHORIZED_ADMOB_APP_IDS)

        // The key is cleared for an unlisted app, so later checkAuthorization calls throw
        // SecurityException.
        authorizationKey = if (isAuthorized) generateAuthKey() else null
        isInitialized = true

        if (!isAuthorized) {
            throw SecurityException("Unauthorized application. Please contact the developer for a license.")
        }
    }
}
