/*
 * Formats bytes as space-separated two-digit hex, so {0x5A, -1} gives "5A FF"; null or empty input
 * gives an empty string.
 */
package com.obvelia.app.car;

public final class HexUtils
{
    public static String toHexString(byte data[])
    {
        StringBuilder builder = new StringBuilder();
        if(data != null)
            for(byte b : data)
                builder.append(String.format("%02X ", b));
        return builder.toString().trim();
    }
}
