package stubs.backend;

/** Registers every path the backend stand-in serves, one area a class. */
class Routes {

    static void register(Backend backend) {
        HomeRoutes.register(backend);
    }
}
