/*
 * Stand-in for com.facebook.share.Sharer (Facebook SDK 4.x). The code only names its nested result
 * type Sharer.Result, the success value of the share dialog callback in PostApi.shareToFacebook.
 */
package com.facebook.share;

public interface Sharer {

    final class Result {

        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
