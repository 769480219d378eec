/*
 * Stand-in for com.facebook.share.Sharer (Facebook SDK 4.x), obfuscated as com.facebook.share.a_2.
 * The code only names its nested result type a_3 (Sharer.Result), the success value of the share
 * dialog callback in PostApi.shareToFacebook.
 */
package com.facebook.share;

public interface a_2 {

    /** Sharer.Result */
    final class a_3 {

        private final String postId;

        public a_3(String postId) {
            this.postId = postId;
        }

        /** getPostId */
        public String a() {
            return postId;
        }
    }
}
