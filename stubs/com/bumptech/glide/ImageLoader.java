/*
 * Part of the stand-in image loader (Glide 3, see Glide.java): the engine behind every request.
 * The app never names this type.
 *
 * into(view): on the main thread. The view is bound to this request (a newer request for the same
 * view makes the older one stale: it is skipped and its result dropped). A null model shows the
 * placeholder and reports onException(null, ...). A memory-cache hit is delivered at once
 * (isFromMemoryCache = true). Otherwise the placeholder (or nothing) is shown and the work goes to a
 * background thread: fetch (http/https over HttpURLConnection through the disk cache; files;
 * content:, file: and android.resource: Uris through the ContentResolver; resource ids, where an XML
 * drawable is drawn into a bitmap), decode with BitmapFactory sampled down towards the request's
 * size, apply the transformations, keep the result in the memory cache, and post the delivery to
 * the main looper. Delivery calls the listener and, unless it answered true, sets the image: a
 * GlideBitmapDrawable, or in bitmap mode setImageBitmap. A failure
 * leaves the placeholder. A result whose Activity or Fragment has gone is dropped.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class ImageLoader {
    /** Glide 3's default disk cache size. */
    static final int DEFAULT_DISK_CACHE_SIZE = 250 * 1024 * 1024;

    private static ImageLoader instance;

    private static final Object PENDING_LOCK = new Object();
    private static int pending;

    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(
            Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors())), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "image-stand-in-" + THREADS.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                }
            });

    /** Main thread only: the request each view currently shows. */
    private static final Map<ImageView, Task> CURRENT = new WeakHashMap<>();

    private final DiskCache.Factory diskCacheFactory;
    private DiskCache diskCache;
    private final DecodeFormat decodeFormat;
    private final LruCache<String, Bitmap> memoryCache;

    private ImageLoader(DiskCache.Factory diskCacheFactory, DecodeFormat decodeFormat) {
        this.diskCacheFactory = diskCacheFactory;
        this.decodeFormat = decodeFormat;
        // The cache holds an eighth of the heap, at least 1 MB, counted in bitmap bytes; Glide 3
        // sizes its memory cache from screen size and memory class through MemorySizeCalculator
        // and also keeps a bitmap pool, which this stub lacks.
        int max = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        this.memoryCache = new LruCache<String, Bitmap>(Math.max(1024 * 1024, max)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    static synchronized ImageLoader get(Context context) {
        if (instance == null) {
            instance = new ImageLoader(defaultDiskCache(context.getApplicationContext()), DecodeFormat.PREFER_RGB_565);
        }
        return instance;
    }

    /**
     * Glide.setup. Unlike real Glide, a second setup replaces the first instead of throwing: under
     * Robolectric every test creates the Application again in the same class loader.
     */
    static synchronized void setup(Context context, DiskCache.Factory factory, DecodeFormat format) {
        if (instance != null) {
            instance.memoryCache.evictAll();
        }
        instance = new ImageLoader(factory != null ? factory : defaultDiskCache(context),
                format != null ? format : DecodeFormat.PREFER_RGB_565);
    }

    private static DiskCache.Factory defaultDiskCache(final Context context) {
        return new DiskCache.Factory() {
            @Override
            public DiskCache build() {
                return DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(context), DEFAULT_DISK_CACHE_SIZE);
            }
        };
    }

    void clearMemory() {
        memoryCache.evictAll();
    }

    private synchronized DiskCache diskCache() {
        if (diskCache == null) {
            DiskCache built = null;
            try {
                built = diskCacheFactory.build();
            } catch (RuntimeException ignored) {
                // like Glide: no disk cache when it cannot be built
            }
            diskCache = built != null ? built : DiskLruCacheWrapper.get(null, 0);
        }
        return diskCache;
    }

    // ---- in-flight count (test hook, see Glide.pending) ----

    static int pending() {
        synchronized (PENDING_LOCK) {
            return pending;
        }
    }

    static boolean await(long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (PENDING_LOCK) {
            while (pending > 0) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                PENDING_LOCK.wait(left);
            }
            return true;
        }
    }

    private static void changePending(int delta) {
        synchronized (PENDING_LOCK) {
            pending += delta;
            PENDING_LOCK.notifyAll();
        }
    }

    // ---- a request ----

    /** The target handed to listeners. */
    static final class ViewTarget implements Target<Object> {
        final ImageView view;

        ViewTarget(ImageView view) {
            this.view = view;
        }
    }

    private final class Task implements Runnable {
        final RequestSpec spec;
        final ImageView view;
        final boolean asBitmap;
        final int width;
        final int height;
        final String key;
        final ViewTarget target;
        volatile boolean cancelled;

        Task(RequestSpec spec, ImageView view, boolean asBitmap, int width, int height, String key) {
            this.spec = spec;
            this.view = view;
            this.asBitmap = asBitmap;
            this.width = width;
            this.height = height;
            this.key = key;
            this.target = new ViewTarget(view);
        }

        @Override
        public void run() {
            try {
                if (cancelled) {
                    return;
                }
                Bitmap result = null;
                Exception error = null;
                try {
                    result = load(this);
                    memoryCache.put(key, result);
                } catch (Exception e) {
                    error = e;
                } catch (Throwable t) {
                    error = new Exception(t);
                }
                final Bitmap bitmap = result;
                final Exception failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            fail(Task.this, failure);
                        } else {
                            deliver(Task.this, bitmap, false);
                        }
                    }
                });
            } finally {
                changePending(-1);
            }
        }
    }

    void into(RequestSpec spec, ImageView view, boolean asBitmap) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
        if (view == null) {
            throw new IllegalArgumentException("You must pass in a non null View");
        }
        spec = spec.copy();
        if (spec.transformations == null) {
            ImageView.ScaleType scaleType = view.getScaleType();
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                spec.transform(Transformations.CENTER_CROP);
            } else if (scaleType == ImageView.ScaleType.FIT_CENTER || scaleType == ImageView.ScaleType.FIT_START
                    || scaleType == ImageView.ScaleType.FIT_END) {
                spec.transform(Transformations.FIT_CENTER);
            }
        }
        int width = spec.overrideWidth;
        int height = spec.overrideHeight;
        if (width <= 0 || height <= 0) {
            width = viewSize(view, true);
            height = viewSize(view, false);
            // When neither the view nor its layout params give a size, Glide 3 waits for layout
            // through a pre-draw listener before it loads; this stub starts at once with size 0,
            // which decode and loadResource then turn into the intrinsic or screen size.
            if (width <= 0 || height <= 0) {
                width = 0;
                height = 0;
            }
        }
        StringBuilder key = new StringBuilder(modelKey(spec.model)).append('|').append(width).append('x').append(height);
        if (spec.transformations != null) {
            for (Transformation<Bitmap> t : spec.transformations) {
                key.append('|').append(t.getId());
            }
        }
        Task task = new Task(spec, view, asBitmap, width, height, key.toString());
        Task previous = CURRENT.put(view, task);
        if (previous != null) {
            previous.cancelled = true;
        }
        if (spec.model == null) {
            fail(task, null);
            return;
        }
        Bitmap cached = memoryCache.get(task.key);
        if (cached != null) {
            deliver(task, cached, true);
            return;
        }
        showPlaceholder(task);
        changePending(1);
        try {
            EXECUTOR.execute(task);
        } catch (RuntimeException e) {
            changePending(-1);
            throw e;
        }
    }

    private static boolean isCurrent(Task task) {
        return !task.cancelled && CURRENT.get(task.view) == task && hostAlive(task.spec.host);
    }

    /**
     * Only a destroyed host drops a result here; Glide 3 also pauses a manager's requests when its
     * activity or fragment stops and resumes them when it starts again.
     */
    private static boolean hostAlive(Object host) {
        if (host instanceof Activity) {
            return !((Activity) host).isDestroyed();
        }
        if (host instanceof Fragment) {
            Activity activity = ((Fragment) host).getActivity();
            return activity != null && !activity.isDestroyed();
        }
        return true;
    }

    private static void showPlaceholder(Task task) {
        if (task.spec.placeholderId != 0) {
            task.view.setImageResource(task.spec.placeholderId);
        } else {
            task.view.setImageDrawable(null);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(Task task, Bitmap bitmap, boolean fromMemoryCache) {
        if (!isCurrent(task)) {
            return;
        }
        Object resource = task.asBitmap ? bitmap : new GlideBitmapDrawable(bitmap);
        Object listener = task.spec.listener;
        boolean handled = false;
        if (listener instanceof RequestListener) {
            handled = ((RequestListener) listener).onResourceReady(resource, task.spec.model, task.target,
                    fromMemoryCache, true);
        }
        if (!handled && isCurrent(task)) {
            if (task.asBitmap) {
                task.view.setImageBitmap(bitmap);
            } else {
                task.view.setImageDrawable((Drawable) resource);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void fail(Task task, Exception e) {
        if (!isCurrent(task)) {
            return;
        }
        Object listener = task.spec.listener;
        boolean handled = false;
        if (listener instanceof RequestListener) {
            handled = ((RequestListener) listener).onException(e, task.spec.model, task.target, true);
        }
        if (!handled && isCurrent(task)) {
            showPlaceholder(task);
        }
    }

    private static int viewSize(ImageView view, boolean horizontal) {
        int size = horizontal ? view.getWidth() : view.getHeight();
        if (size > 0) {
            return size;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return 0;
        }
        int param = horizontal ? lp.width : lp.height;
        if (param == ViewGroup.LayoutParams.WRAP_CONTENT) {
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            return horizontal ? dm.widthPixels : dm.heightPixels;
        }
        return Math.max(param, 0);
    }

    private static String modelKey(Object model) {
        if (model instanceof File) {
            File f = (File) model;
            return "file:" + f.getAbsolutePath() + "@" + f.lastModified();
        }
        if (model instanceof Integer) {
            return "res:" + model;
        }
        return "str:" + model;
    }

    // ---- background work ----

    private Bitmap load(Task task) throws IOException {
        RequestSpec spec = task.spec;
        Context context = spec.context;
        Object model = spec.model;
        Bitmap bitmap;
        if (model instanceof Integer) {
            bitmap = loadResource(context, (Integer) model, task.width, task.height);
        } else if (model instanceof File) {
            bitmap = decode(context, readFile((File) model), task.width, task.height);
        } else {
            bitmap = decode(context, fetchString(context, model.toString(), spec.diskCacheStrategy), task.width,
                    task.height);
        }
        if (spec.transformations != null) {
            for (Transformation<Bitmap> t : spec.transformations) {
                if (task.cancelled) {
                    break;
                }
                Bitmap next = t.transform(bitmap, task.width, task.height);
                if (next == null) {
                    throw new IOException("transformation " + t.getId() + " gave no bitmap");
                }
                bitmap = next;
            }
        }
        return bitmap;
    }

    private byte[] fetchString(Context context, String model, DiskCacheStrategy strategy)
            throws IOException {
        if (model.startsWith("/")) {
            return readFile(new File(model));
        }
        Uri uri = Uri.parse(model);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.isEmpty()) {
            return readFile(new File(model));
        }
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            // Any strategy but NONE reads and writes the downloaded bytes here, keyed by the URL;
            // in Glide 3 the default RESULT keeps only the transformed result, and only SOURCE and
            // ALL keep the original data.
            boolean useDisk = strategy != DiskCacheStrategy.NONE;
            DiskCache disk = useDisk ? diskCache() : null;
            if (disk != null) {
                File cached = disk.get(model);
                if (cached != null) {
                    try {
                        return readFile(cached);
                    } catch (IOException ignored) {
                        // fall through to the network
                    }
                }
            }
            byte[] data = download(model);
            if (disk != null) {
                disk.put(model, data);
            }
            return data;
        }
        if ("file".equalsIgnoreCase(scheme)) {
            return readFile(new File(uri.getPath()));
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + model);
        }
        return readAll(in);
    }

    private static byte[] download(String url) throws IOException {
        URL current = new URL(url);
        for (int redirects = 0; redirects <= 5; redirects++) {
            HttpURLConnection conn = (HttpURLConnection) current.openConnection();
            try {
                // Glide 3's HttpUrlFetcher uses 2500 ms for both the connect and the read timeout;
                // this stub waits 10 s to connect and 30 s to read.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(false);
                int status = conn.getResponseCode();
                if (status / 100 == 2) {
                    return readAll(conn.getInputStream());
                }
                if (status / 100 == 3) {
                    String location = conn.getHeaderField("Location");
                    if (location == null || location.isEmpty()) {
                        throw new IOException("redirect without a Location: " + current);
                    }
                    current = new URL(current, location);
                    continue;
                }
                throw new IOException("Request failed " + status + ": " + conn.getResponseMessage() + " (" + current + ")");
            } finally {
                conn.disconnect();
            }
        }
        throw new IOException("too many redirects: " + url);
    }

    private Bitmap loadResource(Context context, int id, int width, int height) throws IOException {
        android.content.res.Resources res = context.getResources();
        TypedValue value = new TypedValue();
        res.getValue(id, value, true);
        boolean xml = value.string != null && value.string.toString().endsWith(".xml");
        if (!xml) {
            try {
                return decode(context, readAll(res.openRawResource(id)), width, height);
            } catch (IOException e) {
                // not a bitmap: draw it below
            }
        }
        Drawable drawable = res.getDrawable(id, context.getTheme());
        if (drawable == null) {
            throw new IOException("no drawable for resource " + id);
        }
        int w = width;
        int h = height;
        if (w <= 0 || h <= 0) {
            w = drawable.getIntrinsicWidth();
            h = drawable.getIntrinsicHeight();
        }
        if (w <= 0 || h <= 0) {
            DisplayMetrics dm = res.getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Bitmap decode(Context context, byte[] data, int width, int height) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        int targetW = width;
        int targetH = height;
        if (targetW <= 0 || targetH <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            targetW = dm.widthPixels;
            targetH = dm.heightPixels;
        }
        int sample = 1;
        if (bounds.outWidth > 0 && bounds.outHeight > 0 && targetW > 0 && targetH > 0) {
            int factor = Math.min(bounds.outWidth / targetW, bounds.outHeight / targetH);
            sample = Math.max(1, Integer.highestOneBit(Math.max(1, factor)));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // Only a JPEG gets RGB_565 here; Glide 3 with PREFER_RGB_565 reads the image header and
        // picks RGB_565 for any image without alpha, so an opaque PNG decodes as RGB_565 there but
        // as ARGB_8888 in this stub.
        boolean opaqueJpeg = "image/jpeg".equals(bounds.outMimeType);
        options.inPreferredConfig = decodeFormat == DecodeFormat.PREFER_RGB_565 && opaqueJpeg
                ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("cannot decode the image (" + data.length + " bytes)");
        }
        return bitmap;
    }

    private static byte[] readFile(File file) throws IOException {
        return readAll(new FileInputStream(file));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
