package server;

/** The backend stand-in's endpoints of A10, the user centre (part of the one route table, see Routes). */
final class MineRoutes {
    private MineRoutes() {
    }

    static void register(Backend b) {
    }
}
