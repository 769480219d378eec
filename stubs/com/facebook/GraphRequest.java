/*
 * Stand-in for com.facebook.GraphRequest (Facebook SDK 4.x), as UserService uses it:
 * newMyFriendsRequest (GET /me/friends) with a GraphJSONArrayCallback, newMeRequest (GET /me) with a
 * GraphJSONObjectCallback, and setParameters ("fields"). Requests run through a GraphRequestBatch.
 * No network: the answers come from the identity that settings name. /me gives the token's user id
 * and zwibe.stub.facebook.name / zwibe.stub.facebook.email, limited to the requested "fields"
 * (id,name without them); /me/friends gives zwibe.stub.facebook.friends ("id:name,id:name", default
 * none) as [{"id","name"}]. A missing, expired or non-Facebook token answers with an error
 * (GraphResponse.getError() non-null) and a null JSON value, as the Graph API does.
 */
package com.facebook;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    static final String DEFAULT_NAME = "Test User";
    static final String DEFAULT_EMAIL = "test.user@example.com";

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final GraphJSONArrayCallback arrayCallback;
    private final GraphJSONObjectCallback objectCallback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, GraphJSONArrayCallback arrayCallback,
            GraphJSONObjectCallback objectCallback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.arrayCallback = arrayCallback;
        this.objectCallback = objectCallback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", callback, null);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /** Answers the request and hands the result to its callback on the calling thread. */
    GraphResponse executeAndCallBack() {
        GraphResponse response;
        Object json = null;
        FacebookRequestError error = checkToken();
        if (error == null) {
            try {
                json = "me".equals(graphPath) ? me() : friends();
            } catch (JSONException e) {
                error = new FacebookRequestError(-1, "JSONException", e.getMessage());
            }
        }
        response = new GraphResponse(this, error, json);
        Log.i(FacebookSdk.TAG, "GET /" + graphPath + " -> " + (error != null ? error : json));
        if (objectCallback != null) {
            objectCallback.onCompleted((JSONObject) json, response);
        }
        if (arrayCallback != null) {
            arrayCallback.onCompleted((JSONArray) json, response);
        }
        return response;
    }

    private FacebookRequestError checkToken() {
        if (accessToken == null || accessToken.getToken() == null) {
            return new FacebookRequestError(104, "OAuthException", "An access token is required to request this resource.");
        }
        if (!accessToken.getToken().startsWith("fb-")) {
            return new FacebookRequestError(190, "OAuthException", "Invalid OAuth access token.");
        }
        if (accessToken.isExpired()) {
            return new FacebookRequestError(190, "OAuthException", "Error validating access token: Session has expired.");
        }
        return null;
    }

    private JSONObject me() throws JSONException {
        String id = accessToken.getUserId() != null ? accessToken.getUserId() : accessToken.getToken().substring(3);
        String name = System.getProperty("zwibe.stub.facebook.name", DEFAULT_NAME);
        String email = System.getProperty("zwibe.stub.facebook.email", DEFAULT_EMAIL);
        int space = name.indexOf(' ');
        String firstName = space < 0 ? name : name.substring(0, space);
        String lastName = space < 0 ? "" : name.substring(space + 1);

        JSONObject all = new JSONObject();
        all.put("id", id);
        all.put("name", name);
        all.put("first_name", firstName);
        all.put("last_name", lastName);
        if (email.length() > 0) {
            all.put("email", email);
        }
        // age_range, link, locale, timezone, updated_time and verified are the same fixed values
        // for every user here, while the Graph API gives each user's own.
        all.put("age_range", new JSONObject().put("min", 21));
        all.put("link", "https://www.facebook.com/app_scoped_user_id/" + id + "/");
        all.put("locale", "en_US");
        all.put("timezone", 5.5);
        all.put("updated_time", "2017-01-01T00:00:00+0000");
        all.put("verified", true);

        String fields = parameters.getString("fields");
        if (fields == null || fields.trim().isEmpty()) {
            fields = "id,name";
        }
        JSONObject result = new JSONObject();
        // A requested field that is not in the table above is silently dropped, whereas the Graph
        // API answers a field that does not exist with an error.
        for (String field : fields.split(",")) {
            String key = field.trim();
            if (all.has(key)) {
                result.put(key, all.get(key));
            }
        }
        return result;
    }

    private JSONArray friends() throws JSONException {
        JSONArray data = new JSONArray();
        // The friend list comes only from this property, whereas the Graph API lists only those
        // friends who also use the app.
        String friends = System.getProperty("zwibe.stub.facebook.friends", "");
        for (String entry : friends.split(",")) {
            entry = entry.trim();
            if (entry.isEmpty()) {
                continue;
            }
            int colon = entry.indexOf(':');
            JSONObject friend = new JSONObject();
            friend.put("id", colon < 0 ? entry : entry.substring(0, colon).trim());
            friend.put("name", colon < 0 ? "" : entry.substring(colon + 1).trim());
            data.put(friend);
        }
        return data;
    }
}
