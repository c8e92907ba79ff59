/*
 * Pins FactsDestination.fromOrdinal to indexing the entries in declaration order. 0 and 3 map
 * back, and 4, one past the last, throws instead of returning null.
 */
package com.renbera

import com.renbera.general.Constants.FactsDestination
import org.junit.Assert.assertEquals
import org.junit.Test

class ConstantsTest {

    @Test
    fun fromOrdinalMapsStoredOrdinalsBackInDeclarationOrder() {
        assertEquals(FactsDestination.Announcements, FactsDestination.fromOrdinal(0))
        assertEquals(FactsDestination.Interstitial, FactsDestination.fromOrdinal(3))
    }

    @Test(expected = ArrayIndexOutOfBoundsException::class)
    fun fromOrdinalOutsideTheEntriesThrows() {
        FactsDestination.fromOrdinal(4)
    }
}
