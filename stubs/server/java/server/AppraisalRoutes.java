package server;

/** The backend stand-in's endpoints of A4, appraisal orders (part of the one route table, see Routes). */
final class AppraisalRoutes {
    private AppraisalRoutes() {
    }

    static void register(Backend b) {
    }
}
