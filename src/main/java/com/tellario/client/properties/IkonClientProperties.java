package com.tellario.client.properties;

/**
 * The client's own settings, read from the JVM's system properties.
 */
public class IkonClientProperties {

    /**
     * The folder that downloaded resources are written into: the setting {@code ikon.resource.directory}, else the
     * JVM's temp folder.
     */
    public String getResourceDirectory() {
        // This is read on each call, so a setting changed at run time applies to the next
        // download.
        return System.getProperty("ikon.resource.directory", System.getProperty("java.io.tmpdir"));
    }
}
