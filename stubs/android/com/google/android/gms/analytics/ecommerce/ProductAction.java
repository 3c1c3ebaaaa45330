// Stand-in for Google Analytics' ecommerce ProductAction (not served here).
package com.google.android.gms.analytics.ecommerce;

public class ProductAction {
    public final String action;
    public String list;

    public ProductAction(String action) {
        this.action = action;
    }

    public ProductAction setProductActionList(String list) {
        this.list = list;
        return this;
    }
}
