package stubs.backend;

/** Registers every path the backend stand-in serves, one area a class. */
class Routes {

    static void register(Backend backend) {
        HomeRoutes.register(backend);
        AccountRoutes.register(backend);
        ServicePointRoutes.register(backend);
        ProviderRoutes.register(backend);
        CommunityRoutes.register(backend);
        ContentRoutes.register(backend);
    }
}
