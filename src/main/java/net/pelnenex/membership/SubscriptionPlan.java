/*
 * Lists subscription plans, each with a display name and a store product id; parse turns a stored
 * name back into a plan and falls back to FREE.
 */
package net.pelnenex.membership;

public enum SubscriptionPlan {
    
    FREE("Free", ""),
    PLUS("Plus", ""),
    PLUS_SUBSCRIPTION("Plus Subscription", "plussubscription"),
    PRO_SUBSCRIPTION("Pro Subscription", ""),
    BUSINESS_SUBSCRIPTION("Business Subscription", ""),
    ENTERPRISE_SUBSCRIPTION("Enterprise Subscription", "");
    
    private final String sku;
    private final String displayName;
    
    SubscriptionPlan(String displayName, String sku) {
        this.sku = sku;
        this.displayName = displayName;
    }
    
    /**
     * valueOf needs the exact constant name, so "PLUS" gives PLUS, while "plus", null or an
     * unknown name gives FREE.
     */
    public static SubscriptionPlan parse(String plan) {
        if(plan == null) {
            return FREE;
        } else {
            try {
                return SubscriptionPlan.valueOf(plan);
            } catch (IllegalArgumentException ex) {
                return FREE;
            }
        }
    }
    
    public String getSku() {
        return sku;
    }
    
    public String getDisplayName() {
        return displayName;
    }
}
