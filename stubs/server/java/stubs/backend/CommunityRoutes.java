package stubs.backend;

/** The paths of community, notifications and pushes. */
class CommunityRoutes {

    static void register(Backend b) {
    }
}
