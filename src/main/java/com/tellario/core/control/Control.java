package com.tellario.core.control;

/**
 * A part with a life cycle: its host starts it before use and stops it at the end.
 */
public abstract class Control {

    /**
     * Protected, so subclasses and this package call these, not the program at large.
     */
    protected abstract void start() throws Exception;

    protected abstract void stop() throws Exception;
}
