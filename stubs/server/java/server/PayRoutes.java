package server;

/** The backend stand-in's endpoints of paying (part of the one route table, see Routes). */
final class PayRoutes {
    private PayRoutes() {
    }

    static void register(Backend b) {
    }
}
