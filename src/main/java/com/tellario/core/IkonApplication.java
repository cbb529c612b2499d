package com.tellario.core;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The application that the library runs in: one instance, which hands out its log.
 */
public class IkonApplication {

    /**
     * Created when the class loads. The private constructor keeps it the only instance.
     */
    private static final IkonApplication INSTANCE = new IkonApplication();

    private final Log log = LogFactory.getLog(IkonApplication.class);

    private IkonApplication() {
    }

    public static IkonApplication getInstance() {
        return INSTANCE;
    }

    public Log getLog() {
        return log;
    }
}
