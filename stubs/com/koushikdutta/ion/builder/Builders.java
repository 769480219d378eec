/*
 * Stand-in for Ion's request-builder types Builders.Any.{B,F,M,U}. Written from the callers
 * (PostApi, UserApi, BuyService, UserService, utils/BitmapDecoder); the one implementation is
 * com.koushikdutta.ion.Request.
 *
 *   B  a request with no body yet:   setHeader, setTimeout, addQuery, setBodyParameter -> U,
 *      setMultipartParameter / setMultipartFile -> M, setJsonObjectBody -> F,
 *      asJsonObject, as(TypeToken), asBitmap
 *   U  url-encoded form body:        setBodyParameter, asJsonObject, as(TypeToken)
 *   M  multipart body:               setMultipartParameter, setMultipartFile, asJsonObject, as(TypeToken)
 *   F  JSON body:                    asJsonObject, as(TypeToken)
 * A null value given to addQuery, setBodyParameter or setMultipartParameter is left out; a null
 * header value removes the header.
 */
package com.koushikdutta.ion.builder;

import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.ResultFuture;

import java.io.File;

public interface Builders {

    interface Any {

        /** A request without a body yet (Builders.Any.B). */
        interface B {
            B setHeader(String name, String value);

            B setTimeout(int timeoutMillis);

            B addQuery(String name, String value);

            U setBodyParameter(String name, String value);

            M setMultipartParameter(String name, String value);

            M setMultipartFile(String name, String contentType, File file);

            F setJsonObjectBody(JsonObject json);

            /**
             * Returns ResultFuture here, whereas Ion's builders return its own ResponseFuture
             * type.
             */
            ResultFuture<JsonObject> asJsonObject();

            <T> ResultFuture<T> as(TypeToken<T> type);

            ResultFuture<Bitmap> asBitmap();
        }

        /** A request with a JSON body (Builders.Any.F). */
        interface F {
            ResultFuture<JsonObject> asJsonObject();

            <T> ResultFuture<T> as(TypeToken<T> type);
        }

        /** A request with a multipart/form-data body (Builders.Any.M). */
        interface M {
            M setMultipartParameter(String name, String value);

            M setMultipartFile(String name, String contentType, File file);

            ResultFuture<JsonObject> asJsonObject();

            <T> ResultFuture<T> as(TypeToken<T> type);
        }

        /** A request with a url-encoded form body (Builders.Any.U). */
        interface U {
            U setBodyParameter(String name, String value);

            ResultFuture<JsonObject> asJsonObject();

            <T> ResultFuture<T> as(TypeToken<T> type);
        }
    }
}
