/*
 * Part of the school's server stand-in: the file service (in place of the OSS buckets the app
 * uploads to and downloads from). A file is kept under its path, "bucket/objectKey": PUT or POST
 * keeps the bytes, GET and HEAD serve them back (404 if absent), DELETE removes them, and a GET of a
 * bucket lists its objects as the OSS SDK reads them (ListBucketResult, by prefix).
 * Paths may start with /files/ (the stand-in's own address); the OSS SDK, given an endpoint that is
 * no OSS host (an IP address or a name), leaves the bucket out: /objectKey (or //objectKey).
 */
package campus.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class FileStore {
    private final Store store;

    public FileStore(Store store) {
        this.store = store;
    }

    public void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = URLDecoder.decode(uri.getRawPath(), "UTF-8");
        if (path.startsWith("/files/")) {
            path = path.substring("/files".length());
        }
        path = path.replaceAll("^/+", "");
        String method = exchange.getRequestMethod();
        exchange.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        if ("PUT".equals(method) || "POST".equals(method)) {
            byte[] bytes;
            try (InputStream in = exchange.getRequestBody()) {
                bytes = in.readAllBytes();
            }
            if (path.isEmpty() || path.endsWith("/")) {
                send(exchange, 400, error("InvalidObjectName", path), "application/xml");
                return;
            }
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            store.putFile(path, bytes, type != null ? type : "application/octet-stream");
            exchange.getResponseHeaders().set("ETag", etag(bytes));
            send(exchange, 200, new byte[0], null);
        } else if ("GET".equals(method) || "HEAD".equals(method)) {
            Store.StoredFile file = find(path);
            if (file != null) {
                exchange.getResponseHeaders().set("ETag", etag(file.bytes));
                exchange.getResponseHeaders().set("Last-Modified", httpDate(file.time));
                if ("HEAD".equals(method)) {
                    exchange.getResponseHeaders().set("Content-Type", file.contentType);
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                } else {
                    send(exchange, 200, file.bytes, file.contentType);
                }
            } else if (path.indexOf('/') < 0 || path.indexOf('/') == path.length() - 1) {
                send(exchange, 200, list(path.replace("/", ""), query(uri).get("prefix")), "application/xml");
            } else {
                send(exchange, 404, "HEAD".equals(method) ? null : error("NoSuchKey", path), "application/xml");
            }
        } else if ("DELETE".equals(method)) {
            store.removeFile(path);
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        } else {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
        }
    }

    /** The file of the path; an address without its bucket (the SDK's public URL of a CNAME) finds it by key. */
    private Store.StoredFile find(String path) {
        Store.StoredFile file = store.file(path);
        if (file == null && !path.isEmpty()) {
            for (Store.StoredFile f : store.files("")) {
                if (f.path.endsWith("/" + path)) {
                    return f;
                }
            }
        }
        return file;
    }

    /**
     * 列举: the objects of the bucket whose key starts with prefix, as OSS answers GetBucket. The
     * bucket is "" when the SDK left it out of the address (an endpoint that is no OSS host).
     */
    private byte[] list(String bucket, String prefix) {
        String p = prefix != null ? prefix : "";
        String base = bucket.isEmpty() ? "" : bucket + "/";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult>");
        xml.append("<Name>").append(escape(bucket)).append("</Name><Prefix>").append(escape(p))
                .append("</Prefix><Marker></Marker><MaxKeys>1000</MaxKeys><Delimiter></Delimiter><IsTruncated>false</IsTruncated>");
        for (Store.StoredFile f : store.files(base + p)) {
            xml.append("<Contents><Key>").append(escape(f.path.substring(base.length()))).append("</Key>")
                    .append("<LastModified>").append(isoDate(f.time)).append("</LastModified>")
                    .append("<ETag>").append(escape(etag(f.bytes))).append("</ETag><Type>Normal</Type>")
                    .append("<Size>").append(f.bytes.length).append("</Size><StorageClass>Standard</StorageClass>")
                    .append("<Owner><ID>campus</ID><DisplayName>campus</DisplayName></Owner></Contents>");
        }
        xml.append("</ListBucketResult>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(String code, String path) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + escape(path) + "</Message><RequestId></RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        if (body == null || body.length == 0) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String etag(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.append('"').toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String isoDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(time));
    }

    private static String httpDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(time));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
