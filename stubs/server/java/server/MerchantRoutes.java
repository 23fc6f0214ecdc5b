package server;

/** The backend stand-in's endpoints of A9, merchants (part of the one route table, see Routes). */
final class MerchantRoutes {
    private MerchantRoutes() {
    }

    static void register(Backend b) {
    }
}
