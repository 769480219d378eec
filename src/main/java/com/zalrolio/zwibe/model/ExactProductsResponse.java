/*
 * Gson target holding the product list found under the "exact_products" key.
 */
package com.zalrolio.zwibe.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExactProductsResponse {
    @SerializedName("exact_products")
    public List<Product> exactProducts;
}
