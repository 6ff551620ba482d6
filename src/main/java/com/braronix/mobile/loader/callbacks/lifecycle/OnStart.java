/*
 * Callback with no arguments, run when a loading task begins.
 */
package com.braronix.mobile.loader.callbacks.lifecycle;

public interface OnStart {
    void apply();
}
