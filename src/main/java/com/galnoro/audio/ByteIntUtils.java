/*
 * Converts between an int and its four bytes in little-endian order, least significant byte first.
 * The speex recorder and player use it for each frame's length prefix.
 */
package com.galnoro.audio;

public class ByteIntUtils {
    public static byte[] intToByte(int number) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (number & 0xFF);
        bytes[1] = (byte) ((number & 0xFF00) >> 8);
        bytes[2] = (byte) ((number & 0xFF0000) >> 16);
        bytes[3] = (byte) ((number & 0xFF000000) >> 24);

        return bytes;
    }

    public static int bytesToInt(byte[] bytes) {
        // For example, the bytes 0x10, 0x01, 0, 0 give 0x0110, which is 272.
        int number = bytes[0] & 0xFF;
        number |= ((bytes[1] << 8) & 0xFF00);
        number |= ((bytes[2] << 16) & 0xFF0000);
        number |= ((bytes[3] << 24) & 0xFF000000);

        return number;
    }
}
