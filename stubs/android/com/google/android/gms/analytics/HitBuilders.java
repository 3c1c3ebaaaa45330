// Stand-in for Google Analytics' HitBuilders (play-services-analytics, not served here): each
// builder collects its parameters into the map that build() returns.
package com.google.android.gms.analytics;

import android.net.Uri;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    @SuppressWarnings("unchecked")
    public static class HitBuilder<T extends HitBuilder<T>> {
        protected final Map<String, String> params = new HashMap<>();

        /**
         * The typed setters below use keys without the leading & that the library's parameter
         * names carry, such as "ec" rather than "&ec".
         */
        public final T set(String key, Object value) {
            params.put(key, String.valueOf(value));
            return (T) this;
        }

        public final T setAll(Map<String, String> values) {
            if (values != null) {
                params.putAll(values);
            }
            return (T) this;
        }

        public T setCustomDimension(int index, String value) {
            return set("cd" + index, value);
        }

        /**
         * Copies every query parameter under its own name, where the library maps only the utm_
         * campaign parameters to its own keys.
         */
        public T setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
            return (T) this;
        }

        /**
         * Stores the product's whole map as one string under "pr", unlike the library's numbered
         * product keys; addImpression likewise ignores its product.
         */
        public T addProduct(Product product) {
            return set("pr", product.params);
        }

        public T addImpression(Product product, String list) {
            return set("il", list);
        }

        public T setProductAction(ProductAction action) {
            return set("pa", action.action);
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder setCategory(String v) { return set("ec", v); }
        public EventBuilder setAction(String v) { return set("ea", v); }
        public EventBuilder setLabel(String v) { return set("el", v); }
        public EventBuilder setValue(long v) { return set("ev", v); }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
    }

    public static class TransactionBuilder extends HitBuilder<TransactionBuilder> {
        public TransactionBuilder setTransactionId(String v) { return set("ti", v); }
        public TransactionBuilder setAffiliation(String v) { return set("ta", v); }
        public TransactionBuilder setRevenue(double v) { return set("tr", v); }
        public TransactionBuilder setTax(double v) { return set("tt", v); }
        public TransactionBuilder setShipping(double v) { return set("ts", v); }
        public TransactionBuilder setCurrencyCode(String v) { return set("cu", v); }
    }

    public static class ItemBuilder extends HitBuilder<ItemBuilder> {
        public ItemBuilder setTransactionId(String v) { return set("ti", v); }
        public ItemBuilder setName(String v) { return set("in", v); }
        public ItemBuilder setSku(String v) { return set("ic", v); }
        public ItemBuilder setCategory(String v) { return set("iv", v); }
        public ItemBuilder setPrice(double v) { return set("ip", v); }
        public ItemBuilder setQuantity(long v) { return set("iq", v); }
        public ItemBuilder setCurrencyCode(String v) { return set("cu", v); }
    }
}
