/*
 * Converts between text and hexadecimal: characters to four hex digits, pairs of digit or hex
 * characters to packed bytes, and bytes back to two hex characters each, all through the shared
 * hexChar table.
 */
package utils;

public class Hex {

    /**
     * Writes each char as the four uppercase hex digits of its 16-bit value, high nibble first, so
     * "A" gives "0041".
     */
    public static String displayHexString(String s) {
        StringBuilder sb = new StringBuilder(Math.max(0, s.length() * 5 - 1));
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            sb.append(hexChar[(c >>> 12) & 0xF]);
            sb.append(hexChar[(c >>> 8) & 0xF]);
            sb.append(hexChar[(c >>> 4) & 0xF]);
            sb.append(hexChar[(c) & 0xF]);
        }
        return sb.toString();
    }

    static final char[] hexChar = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Packs two digit characters per byte after subtracting '0', the first in the low nibble and
     * the second in the high one, so "12" gives 0x21. An odd final character fills only the low
     * nibble.
     */
    public byte[] AsciiToHex(String p_str) {
        byte[] v_valorearray = new byte[p_str.length() / 2 + p_str.length() % 2];
        int j = 0;
        for (int i = 0; i < p_str.length(); i++) {
            byte v_valor1 = (byte) (p_str.charAt(i++) - 0x30);//48
            byte v_valor2 = 0;
            if (i < p_str.length()) {
                v_valor2 = (byte) (p_str.charAt(i) - 0x30);
            }
            v_valorearray[j++] = (byte) (v_valor1 | v_valor2 << 4);
        }

        return v_valorearray;
    }

    /**
     * Meant for values 0 to 15, which index the table.
     */
    public char HexToChar(byte valor) {
        //verifica o byte cadastrado no array para saber a letra equivalente
        return hexChar[valor];
    }

    /**
     * Emits two hex characters per byte, high nibble then low, so 0x1F gives "1F".
     */
    public String HexToAscii(byte[] p_bytes) {
        String v_result = "";
        for (int i = 0; i < p_bytes.length; i++) {
            char v_valor1 = HexToChar((byte) ((p_bytes[i] & 0xF0) >> 4));
            char v_valor2 = HexToChar((byte) (p_bytes[i] & 0x0F));

            v_result += v_valor1;
            v_result += v_valor2;
        }
        return v_result;
    }

    /**
     * Reads hex text two characters per byte, the first as the high nibble. After uppercasing,
     * letters A to F lose 0x37 to become 10 to 15 and other characters lose 0x30, so "1f" gives
     * 0x1F.
     */
    public byte[] AsciiToHexa(String p_str) {
        byte[] v_valorearray = new byte[p_str.length() / 2];
        p_str = p_str.toUpperCase();
        int j = 0;
        for (int i = 0; i < p_str.length(); i++) {
            byte v_valor = 0x30;
            if ((p_str.charAt(i) >= 0x41) && (p_str.charAt(i) <= 0x46)) {
                v_valor = 0x37;
            }
            byte v_valor1 = (byte) (p_str.charAt(i++) - v_valor);

            v_valor = 0x30;
            if ((p_str.charAt(i) >= 0x41) && (p_str.charAt(i) <= 0x46)) {
                v_valor = 0x37;
            }
            byte v_valor2 = (byte) (p_str.charAt(i) - v_valor);
            v_valorearray[j++] = (byte) ((v_valor1 << 4) & 0xF0 | v_valor2);
        }

        return v_valorearray;
    }
}
