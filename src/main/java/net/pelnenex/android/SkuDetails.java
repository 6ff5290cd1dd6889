/*
 * Holds one product's id, display price string and subscription flag, all fixed at construction.
 */
package net.pelnenex.android;

class SkuDetails {
    public final String productId;
    public final String price;
    public final boolean subscription;

    SkuDetails(String productId, String price, boolean subscription) {
        this.productId = productId;
        this.price = price;
        this.subscription = subscription;
    }
}
