/*
 * Stand-in for the HTTP client's request-builder types, named com.a.b.b.c_2.a_2.{a_3,c_3,d_2,e} in
 * the app's build (Ion's Builders.Any.{B,F,M,U}). Written from the callers (PostApi, UserApi,
 * BuyService, UserService, utils/BitmapDecoder); the one implementation is com.a.b.Request.
 *
 *   a_3  a request with no body yet:   g header, b(int) timeout, f query, i form field -> e,
 *        h multipart text / b(name,type,file) multipart file -> d_2, b(JsonObject) JSON body -> c_3,
 *        a() JsonObject, a(TypeToken) parsed type, c() Bitmap
 *   e    url-encoded form body:        i, a(), a(TypeToken)
 *   d_2  multipart body:               h, b(name,type,file), a(), a(TypeToken)
 *   c_3  JSON body:                    a(), a(TypeToken)
 * A null value given to f, i or h is left out; a null header value removes the header.
 */
package com.a.b.b;

import android.graphics.Bitmap;

import com.a.a.b.ResultFuture;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;

public interface c_2 {

    interface a_2 {

        /** A request without a body yet (Builders.Any.B). */
        interface a_3 {
            a_3 g(String name, String value);

            a_3 b(int timeoutMillis);

            a_3 f(String name, String value);

            e i(String name, String value);

            d_2 h(String name, String value);

            d_2 b(String name, String contentType, File file);

            c_3 b(JsonObject json);

            ResultFuture<JsonObject> a();

            <T> ResultFuture<T> a(TypeToken<T> type);

            ResultFuture<Bitmap> c();
        }

        /** A request with a JSON body (Builders.Any.F). */
        interface c_3 {
            ResultFuture<JsonObject> a();

            <T> ResultFuture<T> a(TypeToken<T> type);
        }

        /** A request with a multipart/form-data body (Builders.Any.M). */
        interface d_2 {
            d_2 h(String name, String value);

            d_2 b(String name, String contentType, File file);

            ResultFuture<JsonObject> a();

            <T> ResultFuture<T> a(TypeToken<T> type);
        }

        /** A request with a url-encoded form body (Builders.Any.U). */
        interface e {
            e i(String name, String value);

            ResultFuture<JsonObject> a();

            <T> ResultFuture<T> a(TypeToken<T> type);
        }
    }
}
