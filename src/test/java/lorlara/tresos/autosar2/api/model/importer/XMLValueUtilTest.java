/*
 * Checks the integer parsing of XMLValueUtil. A leading 0 means octal, 0x or 0X means hex, and 0b
 * or 0B means binary. Surrounding blanks are ignored, and text that does not fit its base throws
 * NumberFormatException.
 */
package lorlara.tresos.autosar2.api.model.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class XMLValueUtilTest {

    @Test
    void parsesDecimalOctalHexAndBinary() {
        assertEquals(Long.valueOf(42), XMLValueUtil.parseLong(" 42 "));
        // 017 is octal: 1×8+7 = 15.
        assertEquals(Long.valueOf(15), XMLValueUtil.parseLong("017"));
        assertEquals(Long.valueOf(31), XMLValueUtil.parseLong("0x1F"));
        assertEquals(Long.valueOf(5), XMLValueUtil.parseLong("0B101"));
        assertEquals(Long.valueOf(0), XMLValueUtil.parseLong("0"));
        // Eighteen hex F digits are 2^72−1, too large for a long.
        assertEquals(new BigInteger("4722366482869645213695"), XMLValueUtil.parseBigInteger("0xFFFFFFFFFFFFFFFFFF"));
        assertEquals(BigInteger.valueOf(8), XMLValueUtil.parseBigInteger("010"));
        assertEquals(BigInteger.valueOf(6), XMLValueUtil.parseBigInteger("0b110"));
    }

    @Test
    void unparsableIntegerThrows() {
        assertThrows(NumberFormatException.class, () -> XMLValueUtil.parseLong("0x"));
        // 8 is no octal digit, and 0x has no digits at all.
        assertThrows(NumberFormatException.class, () -> XMLValueUtil.parseLong("08"));
        assertThrows(NumberFormatException.class, () -> XMLValueUtil.parseBigInteger("12a"));
    }

}
