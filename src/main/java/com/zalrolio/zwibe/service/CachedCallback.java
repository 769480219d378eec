/*
 * Adapter from Ion's onCompleted(exception, result) to the abstract onSuccess and onFailure. With
 * caching on, each successful result is saved as Gson JSON in CacheStore under cacheKey. If a
 * request fails while the device is offline, the cached value, or the fallback if the cache gives
 * null, is passed to onSuccess, and then onFailure(true) is still called. If a request fails while
 * the device is online, the error is logged and onFailure(false) is called without any onSuccess.
 * Both failure paths show a toast.
 */
package com.zalrolio.zwibe.service;

import android.util.Log;

import com.zalrolio.zwibe.ZwibeApplication;
import com.zalrolio.zwibe.db.CacheStore;
import com.zalrolio.zwibe.utils.ToastHelper;
import com.google.gson.Gson;
import com.koushikdutta.async.future.FutureCallback;

import java.lang.reflect.Type;

public abstract class CachedCallback<T> implements FutureCallback<T> {
    boolean cacheEnabled = false;
    private T fallback;
    private Type type;
    String cacheKey;

    public abstract void onSuccess(T result);

    public abstract void onFailure(boolean isNetworkError);

    /**
     * Caching off: an offline failure calls only onFailure(true).
     */
    public CachedCallback() {
        this.cacheEnabled = false;
    }

    /**
     * The Type is needed because T is erased at runtime, and Gson must know the concrete type to
     * parse the cached JSON back.
     */
    public CachedCallback(String cacheKey, Type type, T fallback) {
        this.type = type;
        this.fallback = fallback;
        this.cacheEnabled = true;
        this.cacheKey = cacheKey;
    }

    private T loadFromCache() {
        CacheStore store = CacheStore.getInstance(ZwibeApplication.getInstance());
        String json = store.getValue(cacheKey);
        Gson gson = ZwibeApplication.getInstance().getGson();
         return gson.fromJson(json,type);
    }


    @Override
    public void onCompleted(Exception e, T result) {
      if (e != null) {
          boolean networkConnected = ZwibeApplication.getInstance().getSession().isConnected();
          boolean isNetworkError = true;
          if (networkConnected == false) {
              ToastHelper.show("Oops! something went wrong, Please connect to internet and try again", ZwibeApplication.getCurrentActivity(), true);
              if (cacheEnabled) {
                  T cached = loadFromCache();
                  // A null from the cache is replaced by the fallback, which can itself be null.
                  // The subclass then receives onSuccess followed by onFailure for the same
                  // request.
                  if (cached != null) {
                      onSuccess(cached);
                  } else {
                      onSuccess(fallback);
                  }
              }
          } else {
              Log.e("CustomError", "custom error for cache key = " + cacheKey, e);
              ToastHelper.show("Oops! something went wrong, Please try again", ZwibeApplication.getCurrentActivity(), true);
              isNetworkError = false;
          }
          onFailure(isNetworkError);
      }  else {
          // The result is serialized before onSuccess runs, so changes the subclass makes to it in
          // onSuccess are not saved to the cache.
          if (cacheEnabled) {
              Gson gson = ZwibeApplication.getInstance().getGson();
              String json = gson.toJson(result);
              CacheStore store = CacheStore.getInstance(ZwibeApplication.getInstance());
              store.putValue(cacheKey,json);
          }
          onSuccess(result);
      }
    }
}
