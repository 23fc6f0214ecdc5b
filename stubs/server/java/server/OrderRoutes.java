package server;

/** The backend stand-in's endpoints of A8, orders and after-sales (part of the one route table, see Routes). */
final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(Backend b) {
    }
}
