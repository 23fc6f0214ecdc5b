package server;

/** The backend stand-in's endpoints of A11, messages and content (part of the one route table, see Routes). */
final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(Backend b) {
    }
}
