/*
 * Data holder for one subcategory. getImageUrl builds the picture link from name alone, so
 * subcategories with the same name share an image.
 */
package com.zalrolio.zwibe.model;

import com.zalrolio.zwibe.service.ApiUrls;

/**
 * A subcategory of a UserInterest. parentid is not in the JSON; the screen sets it from the
 * parent interest's id.
 */
public class Subcategory {
    public String id;
    public String name;
    public String description;
    public String parentid;

    /**
     * The CDN image named after the subcategory.
     */
    public String getImageUrl() {
        return ApiUrls.interestImageUrl(name);
    }
}
