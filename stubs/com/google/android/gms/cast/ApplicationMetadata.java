// Stand-in for Google Play services' cast ApplicationMetadata: the id and name of the receiver
// application running on a cast device.
package com.google.android.gms.cast;

public class ApplicationMetadata {
    private final String applicationId;
    private final String name;

    public ApplicationMetadata(String applicationId, String name) {
        this.applicationId = applicationId;
        this.name = name;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getName() {
        return name;
    }
}
