package server;

/** The backend stand-in's endpoints of A6, auctions (part of the one route table, see Routes). */
final class AuctionRoutes {
    private AuctionRoutes() {
    }

    static void register(Backend b) {
    }
}
