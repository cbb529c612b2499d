package com.tellario.core.converter;

import java.io.IOException;
import java.io.InputStream;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Converts between objects and the platform's free JSON text. Whole numbers read back as {@link Long}.
 */
public class FreeJsonConverter {

    /**
     * Without USE_LONG_FOR_INTS, small numbers would read back as Integer. With it, 3 comes back
     * as 3L.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().enable(DeserializationFeature.USE_LONG_FOR_INTS);

    public static String convertObjectToJson(Object object) throws IOException {
        return MAPPER.writeValueAsString(object);
    }

    public static <T> T convertJsonToObject(InputStream json, Class<T> type) throws IOException {
        return MAPPER.readValue(json, type);
    }
}
