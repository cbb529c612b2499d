package com.tellario.core.converter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

/**
 * Converts between objects and the platform's XML text, keeping the types of lists, maps, texts, numbers, booleans,
 * dates and nulls.
 */
public class XmlConverter {

    /**
     * One shared instance, given its permissions in the static block below before any use.
     */
    private static final XStream XSTREAM = new XStream();

    static {
        // Reads no types but those that the platform's texts carry: lists, maps, texts, numbers, booleans, dates, nulls
        // and arrays of them
        XSTREAM.addPermission(NoTypePermission.NONE);
        XSTREAM.addPermission(NullPermission.NULL);
        XSTREAM.addPermission(PrimitiveTypePermission.PRIMITIVES);
        XSTREAM.addPermission(ArrayTypePermission.ARRAYS);
        // A whole hierarchy is allowed, so any List or Map class passes, including the ArrayList
        // and LinkedHashMap that plain() writes.
        XSTREAM.allowTypeHierarchy(Collection.class);
        XSTREAM.allowTypeHierarchy(Map.class);
        XSTREAM.allowTypeHierarchy(Number.class);
        XSTREAM.allowTypeHierarchy(Date.class);
        // String is final, so allowing the type alone is enough.
        XSTREAM.allowTypes(new Class[] { String.class });
    }

    public static String convertObjectToXml(Object object) {
        // The plain copy is written, so List.of(1, 2) reads back as an ArrayList and a map as a
        // LinkedHashMap in the same order.
        return XSTREAM.toXML(plain(object));
    }

    public static Object convertXmlToObject(InputStream xml) {
        // Any type outside the permissions, such as a URL, raises ForbiddenClassException.
        return XSTREAM.fromXML(xml);
    }

    /**
     * Copies lists and maps of any kind (such as Arrays.asList or List.of, whose fields XStream can't reach) into
     * plain ones, with their order.
     */
    private static Object plain(Object value) {
        if (value instanceof Map<?, ?> map) {
            Map<Object, Object> copy = new LinkedHashMap<>();
            // Keys are copied as well, since a key can itself be a list or a map.
            map.forEach((key, entry) -> copy.put(plain(key), plain(entry)));
            return copy;
        }
        if (value instanceof Collection<?> collection) {
            List<Object> copy = new ArrayList<>();
            collection.forEach(entry -> copy.add(plain(entry)));
            return copy;
        }
        // Anything else is kept as it is, arrays included; a null stays null.
        return value;
    }
}
