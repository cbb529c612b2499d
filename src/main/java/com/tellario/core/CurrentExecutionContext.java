package com.tellario.core;

import java.util.Map;

/**
 * The context of the calling thread: the account and the software that it works in. The program that uses the
 * library sets it; while none is set, {@link #getContextData()} is null.
 */
public class CurrentExecutionContext {

    public static final String ACTIVE_ACCOUNT_ID = "activeAccountId";
    public static final String CURRENT_SOFTWARE_ID = "currentSoftwareId";

    /**
     * Each thread sees only its own map. A pooled thread keeps it until it is set to null, so
     * callers clear it in a finally block.
     */
    private static final ThreadLocal<Map<String, Object>> CONTEXT_DATA = new ThreadLocal<>();

    public static Map<String, Object> getContextData() {
        return CONTEXT_DATA.get();
    }

    /**
     * Sets the calling thread's context, with its {@link #ACTIVE_ACCOUNT_ID} and {@link #CURRENT_SOFTWARE_ID}; null
     * clears it.
     */
    public static void setContextData(Map<String, Object> contextData) {
        CONTEXT_DATA.set(contextData);
    }

    /**
     * This needs a context. With none set, getContextData() is null and this throws
     * NullPointerException; the same holds for currentSoftwareId.
     */
    public static Object activeAccountId() {
        return getContextData().get(ACTIVE_ACCOUNT_ID);
    }

    public static Object currentSoftwareId() {
        return getContextData().get(CURRENT_SOFTWARE_ID);
    }
}
