/*
 * Converts bytes to and from Base64 text using the standard alphabet and '=' padding. encode packs
 * every three input bytes into four alphabet characters and adds a newline after each 72 input
 * bytes. decode strips those newlines, sizes its buffer from the text length minus padding, and
 * unpacks each four characters back into three bytes. Both directions index one 64-character
 * alphabet, so charSet and encodeData must keep the same order.
 */
package hu.dalronor.app;

import android.text.TextUtils;
import android.util.Log;

public class Base64 {
    /**
     * A character's position in this string is its 6-bit value; decode finds it with indexOf.
     */
    private static String charSet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static byte[] encodeData = new byte[64];

    static {
        for (int i = 0; i < encodeData.length; i++) {
            encodeData[i] = (byte) charSet.charAt(i);
        }
    }

    private Base64() {
    }

    public static String encode(final String str) {
        // Null or empty input comes back unchanged instead of being encoded.
        if (!TextUtils.isEmpty(str)) {
            return encode(str.getBytes());
        }

        return str;
    }

    public static String encode(final byte in[]) {
        return encode(in, 0, in.length);
    }

    public static String encode(final byte in[], final int iOff, final int iLen) {
        // Reserves four characters per started group of three bytes, plus one newline per full 72
        // input bytes; e.g. 100 bytes give 34 * 4 + 1 = 137.
        final int oDataLen = (iLen + 2) / 3 * 4 + (iLen / 72);

        final byte out[] = new byte[oDataLen];

        int ip = iOff;
        final int iEnd = iOff + iLen;
        int op = 0;
        int i0 = 0;
        int i1 = 0;
        int o0;
        int nextStepCounter = 0;
        int lineLength = 0;

        // Each byte emits one character, and every third byte emits two; "Man" (77, 97, 110) gives
        // the values 19, 22, 5 and 46, which is "TWFu".
        while (ip < iEnd) {
            i0 = in[ip++];
            o0 = i0 >> 2 & 0x3f;

            switch (++nextStepCounter) {
                case 1:
                    out[op++] = encodeData[o0];
                    break;
                case 2:
                    out[op++] = encodeData[(i1 << 4 & 0x30) | (i0 >> 4 & 0x0f)];
                    break;
                case 3:
                    out[op++] = encodeData[(i1 << 2 & 0x3c) | (i0 >> 6 & 0x03)];
                    out[op++] = encodeData[i0 & 0x3f];
                    nextStepCounter = 0;
                    break;
            }

            // The next step needs the low bits of this byte.
            i1 = i0;

            // a line break after every 72 input bytes
            if (++lineLength >= 72) {
                out[op++] = 10;
                lineLength = 0;
            }
        }

        // One leftover byte puts its low 2 bits into a character followed by "=="; two leftover
        // bytes put the low 4 bits of the second into a character followed by "=".
        switch (nextStepCounter) {
            case 1:
                out[op++] = encodeData[(i1 << 4 & 0x30)];
                out[op++] = (byte) '=';
                out[op++] = (byte) '=';
                break;
            case 2:
                out[op++] = encodeData[(i1 << 2 & 0x3c)];
                out[op++] = (byte) '=';
                break;
        }

        return new String(out);
    }

    public static byte[] decode(String etext) {
        // encode inserts line breaks; they carry no data.
        etext = etext.replace("\n", "");
        int eol = 0;

        if (etext.endsWith("=")) {
            eol++;
        }
        if (etext.endsWith("==")) {
            eol++;
        }

        // Rounds the length up to whole groups of four and subtracts the padding; e.g. "TWE="
        // gives (4 + 3) / 4 * 3 - 1 = 2 bytes.
        final int dataLen = ((etext.length() + 3) / 4 * 3) - eol;

        final byte[] data = new byte[dataLen];

        int dp = 0;
        try {
            for (int i = 0; i < etext.length(); ++i) {
                final int base64Code = charSet.indexOf((int) etext.charAt(i));
                if (base64Code == -1) {
                    // Decoding stops at the first character outside the alphabet, including '=';
                    // later bytes stay zero.
                    return data;
                }
                // Each character adds 6 bits: position 0 fills the top of a byte, positions 1 and
                // 2 split across the current and next byte, and position 3 completes the byte.
                switch (i % 4) {
                    case 0: {
                        data[dp] = (byte) (base64Code << 2);
                        break;
                    }
                    case 1: {
                        data[dp] |= (byte) ((base64Code >> 4) & 0x3);
                        data[++dp] = (byte) (base64Code << 4);
                        break;
                    }
                    case 2: {
                        data[dp] |= (byte) ((base64Code >> 2) & 0xF);
                        data[++dp] = (byte) (base64Code << 6);
                        break;
                    }
                    case 3: {
                        data[dp++] |= (byte) (base64Code & 0x3F);
                        break;
                    }
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.e("", "", e);
        }

        return data;
    }
}
