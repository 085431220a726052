/*
 * Decodes standard Base64 text to bytes in two passes. The first pass counts characters that map
 * to a 6-bit value to size the output; the second packs those values into bytes through an int bit
 * buffer. Characters outside the table, including '=', whitespace and anything above 255, are
 * skipped instead of rejected.
 */
package com.huawei.gameservice.sdk.util;

public final class Base64Decoder {
    /**
     * Character to encode table.
     */
    private static char[] encodeTable =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
                    .toCharArray();
    /**
     * Character to decode table.
     */
    private static byte[] decodeTable = new byte[256];

    static {
        // Character to decode table.
        for (int i = 0; i < decodeTable.length; ++i) {
            // -1 marks every char value that is not a Base64 digit, '=' included, so both passes
            // skip it.
            decodeTable[i] = -1;
        }

        // Letters map to 0-25 and 26-51, digits to 52-61, then '+' and '/' to 62 and 63; for
        // example 'a' gives 26 and '0' gives 52.
        for (int i = 'A'; i <= 'Z'; ++i) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'a'; i <= 'z'; ++i) {
            decodeTable[i] = (byte) (i + 26 - 'a');
        }

        for (int i = '0'; i <= '9'; ++i) {
            decodeTable[i] = (byte) (i + 52 - '0');
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    /**
     * Decode the specified String to a byte array.
     * 
     * @param text
     *            the Base64 encoded text.
     * @return byte array.
     */
    public static byte[] decode(String text) {
        int length = text.length();
        for (int i = 0; i < text.length(); ++i) {
            // Chars above 255 would index past the 256-entry table, so they are counted out before
            // the lookup.
            if (text.charAt(i) > 255) {
                --length;
                continue;
            }

            if (decodeTable[text.charAt(i)] < 0) {
                --length;
            }
        }

        // Every 4 digits carry 24 bits, which is 3 bytes. A leftover of 2 digits (12 bits) adds 1
        // byte, 3 digits (18 bits) add 2, and 1 digit (6 bits) adds none; e.g. "TWE" has 3 digits
        // and gives 0*3+2 = 2 bytes.
        int estSize = length / 4 * 3;
        if (length % 4 == 3) {
            estSize += 2;
        }

        if (length % 4 == 2) {
            ++estSize;
        }

        byte[] buf = new byte[estSize];
        int bufPos = 0;
        int bitWorkSpace = 0;
        int numBits = 0;
        for (int i = 0; i < text.length(); ++i) {
            byte tranBits = text.charAt(i) > 255
                    ? -1 : decodeTable[text.charAt(i)];

            if (tranBits >= 0) {
                numBits += 6;
                // Let the bitWorkSpace = (bitWorkSpace << 6) | tranBits.
                bitWorkSpace = (bitWorkSpace << 6) | (int) tranBits;
                if (numBits >= 8) {
                    numBits -= 8;
                    // Tracing "TWE": T=19 and W=22 make 12 bits, so bits 11..4 are emitted as 0x4D
                    // and 4 bits are kept. E=4 brings the total to 10, so bits 9..2 are emitted as
                    // 0x61; the byte cast drops everything above.
                    buf[bufPos] = (byte) (bitWorkSpace >> numBits);
                    ++bufPos;
                }
            }
        }

        if (bufPos != buf.length) {
            return new byte[0];
        }

        return buf;
    }

}
