/*
 * Stand-in for com.facebook.GraphResponse (Facebook SDK 4.x), obfuscated as r. UserService only
 * calls a() = getError() and compares it with null; a non-null error means the Graph request
 * failed (see GraphRequest for when that happens).
 */
package com.facebook;

public class r {

    private final FacebookRequestError error;
    private final Object json;

    r(GraphRequest request, FacebookRequestError error, Object json) {
        this.error = error;
        this.json = json;
    }

    /** getError: null on success. */
    public FacebookRequestError a() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: " + (error != null ? error : json) + "}";
    }
}
