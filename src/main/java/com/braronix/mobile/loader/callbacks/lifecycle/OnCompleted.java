/*
 * Callback with no arguments, run when a loading task has finished.
 */
package com.braronix.mobile.loader.callbacks.lifecycle;

public interface OnCompleted {
    void apply();
}
