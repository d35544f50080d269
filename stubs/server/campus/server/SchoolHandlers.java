package campus.server;

public class SchoolHandlers {
    private final Store store;

    public SchoolHandlers(Store store) {
        this.store = store;
    }

    public void register(CampusServer server) {
    }
}
