/*
 * Keeps post lists in a static map under random "State:Posts:" keys, so one screen can store a
 * list, pass the key on, and another can fetch the same list. A single post is wrapped in a
 * one-element list. updatePostEverywhere and removePostById walk every stored list by id, so every
 * holder of a key sees the change. Lists are stored by reference and stay until removeState or
 * clearAll.
 */
package com.zalrolio.zwibe.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory store of post lists, each kept under a generated state key.
 */
public class PostStateCache {
    private static HashMap<String, List<Post>> cache = new HashMap<>();

    public static String createStateKey() {
        return "State:Posts:" + UUID.randomUUID().toString();
    }

    public static String storePost(Post post) {
        return putPost(createStateKey(), post);
    }

    public static String putPost(String key, Post post) {
        List<Post> posts = new ArrayList<>();
        posts.add(post);
        return putPosts(key, posts);
    }

    public static String putPosts(String key, List<Post> posts) {
        // Overwrites any list already under the key.
        cache.put(key, posts);
        return key;
    }

    public static String storePosts(List<Post> posts) {
        return putPosts(createStateKey(), posts);
    }

    public static List<Post> getPosts(String key) {
        // Returns null for an unknown or removed key.
        return cache.get(key);
    }

    public static void removePostById(int id) {
        Set<String>  keys = cache.keySet();
        for(String key : keys) {
            List<Post> posts = cache.get(key);
            removePostFromList(posts, id);
            // Re-putting an existing key does not change the map's structure, so the key-set loop
            // keeps running.
            cache.put(key, posts);
        }
    }

    private static void removePostFromList(List<Post> posts, int id) {
        // Only the first post with a matching id is removed; later duplicates stay.
        int index = -1;
        for(int i = 0; i < posts.size(); i++) {
            if(posts.get(i).id == id) {
                index = i;
                break;
            }
        }

        if(index >= 0) {
            posts.remove(index);
        }
    }

    private static void replacePostInList(List<Post> posts, Post updatePost) {
        // Unlike removal, every post with the matching id is replaced.
        for(int i = 0; i < posts.size(); i++) {
            if(posts.get(i).id == updatePost.id) {
                posts.set(i, updatePost);
            }
        }
    }

    public static void clearAll() {
        cache = new HashMap<>();
    }

    public static void updatePostEverywhere(Post post) {
        Set<String>  keys = cache.keySet();
        for(String key : keys) {
            List<Post> posts = cache.get(key);
            replacePostInList(posts, post);
            cache.put(key, posts);
        }
    }

    public static void removeState(String key) {
        cache.remove(key);
    }

    public static List<String> getStateKeys() {
        return new ArrayList<>(cache.keySet());
    }

}
