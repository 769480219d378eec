/*
 * Stand-in for com.facebook.GraphResponse (Facebook SDK 4.x). UserService only calls getError() and
 * compares it with null; a non-null error means the Graph request
 * failed (see GraphRequest for when that happens).
 */
package com.facebook;

public class GraphResponse {

    private final FacebookRequestError error;
    private final Object json;

    GraphResponse(GraphRequest request, FacebookRequestError error, Object json) {
        this.error = error;
        this.json = json;
    }

    /** getError: null on success. */
    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: " + (error != null ? error : json) + "}";
    }
}
