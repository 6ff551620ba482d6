/*
 * Callback that receives a loading task's progress as an integer.
 */
package com.braronix.mobile.loader.callbacks.lifecycle;

public interface OnProgress {
    void apply(int progress);
}
