package com.renbera.general.appsetup

import android.util.Base64
import com.renbera.general.CommonUtilities
import com.renbera.general.appsetup.api.LaunchApiService
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.runBlocking

@Singleton
class EncryptionUtil @Inject constructor(private val launchApiService: LaunchApiService) {

    /**
     * Fetched on the first encryptData call, not when the object is built; runBlocking blocks that
     * caller's thread until the service call returns. A failed fetch is tried again on the next call.
     */
    private val publicKey: String? by lazy { retrievePublicKey() }

    private fun retrievePublicKey() = runBlocking { launchApiService.getPublicKey() }

    fun encryptData(jsonString: String): String {

        return try {
            //get public key and decode it from base64
            val keyFactory: KeyFactory = KeyFactory.getInstance("RSA")
            val keyBytes: ByteArray = publicKey!!
                .replace("-----BEGIN PUBLIC KEY-----\n", "")
                .replace("-----END PUBLIC KEY-----", "")
                .toByteArray()
            val keyBytesDecoded: ByteArray = Base64.decode(keyBytes, Base64.DEFAULT)

            //create public key object
            val key = keyFactory.generatePublic(X509EncodedKeySpec(keyBytesDecoded))

            //encrypt using RSA ECB PKCS1 Padding
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)
            // PKCS#1 v1.5 padding caps the plaintext at the key size minus 11 bytes, e.g. 245
            // bytes for a 2048-bit key.
            val encryptedData: ByteArray = cipher.doFinal(jsonString.toByteArray())
            String(Base64.encode(encryptedData, Base64.DEFAULT))

        } catch (e: Exception) {
            // Any failure, including a null key or over-long input, returns an empty string, so
            // callers must treat "" as failure.
            CommonUtilities.logException(e)
            ""
        }
    }
}
