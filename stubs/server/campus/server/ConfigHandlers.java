package campus.server;

public class ConfigHandlers {
    private final Store store;

    public ConfigHandlers(Store store) {
        this.store = store;
    }

    public void register(CampusServer server) {
    }
}
