/*
 * Worked comparisons: 1 < 10 in the third part, 10 > 9 in the second, a missing part equals 0, and
 * a single-part build number beats 38.
 */
package com.renbera

import com.renbera.helpers.DotVersion
import org.junit.Assert.assertEquals
import org.junit.Test

class DotVersionTest {

    @Test
    fun versionsComparePartByPartAsNumbers() {
        assertEquals(-1, DotVersion("38.0.1").compareTo(DotVersion("38.0.10")))
        assertEquals(1, DotVersion("2.10").compareTo(DotVersion("2.9")))
        assertEquals(0, DotVersion("38.0").compareTo(DotVersion("38.0.0")))
        assertEquals(1, DotVersion(1611687338).compareTo(DotVersion("38.0.1")))
    }
}
