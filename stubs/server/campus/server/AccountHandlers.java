package campus.server;

public class AccountHandlers {
    private final Store store;

    public AccountHandlers(Store store) {
        this.store = store;
    }

    public void register(CampusServer server) {
    }
}
