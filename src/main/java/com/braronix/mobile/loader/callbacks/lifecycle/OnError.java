/*
 * Callback told of a failure, with a message and the throwable behind it.
 */
package com.braronix.mobile.loader.callbacks.lifecycle;

public interface OnError {
    void apply(String message, Throwable throwable);
}
