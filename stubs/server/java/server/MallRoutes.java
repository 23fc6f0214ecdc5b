package server;

/** The backend stand-in's endpoints of A7, the mall (part of the one route table, see Routes). */
final class MallRoutes {
    private MallRoutes() {
    }

    static void register(Backend b) {
    }
}
