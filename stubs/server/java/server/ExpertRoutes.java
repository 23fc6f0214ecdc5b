package server;

/** The backend stand-in's endpoints of A5, experts (part of the one route table, see Routes). */
final class ExpertRoutes {
    private ExpertRoutes() {
    }

    static void register(Backend b) {
    }
}
