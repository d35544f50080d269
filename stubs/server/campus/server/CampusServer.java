/*
 * Stand-in of the school's server (not the real one, which can't be had here). It answers on loopback
 * what the app's VolleyThriftRequest posts: a gzip'd thrift Request {header, body} in TCompactProtocol,
 * answered by a gzip'd thrift Response {header, result, body}. Its state lives in memory, seeded from
 * seed.json beside this file. Run alone: see the README.
 */
package campus.server;

import com.qualatec.thrift.cloudcampus.UserRole;
import com.qualatec.thrift.common.Header;
import com.qualatec.thrift.common.Request;
import com.qualatec.thrift.common.Response;
import com.qualatec.thrift.common.Result;
import com.qualatec.thrift.common.ResultCode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TCompactProtocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class CampusServer {
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Store store;
    private final FileStore files;
    private HttpServer http;

    public CampusServer(Store store) {
        this.store = store;
        this.files = new FileStore(store);
        new AccountHandlers(store).register(this);
        new SchoolHandlers(store).register(this);
        new ConfigHandlers(store).register(this);
        new FeedHandlers(store).register(this);
        new NoticeHandlers(store).register(this);
        new HomeworkHandlers(store).register(this);
        new BehaviorHandlers(store).register(this);
        new NewsHandlers(store).register(this);
        new QaHandlers(store).register(this);
        new CourseHandlers(store).register(this);
        new CreditHandlers(store).register(this);
        new ReportHandlers(store).register(this);
    }

    /** Registers the handler of one request name (the header's requestName). */
    public void on(String requestName, Handler handler) {
        handlers.put(requestName, handler);
    }

    public Store getStore() {
        return store;
    }

    /** Starts on loopback; port 0 takes a free one. */
    public CampusServer start(int port) throws IOException {
        importImAccounts();
        createClassGroups();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.createContext("/files/", files::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return this;
    }

    /** As the school's server does, hands each user's name and role to the IM service (the in-process IM stand-in). */
    private void importImAccounts() {
        List<UserRole> roles = List.of(UserRole.Parent, UserRole.Teacher, UserRole.Student, UserRole.Staff);
        for (Store.User u : store.users()) {
            if (roles.contains(u.role)) {
                TIMFriendshipManager.getInstance().setProfileOnServer(String.valueOf(u.userId), u.name, u.avatarURL,
                        String.valueOf(roles.indexOf(u.role)));
            }
        }
    }

    /**
     * As the school's server does, gives each class its group in the IM service (the in-process IM
     * stand-in), group id "class" + class id, with the IM identifiers (user ids) of its teachers,
     * parents and students.
     */
    private void createClassGroups() {
        for (Store.SchoolClass c : store.classes()) {
            List<String> members = new ArrayList<>();
            for (List<Long> ids : List.of(c.teacherIds, c.parentIds, c.studentIds)) {
                for (Long id : ids) {
                    members.add(String.valueOf(id));
                }
            }
            TIMGroupManager.getInstance().createGroupOnServer("class" + c.classId, "Public", c.name, members);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address to save as the app's server address setting. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** A path of the stand-in's own (the seed writes its files and pages without scheme and host) as an address on it. */
    public String own(String url) {
        return url == null || url.contains("://") ? url : getUrl() + url;
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            files.serve(exchange); // the OSS client puts and gets its objects at /bucket/key
            return;
        }
        byte[] answer;
        try (InputStream in = exchange.getRequestBody()) {
            answer = gzip(answer(gunzip(in.readAllBytes())));
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Decodes one Request and computes its Response. */
    public byte[] answer(byte[] requestBytes) throws Exception {
        Request request = new Request();
        new TDeserializer(new TCompactProtocol.Factory()).deserialize(request, requestBytes);
        Header header = request.getHeader();
        Response response = new Response();
        Header answerHeader = new Header();
        answerHeader.setRequestName(header.getRequestName());
        answerHeader.setRequestId(header.getRequestId());
        answerHeader.setUserId(header.getUserId());
        response.setHeader(answerHeader);
        Handler handler = handlers.get(header.getRequestName());
        if (handler == null) {
            response.setResult(new Result(ResultCode.RetCode_Error, "unknown request " + header.getRequestName()));
        } else {
            Call call = new Call(store, header, request.getBody(), answerHeader);
            try {
                TBase body = handler.handle(call);
                response.setResult(new Result(ResultCode.RetCode_Ok, ""));
                if (body != null) {
                    response.setBody(new TSerializer(new TCompactProtocol.Factory()).serialize(body));
                }
            } catch (ServerError e) {
                response.setResult(new Result(e.getCode(), e.getMessage()));
            }
        }
        return new TSerializer(new TCompactProtocol.Factory()).serialize(response);
    }

    static byte[] gunzip(byte[] bytes) throws IOException {
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
            return in.readAllBytes();
        }
    }

    static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(bytes);
        }
        return out.toByteArray();
    }

    /** Runs alone: CampusServer [port] (default 8080). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        CampusServer server = new CampusServer(Store.seeded()).start(port);
        System.out.println("Campus server stand-in at " + server.getUrl());
    }
}
