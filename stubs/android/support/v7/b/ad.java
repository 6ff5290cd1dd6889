// Stand-in for the support library's media route (shipped under an obfuscated name): a route
// with a name and a description.
package android.support.v7.b;

public class ad {
    private final String name;
    private final String description;

    public ad(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /** The route's name. */
    public String b() {
        return name;
    }

    /** The route's description. */
    public String c() {
        return description;
    }
}
