package stubs.backend;

/** The paths of a service point's details, feedback, editing and adding, and surveys taken. */
class ServicePointRoutes {

    static void register(Backend b) {
    }
}
