package stubs.backend;

/** The paths of the service provider's dashboard, survey authoring and volunteer queues. */
class ProviderRoutes {

    static void register(Backend b) {
    }
}
