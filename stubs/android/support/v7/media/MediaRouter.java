// Stand-in for the support library's MediaRouter. Only its RouteInfo is needed here: a media route
// with a name and a description.
package android.support.v7.media;

public final class MediaRouter {
    private MediaRouter() {
    }

    public static final class RouteInfo {
        private final String name;
        private final String description;

        public RouteInfo(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }
}
