/*
 * ResultCallback whose result and completion hooks both do nothing, not even calling super.
 */
package com.zalrolio.zwibe.service;

import com.zalrolio.zwibe.utils.ResultCallback;

public class NoOpCallback<T> extends ResultCallback<T> {

    @Override
    public void onResult(T result) {

    }

    @Override
    public void onDone(boolean result) {

    }
}
