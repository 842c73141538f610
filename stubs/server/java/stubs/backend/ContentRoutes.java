package stubs.backend;

/** The paths of the content API: videos, documents, images, watch later, quizzes. */
class ContentRoutes {

    static void register(Backend b) {
    }
}
