// Stand-in for Google Analytics' ecommerce Product (not served here).
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    public final Map<String, String> params = new HashMap<>();

    private Product set(String key, Object value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public Product setId(String v) { return set("id", v); }
    public Product setName(String v) { return set("nm", v); }
    public Product setCategory(String v) { return set("ca", v); }
    public Product setPrice(double v) { return set("pr", v); }
    public Product setPosition(int v) { return set("ps", v); }
    public Product setCustomDimension(int index, String v) { return set("cd" + index, v); }
}
