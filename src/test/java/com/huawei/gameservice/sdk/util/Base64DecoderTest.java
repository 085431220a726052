/*
 * Tests that Base64Decoder skips every character outside the alphabet, padding included, and drops
 * bits that do not fill a byte.
 */
package com.huawei.gameservice.sdk.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Base64DecoderTest {
    private static String text(String base64) {
        return new String(Base64Decoder.decode(base64), StandardCharsets.UTF_8);
    }

    @Test
    public void decodesAndSkipsCharactersOutsideTheAlphabet() {
        assertEquals("Many hands", text("TWFueSBoYW5kcw=="));
        assertEquals("Many hands", text("TWFu\r\neSB*o YW5k\u4e2dcw=="));
        // With every '=' skipped, "TWF" is 18 bits: two bytes "Ma", and the last 2 bits are
        // dropped.
        assertEquals("Ma", text("T=W=F="));
    }

    @Test
    public void dropsTheBitsOfALeftoverSingleCharacter() {
        // "TWFu" decodes to "Man"; the lone "T" is only 6 bits and yields nothing.
        assertEquals("Man", text("TWFuT"));
    }
}
