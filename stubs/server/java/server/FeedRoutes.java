package server;

/** The backend stand-in's endpoints of A3, the appraisal feed (posts) (part of the one route table, see Routes). */
final class FeedRoutes {
    private FeedRoutes() {
    }

    static void register(Backend b) {
    }
}
