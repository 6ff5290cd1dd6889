/*
 * Lists account states, each with a display label that SubscribeActivity shows for any status
 * other than FREE.
 */
package net.pelnenex.membership;

public enum AccountStatus {
    
    FREE("Free"),
    PURCHASED("Purchased"),
    TRIAL("Trial"),
    COMPLIMENTARY("Complimentary");
    
    private final String label;

    AccountStatus(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
