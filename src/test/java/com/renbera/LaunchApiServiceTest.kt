/*
 * Checks the launch API service's app search and the encryption helper against the server
 * replacement, which decrypts each search body before matching titles.
 */
package com.renbera

import com.renbera.Harness.app
import com.renbera.general.api.Status
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class LaunchApiServiceTest : ServerTest() {

    private fun search(query: String): List<String?> {
        val service = app.component.appSetupManager().launchApiService
        val result = runBlocking { service.searchApps(query, app.packageName) }
        assertEquals(Status.SUCCESS, result.status)
        return result.data!!.apps!!.map { it.appId }
    }

    @Test
    fun appSearchAnswersTheAppsWhoseTitleMatches() {
        assertEquals(listOf("1001", "2001"), search("riverside"))
        // The server lowercases both title and query and matches by substring, so capitals in the
        // query still match.
        assertEquals(listOf("2002"), search("Hillcrest"))
        assertEquals(emptyList<String>(), search("nowhere"))
    }

    @Test
    fun encryptedDataIsWhatTheServerDecrypts() {
        val encryptionUtil = app.component.encryptionUtil()
        val json = """{"query":"riverside"}"""
        assertEquals(json, server.decrypt(encryptionUtil.encryptData(json)))
    }

    @Test
    fun inputLongerThanTheKeyAllowsGivesEmptyText() {
        // The server's 2048-bit RSA key with PKCS#1 padding fits at most 256 - 11 = 245 bytes, so
        // 246 is one over.
        assertEquals("", app.component.encryptionUtil().encryptData("x".repeat(246)))
    }
}
