/*
 * Stand-in for com.facebook.share.model.ShareLinkContent (Facebook SDK 4.x) and its Builder, with
 * which PostApi.shareToFacebook sets the content description, image URL and content URL.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK class, this has no ShareContent superclass and is not Parcelable.
 */
public final class ShareLinkContent {

    private final String contentDescription;
    private final Uri imageUrl;
    private final Uri contentUrl;

    private ShareLinkContent(ShareLinkContent.Builder builder) {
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

    public static final class Builder {

        private String contentDescription;
        private Uri imageUrl;
        private Uri contentUrl;

        public Builder() {
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
