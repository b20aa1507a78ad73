/*
 * Version compares dotted parts as numbers. "02" equals "2" and ranks below "10", a longer version
 * outranks its own prefix, and 5.1.02 outranks Version(null).
 */
package com.lorsavan.utils

import org.junit.Assert.assertTrue
import org.junit.Test

class VersionTest {
    @Test
    fun comparesPartsAsNumbers() {
        assertTrue(Version("5.1.02") < Version("5.1.10"))
        assertTrue(Version("5.1.02") > Version("5.1"))
        assertTrue(Version("5.1.02").compareTo(Version("5.1.2")) == 0)
        assertTrue(Version("5.1.02") > Version(null))
    }
}
