/*
 * Stand-in for com.facebook.share.model.ShareLinkContent (Facebook SDK 4.x) and its builder,
 * obfuscated as ShareLinkContent.a_2. PostApi.shareToFacebook builds it with d(String) =
 * setContentDescription, b(Uri) = setImageUrl, a(Uri) = setContentUrl and a() = build.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {

    private final String contentDescription;
    private final Uri imageUrl;
    private final Uri contentUrl;

    private ShareLinkContent(a_2 builder) {
        this.contentDescription = builder.contentDescription;
        this.imageUrl = builder.imageUrl;
        this.contentUrl = builder.contentUrl;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public Uri getContentUrl() {
        return contentUrl;
    }

    @Override
    public String toString() {
        return "{ShareLinkContent contentUrl:" + contentUrl + " imageUrl:" + imageUrl
                + " description:" + contentDescription + "}";
    }

    /** ShareLinkContent.Builder */
    public static final class a_2 {

        private String contentDescription;
        private Uri imageUrl;
        private Uri contentUrl;

        public a_2() {
        }

        /** setContentDescription */
        public a_2 d(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        /** setImageUrl */
        public a_2 b(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /** setContentUrl */
        public a_2 a(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /** build */
        public ShareLinkContent a() {
            return new ShareLinkContent(this);
        }
    }
}
