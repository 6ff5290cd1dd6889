/*
 * Immutable value holding one purchase: the product id, the purchase data with its signature, and
 * whether the product is a subscription.
 */
package net.pelnenex.android;

/**
 * An owned product as the store reports it. All fields are final and set once in the constructor.
 */
class Purchase {
    public final String productId;
    public final String purchaseData;
    public final String signature;
    public final boolean subscription;

    Purchase(String productId, String purchaseData, String signature, boolean subscription) {
        this.productId = productId;
        this.purchaseData = purchaseData;
        this.signature = signature;
        this.subscription = subscription;
    }
}
