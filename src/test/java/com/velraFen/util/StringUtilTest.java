/*
 * Checks that StringUtil.compareVersion is true when the first version is at least the second,
 * comparing dot-separated parts as numbers.
 */
package com.velraFen.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class StringUtilTest {

    @Test
    void compareVersionComparesNumbersLeftToRight() {
        assertTrue(StringUtil.compareVersion("4.3.0", "4.3.0"));
        assertTrue(StringUtil.compareVersion("4.10.0", "4.3.0"));
        // "6" passes against "6.0.0", so missing trailing parts do not make a version lower.
        assertTrue(StringUtil.compareVersion("6", "6.0.0"));
        assertFalse(StringUtil.compareVersion("4.2.9", "4.3.0"));
        assertFalse(StringUtil.compareVersion("5.9.9", "6.0.0"));
    }
}
