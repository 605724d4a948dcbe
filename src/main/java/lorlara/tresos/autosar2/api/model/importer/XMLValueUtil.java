package lorlara.tresos.autosar2.api.model.importer;

import java.math.BigInteger;

/**
 * General utility methods.
 */
public final class XMLValueUtil {

    private XMLValueUtil() {
    }

    /**
     * Parses an integer according to AUTOSAR specification. An AUTOSAR integer
     * can be decimal or starting with either 0, 0x, 0X, 0b or 0B.
     * 
     * @param s
     *            String representation of the integer.
     * @return Long value represented by the string
     * @throws NumberFormatException
     *             if s is not parsable.
     */
    public static Long parseLong(String s) {
        s = s.trim();
        if (s.startsWith("0") && s.length() > 1) {
            switch (s.charAt(1)) {
            case 'x':
            case 'X':
                return Long.valueOf(s.substring(2), 16);
            case 'b':
            case 'B':
                return Long.valueOf(s.substring(2), 2);
            default:
                return Long.valueOf(s.substring(1), 8);
            }
        } else {
            return Long.valueOf(s);
        }
    }

    /**
     * Parses an integer according to AUTOSAR specification as BigInteger. An
     * AUTOSAR integer can be decimal or starting with either 0, 0x, 0X, 0b or
     * 0B.
     * 
     * @param s
     *            String representation of the integer.
     * @return BigInteger value represented by the string
     * @throws NumberFormatException
     *             if s is not parsable.
     */
    public static BigInteger parseBigInteger(String s) {
        s = s.trim();
        if (s.startsWith("0") && s.length() > 1) {
            switch (s.charAt(1)) {
            case 'x':
            case 'X':
                return new BigInteger(s.substring(2), 16);
            case 'b':
            case 'B':
                return new BigInteger(s.substring(2), 2);
            default:
                return new BigInteger(s.substring(1), 8);
            }
        } else {
            return new BigInteger(s);
        }
    }

}
