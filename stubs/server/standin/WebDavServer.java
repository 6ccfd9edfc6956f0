/*
 * Stand-in for the NAS's WebDAV service (a device that can't be had here): serves a folder on
 * disk under /webdav/<share>/..., plain http and https, Basic auth. It answers PROPFIND (depth 0
 * and 1, the folder itself included), MKCOL, MOVE, GET (with Range), HEAD and PUT, and errors with
 * the status lines the app parses ("401 Authorization Required", "403 Forbidden", "404 Not Found",
 * "405 Method Not Allowed").
 */
package standin;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.eclipse.jetty.util.ssl.SslContextFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BiPredicate;
import java.util.function.Function;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves share folders over WebDAV through one Jetty handler: start binds the connectors, handle
 * checks Basic credentials, and resolve maps the request path to a file inside a share. The method
 * then chooses propfind, move or get, or the MKCOL and PUT branches written inline.
 */
public class WebDavServer extends AbstractHandler {

    private final Function<String, File> shares;
    private final BiPredicate<String, String> credentials;
    private Server server;
    /** When set, every PUT is refused with 403 (a NAS that won't take the upload). */
    public volatile boolean refuseUploads;

    /**
     * @param shares maps a share name to its folder, or null when there is no such share
     * @param credentials checks a Basic user name and password
     */
    public WebDavServer(Function<String, File> shares, BiPredicate<String, String> credentials) {
        this.shares = shares;
        this.credentials = credentials;
    }

    /** Listens on host:httpPort (http) and host:httpsPort (https, with the key store given). */
    public WebDavServer start(String host, int httpPort, int httpsPort, String keyStore, String password) throws Exception {
        server = new Server();
        ServerConnector http = new ServerConnector(server);
        http.setHost(host);
        http.setPort(httpPort);
        server.addConnector(http);
        if (keyStore != null) {
            SslContextFactory.Server ssl = new SslContextFactory.Server();
            ssl.setKeyStorePath(keyStore);
            ssl.setKeyStorePassword(password);
            ssl.setKeyStoreType("PKCS12");
            ServerConnector https = new ServerConnector(server, ssl);
            https.setHost(host);
            https.setPort(httpsPort);
            server.addConnector(https);
        }
        server.setHandler(this);
        server.start();
        return this;
    }

    public void close() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    @Override
    public void handle(String target, Request base, HttpServletRequest req, HttpServletResponse res) throws IOException {
        base.setHandled(true);
        if (!authorized(req.getHeader("Authorization"))) {
            res.setHeader("WWW-Authenticate", "Basic realm=\"webdav\"");
            base.getResponse().setStatusWithReason(401, "Authorization Required");
            return;
        }
        if ("/webdav/".equals(req.getRequestURI()) && ("HEAD".equals(req.getMethod()) || "GET".equals(req.getMethod()))) {
            res.setStatus(200); // the WebDAV root, the collection of the shares
            return;
        }
        File file = resolve(req.getRequestURI());
        if (file == null) {
            base.getResponse().setStatusWithReason(404, "Not Found");
            return;
        }
        switch (req.getMethod()) {
            case "PROPFIND":
                propfind(req, res, base, file);
                break;
            case "MKCOL":
                if (file.exists()) {
                    base.getResponse().setStatusWithReason(405, "Method Not Allowed");
                } else if (file.mkdir()) {
                    res.setStatus(201);
                } else {
                    base.getResponse().setStatusWithReason(409, "Conflict");
                }
                break;
            case "MOVE":
                move(req, res, base, file);
                break;
            case "HEAD":
            case "GET":
                get(req, res, base, file);
                break;
            case "PUT":
                if (refuseUploads) {
                    base.getResponse().setStatusWithReason(403, "Forbidden");
                    return;
                }
                boolean existed = file.exists();
                try (InputStream in = req.getInputStream()) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                res.setStatus(existed ? 204 : 201);
                break;
            // COPY, DELETE, PROPPATCH, OPTIONS and LOCK all end here with 405, though RFC 4918
            // expects a WebDAV server to support them.
            default:
                base.getResponse().setStatusWithReason(405, "Method Not Allowed");
        }
    }

    private boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = pair.indexOf(':');
        return colon > 0 && credentials.test(pair.substring(0, colon), pair.substring(colon + 1));
    }

    /** /webdav/<share>/<rest> to a file under the share's folder; null outside any share. */
    File resolve(String rawPath) throws IOException {
        String path = URLDecoder.decode(rawPath.replace("+", "%2B"), "UTF-8");
        if (!path.startsWith("/webdav/")) {
            return null;
        }
        String rest = path.substring("/webdav/".length());
        int slash = rest.indexOf('/');
        String share = slash < 0 ? rest : rest.substring(0, slash);
        File root = shares.apply(share);
        if (root == null) {
            return null;
        }
        File file = slash < 0 ? root : new File(root, rest.substring(slash + 1));
        if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
            return null;
        }
        return file;
    }

    private void propfind(HttpServletRequest req, HttpServletResponse res, Request base, File file) throws IOException {
        if (!file.exists()) {
            base.getResponse().setStatusWithReason(404, "Not Found");
            return;
        }
        String self = req.getRequestURI();
        if (file.isDirectory() && !self.endsWith("/")) {
            self += "/";
        }
        // The request body is never read, so the same properties come back whatever the client
        // asked for.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<D:multistatus xmlns:D=\"DAV:\">\n");
        entry(xml, self, file);
        // Any Depth other than 0 lists only the direct children, and that includes a missing
        // header or infinity; RFC 4918 treats a PROPFIND without Depth as infinity.
        if (file.isDirectory() && !"0".equals(req.getHeader("Depth"))) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    entry(xml, self + encode(child.getName()) + (child.isDirectory() ? "/" : ""), child);
                }
            }
        }
        xml.append("</D:multistatus>\n");
        byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
        res.setStatus(207);
        res.setContentType("application/xml; charset=utf-8");
        res.setContentLength(body.length);
        res.getOutputStream().write(body);
    }

    private static void entry(StringBuilder xml, String href, File file) {
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        xml.append("<D:response><D:href>").append(href).append("</D:href><D:propstat><D:prop>")
                .append("<D:displayname>").append(escape(file.getName())).append("</D:displayname>")
                .append("<D:getlastmodified>").append(http.format(new Date(file.lastModified()))).append("</D:getlastmodified>");
        if (file.isDirectory()) {
            xml.append("<D:resourcetype><D:collection/></D:resourcetype>");
        } else {
            xml.append("<D:resourcetype/><D:getcontentlength>").append(file.length()).append("</D:getcontentlength>")
                    .append("<D:getcontenttype>").append(contentType(file.getName())).append("</D:getcontenttype>");
        }
        xml.append("</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>\n");
    }

    private void move(HttpServletRequest req, HttpServletResponse res, Request base, File file) throws IOException {
        String destination = req.getHeader("Destination");
        // Only the path of Destination is used, so an absolute URI naming another host still moves
        // the file within this server.
        File target = destination == null ? null : resolve(URI.create(destination).getRawPath());
        if (!file.exists()) {
            base.getResponse().setStatusWithReason(404, "Not Found");
        } else if (target == null) {
            base.getResponse().setStatusWithReason(403, "Forbidden");
        } else {
            boolean existed = target.exists();
            if (existed && "F".equalsIgnoreCase(req.getHeader("Overwrite"))) {
                base.getResponse().setStatusWithReason(412, "Precondition Failed");
                return;
            }
            Files.move(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            res.setStatus(existed ? 204 : 201);
        }
    }

    private void get(HttpServletRequest req, HttpServletResponse res, Request base, File file) throws IOException {
        if (file.isDirectory()) {
            res.setStatus(200); // a folder exists; it has no body
            return;
        }
        if (!file.isFile()) {
            base.getResponse().setStatusWithReason(404, "Not Found");
            return;
        }
        long length = file.length();
        long from = 0;
        long to = length - 1;
        String range = req.getHeader("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] parts = range.substring(6).split("-", 2);
            from = parts[0].isEmpty() ? length - Long.parseLong(parts[1]) : Long.parseLong(parts[0]);
            if (!parts[0].isEmpty() && parts.length > 1 && !parts[1].isEmpty()) {
                to = Math.min(to, Long.parseLong(parts[1]));
            }
            res.setStatus(206);
            res.setHeader("Content-Range", "bytes " + from + "-" + to + "/" + length);
        } else {
            res.setStatus(200);
        }
        res.setHeader("Accept-Ranges", "bytes");
        res.setContentType(contentType(file.getName()));
        res.setContentLengthLong(Math.max(0, to - from + 1));
        if ("HEAD".equals(req.getMethod())) {
            return;
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = res.getOutputStream()) {
            in.seek(from);
            byte[] buffer = new byte[8192];
            long left = to - from + 1;
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        }
    }

    static String contentType(String name) {
        String type = URLConnectionTypes.guess(name);
        return type == null ? "application/octet-stream" : type;
    }

    private static String encode(String name) {
        try {
            return new URI(null, null, name, null).getRawPath();
        } catch (java.net.URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The JDK's file-name map, with the few types it lacks. */
    static final class URLConnectionTypes {
        static String guess(String name) {
            String lower = name.toLowerCase(Locale.ROOT);
            if (lower.endsWith(".mp4")) return "video/mp4";
            if (lower.endsWith(".mp3")) return "audio/mpeg";
            return java.net.URLConnection.guessContentTypeFromName(name);
        }
    }
}
