/*
 * Stand-in for Glide 3's com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper, written from
 * its caller (ZwibeApplication: DiskLruCacheWrapper.get(Glide.getPhotoCacheDir(context), size)).
 * A small LRU disk cache: one file per key (named by the key's SHA-1) in the directory; when the
 * files exceed maxSize bytes, the least recently used are deleted. A null directory gives a cache
 * that keeps nothing.
 */
package com.bumptech.glide.load.engine.cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A cache of one file per key with no journal: a file's modification time stands for its last use,
 * and get refreshes it, unlike the journal-backed DiskLruCache in Glide 3.
 */
public final class DiskLruCacheWrapper implements DiskCache {
    private final File directory;
    private final long maxSize;

    private DiskLruCacheWrapper(File directory, int maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * Builds a new wrapper on every call, unlike Glide 3, which makes one wrapper and answers that
     * same one on later calls.
     */
    public static DiskCache get(File directory, int maxSize) {
        return new DiskLruCacheWrapper(directory, maxSize);
    }

    @Override
    public synchronized File get(String key) {
        if (directory == null) {
            return null;
        }
        File file = new File(directory, name(key));
        if (!file.isFile()) {
            return null;
        }
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    @Override
    public synchronized void put(String key, byte[] data) {
        if (directory == null || data.length > maxSize) {
            return;
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            return;
        }
        File file = new File(directory, name(key));
        File tmp = new File(directory, file.getName() + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            out.write(data);
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            return;
        }
        trim();
    }

    @Override
    public synchronized void clear() {
        File[] files = directory == null ? null : directory.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        if (total <= maxSize) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            long length = f.length();
            if (f.delete()) {
                total -= length;
            }
        }
    }

    /**
     * The file name is the SHA-1 hex of the key plus ".0", where Glide 3 names entries by a
     * SHA-256 safe key.
     */
    private static String name(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.append(".0").toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
