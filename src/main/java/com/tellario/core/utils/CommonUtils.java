/*
 * Small helpers: strcat joins the string forms of its values, and getZippedContent gives the GZIP
 * bytes of UTF-8 text.
 */
package com.tellario.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class CommonUtils {

    /**
     * Joins the text of the given values.
     */
    public static String strcat(Object... values) {
        StringBuilder text = new StringBuilder();
        for (Object value : values) {
            text.append(value);
        }
        return text.toString();
    }

    /**
     * Gives the GZIP-compressed UTF-8 bytes of the content.
     */
    public static byte[] getZippedContent(String content) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the GZIP stream writes its trailer, so the bytes are read only after the try
        // block has ended.
        try (GZIPOutputStream zip = new GZIPOutputStream(bytes)) {
            zip.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
