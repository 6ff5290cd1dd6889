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

    /** The application id. */
    public String b() {
        return applicationId;
    }

    /** The application name. */
    public String c() {
        return name;
    }
}
