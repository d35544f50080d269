package campus.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

public class FileStore {
    public FileStore(Store store) {
    }

    public void serve(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }
}
