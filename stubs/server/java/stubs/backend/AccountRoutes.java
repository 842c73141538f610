package stubs.backend;

/** The paths of accounts, profile, settings, contact and the user's own lists. */
class AccountRoutes {

    static void register(Backend b) {
    }
}
