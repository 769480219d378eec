/*
 * Nested holder: the short link is read as fkDlResponse.shortened_url, and either part may be
 * null.
 */
package com.zalrolio.zwibe.model.affiliate_models;

/**
 * The affiliate link shortener's reply.
 */
public class FKDeepLink {
    public FkDlResponse fkDlResponse;

    public static class FkDlResponse {
        public String shortened_url;
    }
}
