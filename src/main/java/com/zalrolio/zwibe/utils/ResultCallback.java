package com.zalrolio.zwibe.utils;

/**
 * A callback that is called once a result is available.
 */
public abstract class ResultCallback<T> {

    /**
     * Does nothing by default. Only onResult must be implemented.
     */
    public void onDone(boolean isDone) {

    }

    public abstract void onResult(T result);
}
