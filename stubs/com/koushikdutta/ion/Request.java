/*
 * Stand-in for the HTTP client's request builder (Ion's IonRequestBuilder; the app names it only
 * through the interfaces Builders.Any.{B,F,M,U}). Written from the callers.
 *
 * What it does, over HttpURLConnection:
 * - method: GET for load(url), POST as soon as a body is set (setBodyParameter,
 *   setMultipartParameter, setMultipartFile, setJsonObjectBody), unless load(method, url) fixed
 *   the method;
 * - setHeader sets a header (null removes it); setTimeout sets the connect and read timeout
 *   (default 30 000 ms); addQuery appends a url-encoded query parameter;
 * - setBodyParameter: application/x-www-form-urlencoded (UTF-8) fields, repeated names allowed;
 * - setMultipartParameter and setMultipartFile: multipart/form-data parts, in call order; a file
 *   part carries filename=file.getName() and the given content type;
 * - setJsonObjectBody: application/json, the object's toString();
 * - a null value given to addQuery, setBodyParameter or setMultipartParameter is left out;
 * - asJsonObject() parses the response body as a JsonObject, as(TypeToken) with new Gson() into
 *   the token's type, asBitmap() decodes it with BitmapFactory;
 * - the HTTP status is not an error: the body of a 4xx/5xx answer (the error stream) is parsed the
 *   same way; only an I/O, timeout or parse failure reaches the callback, as
 *   onCompleted(exception, null).
 * The request starts on a background thread when asJsonObject(), as(TypeToken) or asBitmap() is
 * called.
 */
package com.koushikdutta.ion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.koushikdutta.async.future.ResultFuture;
import com.koushikdutta.ion.builder.Builders.Any.B;
import com.koushikdutta.ion.builder.Builders.Any.F;
import com.koushikdutta.ion.builder.Builders.Any.M;
import com.koushikdutta.ion.builder.Builders.Any.U;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class Request implements B, F, M, U {
    private static final Gson GSON = new Gson();

    private enum Body { NONE, FORM, MULTIPART, JSON }

    private final Context context;
    private final String explicitMethod;
    private final String url;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final List<String[]> query = new ArrayList<>();
    private final List<String[]> form = new ArrayList<>();
    private final List<Object[]> parts = new ArrayList<>();
    private JsonObject json;
    private Body body = Body.NONE;
    private int timeout = 30000;
    private boolean started;

    Request(Context context, String method, String url) {
        this.context = context;
        this.explicitMethod = method;
        this.url = url;
    }

    // ---- building ----

    @Override
    public Request setHeader(String name, String value) {
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
        return this;
    }

    @Override
    public Request setTimeout(int timeoutMillis) {
        this.timeout = timeoutMillis;
        return this;
    }

    @Override
    public Request addQuery(String name, String value) {
        if (value != null) {
            query.add(new String[] {name, value});
        }
        return this;
    }

    /** A url-encoded form field. */
    @Override
    public Request setBodyParameter(String name, String value) {
        setBody(Body.FORM);
        if (value != null) {
            form.add(new String[] {name, value});
        }
        return this;
    }

    @Override
    public Request setMultipartParameter(String name, String value) {
        setBody(Body.MULTIPART);
        if (value != null) {
            parts.add(new Object[] {name, value});
        }
        return this;
    }

    @Override
    public Request setMultipartFile(String name, String contentType, File file) {
        setBody(Body.MULTIPART);
        parts.add(new Object[] {name, contentType, file});
        return this;
    }

    @Override
    public Request setJsonObjectBody(JsonObject json) {
        setBody(Body.JSON);
        this.json = json;
        return this;
    }

    private void setBody(Body kind) {
        if (body != Body.NONE && body != kind) {
            throw new IllegalStateException("a request has one kind of body; it already has " + body);
        }
        body = kind;
    }

    // ---- starting ----

    @Override
    public ResultFuture<JsonObject> asJsonObject() {
        return start(new Parser<JsonObject>() {
            @Override
            public JsonObject parse(byte[] data, Charset charset) {
                JsonElement element = JsonParser.parseString(new String(data, charset));
                if (!element.isJsonObject()) {
                    throw new JsonParseException("response is not a JSON object: " + element);
                }
                return element.getAsJsonObject();
            }
        });
    }

    @Override
    public <T> ResultFuture<T> as(final TypeToken<T> type) {
        return start(new Parser<T>() {
            @Override
            public T parse(byte[] data, Charset charset) {
                return GSON.fromJson(new String(data, charset), type.getType());
            }
        });
    }

    @Override
    public ResultFuture<Bitmap> asBitmap() {
        // Each call fetches and decodes the image afresh; Ion's in-memory bitmap cache has no
        // counterpart here.
        return start(new Parser<Bitmap>() {
            @Override
            public Bitmap parse(byte[] data, Charset charset) throws IOException {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    throw new IOException("the response is not a decodable image: " + url);
                }
                return bitmap;
            }
        });
    }

    private interface Parser<T> {
        T parse(byte[] data, Charset charset) throws Exception;
    }

    private <T> ResultFuture<T> start(final Parser<T> parser) {
        if (started) {
            throw new IllegalStateException("this request was already started");
        }
        started = true;
        final ResultFuture<T> future = new ResultFuture<>(context);
        Ion.started();
        try {
            Ion.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        T value;
                        try {
                            Charset[] charset = {StandardCharsets.UTF_8};
                            byte[] data = fetch(charset);
                            value = parser.parse(data, charset[0]);
                        } catch (Exception e) {
                            future.complete(e, null);
                            return;
                        } catch (Throwable t) {
                            future.complete(new Exception(t), null);
                            return;
                        }
                        future.complete(null, value);
                    } finally {
                        Ion.finished();
                    }
                }
            });
        } catch (RuntimeException e) {
            Ion.finished();
            throw e;
        }
        return future;
    }

    // ---- the exchange ----

    private byte[] fetch(Charset[] charset) throws IOException {
        if (url == null) {
            throw new IOException("no URL");
        }
        String scheme = Uri.parse(url).getScheme();
        if (url.startsWith("/")) {
            return readLocal(new FileInputStream(url));
        }
        if ("file".equalsIgnoreCase(scheme)) {
            return readLocal(new FileInputStream(Uri.parse(url).getPath()));
        }
        if ("content".equalsIgnoreCase(scheme) || "android.resource".equalsIgnoreCase(scheme)) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(url));
            if (in == null) {
                throw new IOException("cannot open " + url);
            }
            return readLocal(in);
        }
        return exchange(charset);
    }

    private static byte[] readLocal(InputStream in) throws IOException {
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private byte[] exchange(Charset[] charset) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl()).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setInstanceFollowRedirects(true);
            // Responses are never cached or revalidated here, where Ion keeps an HTTP response
            // cache by default.
            conn.setUseCaches(false);
            String method = explicitMethod != null ? explicitMethod : (body == Body.NONE ? "GET" : "POST");
            conn.setRequestMethod(method);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] payload = null;
            String contentType = null;
            switch (body) {
                case FORM:
                    payload = formBody();
                    contentType = "application/x-www-form-urlencoded";
                    break;
                case MULTIPART:
                    String boundary = "----------" + UUID.randomUUID().toString().replace("-", "");
                    payload = multipartBody(boundary);
                    contentType = "multipart/form-data; boundary=" + boundary;
                    break;
                case JSON:
                    payload = (json == null ? "null" : json.toString()).getBytes(StandardCharsets.UTF_8);
                    contentType = "application/json";
                    break;
                default:
                    if (!"GET".equals(method) && !"HEAD".equals(method) && !"DELETE".equals(method)) {
                        payload = new byte[0];
                    }
            }
            if (payload != null) {
                if (contentType != null && !headers.containsKey("Content-Type")) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(payload);
                } finally {
                    out.close();
                }
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            charset[0] = charsetOf(conn.getContentType());
            if (in == null) {
                return new byte[0];
            }
            try {
                return readAll(in);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private String fullUrl() throws IOException {
        if (query.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        int hash = url.indexOf('#');
        String fragment = "";
        if (hash >= 0) {
            fragment = sb.substring(hash);
            sb.setLength(hash);
        }
        char sep = sb.indexOf("?") >= 0 ? '&' : '?';
        for (String[] pair : query) {
            sb.append(sep).append(enc(pair[0])).append('=').append(enc(pair[1]));
            sep = '&';
        }
        return sb.append(fragment).toString();
    }

    private byte[] formBody() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Iterator<String[]> it = form.iterator(); it.hasNext(); ) {
            String[] pair = it.next();
            sb.append(enc(pair[0])).append('=').append(enc(pair[1]));
            if (it.hasNext()) {
                sb.append('&');
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object[] part : parts) {
            out.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
            String name = quote((String) part[0]);
            if (part.length == 2) {
                out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(((String) part[1]).getBytes(StandardCharsets.UTF_8));
            } else {
                File file = (File) part[2];
                String type = part[1] != null ? (String) part[1] : "application/octet-stream";
                out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                        + quote(file.getName()) + "\"\r\nContent-Type: " + type + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(readLocal(new FileInputStream(file)));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static String quote(String s) {
        return s.replace("\"", "%22").replace("\r", "%0D").replace("\n", "%0A");
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String p = param.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (RuntimeException ignored) {
                        // unknown charset: keep UTF-8
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
