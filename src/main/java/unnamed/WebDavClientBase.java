/*
 * Speaks WebDAV over one shared Apache HTTP client, with this instance's Basic credentials added
 * to each request just before it goes out. A folder listing sends a PROPFIND asking for five
 * properties and parses the multistatus reply with a namespace-aware pull parser into one
 * ComponentResponse per response element. A GET hands its live entity to ResponseStream for the
 * caller to read; other replies are drained at once so the connection returns to the client. send
 * throws StatusException for any status outside 200 to 299 after draining the body, while exists
 * reads a 404 itself before that check.
 */
package unnamed;

import android.net.Uri;
import android.util.Base64;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * WebDAV operations on full, encoded URLs: PROPFIND (list, depth 1), HEAD (exists), MKCOL, COPY,
 * MOVE, DELETE, GET and PUT. Every request carries Basic credentials up front, since an upload
 * stream cannot be sent twice after a challenge. A status outside 2xx throws HttpResponseException
 * whose message is the status line, e.g. "HTTP/1.1 401 Authorization Required".
 */
public class WebDavClientBase {

    /**
     * Asks for exactly the five properties parseMultistatus reads back by local name; a property
     * added here is ignored unless the parser also matches its tag.
     */
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<D:propfind xmlns:D=\"DAV:\"><D:prop>"
            + "<D:displayname/><D:resourcetype/><D:getcontentlength/><D:getlastmodified/><D:getcontenttype/>"
            + "</D:prop></D:propfind>";

    /**
     * Static, so every instance shares one client and its connections; each response body must be
     * consumed or handed on, or its connection stays taken.
     */
    private static final CloseableHttpClient client = HttpClients.createSystem();

    /**
     * userName and password may be null; authorize then sends no Authorization header.
     */
    private String userName;

    private String password;

    public WebDavClientBase(String userName, String password) {
        setCredentials(userName, password);
    }

    public void setCredentials(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    /**
     * The folder at url and its children; the folder itself is the entry whose path equals url's.
     */
    public List<ComponentResponse> list(String url) throws IOException {
        // Depth 1 limits the answer to the folder and its direct children, not the whole tree
        // below it.
        MethodRequest request = new MethodRequest("PROPFIND", url);
        request.setHeader("Depth", "1");
        request.setEntity(new StringEntity(PROPFIND_BODY, "UTF-8"));
        request.setHeader("Content-Type", "application/xml; charset=utf-8");
        // send adds credentials and throws before any parsing when the status is not 2xx, so only
        // a successful multistatus reaches the parser.
        HttpResponse response = send(request);
        HttpEntity entity = response.getEntity();
        try {
            InputStream in = entity.getContent();
            return parseMultistatus(in);
        } catch (XmlPullParserException e) {
            throw new IOException("Invalid PROPFIND response from " + url, e);
        } finally {
            // Runs on success and failure alike, draining whatever the parser left unread and
            // freeing the connection.
            EntityUtils.consume(entity);
        }
    }

    /**
     * false on 404; another status outside 2xx throws.
     */
    public boolean exists(String url) throws IOException {
        // Executes directly instead of through send, because send would throw on 404 before the
        // status could be read here.
        HttpHead request = new HttpHead(url);
        authorize(request);
        HttpResponse response = client.execute(request);
        try {
            int status = response.getStatusLine().getStatusCode();
            if (404 == status) {
                return false;
            }
            // Any other non-2xx status, such as 401, throws here; the finally block still drains
            // the body.
            check(response);
            return true;
        } finally {
            EntityUtils.consume(response.getEntity());
        }
    }

    /**
     * MKCOL; an existing folder answers 405 Method Not Allowed.
     */
    public void createDirectory(String url) throws IOException {
        execute(new MethodRequest("MKCOL", url));
    }

    public void copy(String sourceUrl, String destinationUrl) throws IOException {
        MethodRequest request = new MethodRequest("COPY", sourceUrl);
        // Destination carries the full target URL; no Overwrite header is set, so the server's
        // default decides what happens to an existing target.
        request.setHeader("Destination", destinationUrl);
        execute(request);
    }

    public void move(String sourceUrl, String destinationUrl) throws IOException {
        MethodRequest request = new MethodRequest("MOVE", sourceUrl);
        request.setHeader("Destination", destinationUrl);
        execute(request);
    }

    public void delete(String url) throws IOException {
        execute(new MethodRequest("DELETE", url));
    }

    /**
     * The request is handed back so that a caller can abort it while it runs.
     */
    public HttpGet createGet(String url) {
        // Credentials are set here already, since the caller may execute or abort this request
        // itself; when it later passes through send, authorize finds the header and adds none.
        HttpGet request = new HttpGet(url);
        authorize(request);
        return request;
    }

    /**
     * The caller closes the stream.
     */
    public ResponseStream get(HttpGet request) throws IOException {
        // The entity is not consumed here: ResponseStream owns it now, and the connection stays
        // taken until the caller closes it. A non-2xx reply was already drained and thrown by
        // send.
        HttpResponse response = send(request);
        return new ResponseStream(response.getEntity());
    }

    /**
     * The request is handed back so that a caller can abort it while it runs.
     */
    public HttpPut createPut(String url, HttpEntity entity) {
        HttpPut request = new HttpPut(url);
        authorize(request);
        request.setEntity(entity);
        return request;
    }

    public void put(HttpPut request) throws IOException {
        execute(request);
    }

    /**
     * For requests whose reply body is of no use: the body is discarded so the shared client can
     * reuse the connection.
     */
    private void execute(HttpRequestBase request) throws IOException {
        HttpResponse response = send(request);
        EntityUtils.consume(response.getEntity());
    }

    /**
     * Sends with credentials; the response is returned only with a 2xx status.
     */
    private HttpResponse send(HttpRequestBase request) throws IOException {
        // authorize does nothing when the header is present, so requests built by createGet and
        // createPut can pass through here too.
        authorize(request);
        HttpResponse response = client.execute(request);
        try {
            check(response);
        } catch (IOException e) {
            // The error body is drained before rethrowing, since the caller never sees this
            // response and could not release it.
            EntityUtils.consume(response.getEntity());
            throw e;
        }
        return response;
    }

    private void authorize(HttpRequestBase request) {
        // Skipped when either credential is null or the request already has an Authorization
        // header. With user "u" and password "p" the pair is "u:p", turned into UTF-8 bytes and
        // then Base64; NO_WRAP keeps a long pair on one line, as a header value must be.
        if (null != userName && null != password && !request.containsHeader("Authorization")) {
            String pair = userName + ":" + password;
            try {
                request.setHeader("Authorization",
                        "Basic " + Base64.encodeToString(pair.getBytes("UTF-8"), Base64.NO_WRAP));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this catch only turns the checked
                // exception into an unchecked one.
                throw new IllegalStateException(e);
            }
        }
    }

    private static void check(HttpResponse response) throws HttpResponseException {
        StatusLine statusLine = response.getStatusLine();
        int status = statusLine.getStatusCode();
        // 200 through 299 pass, 207 Multistatus among them; 199 or 300 throw, so a redirect the
        // client did not follow fails as well.
        if (status < 200 || status >= 300) {
            throw new StatusException(statusLine);
        }
    }

    /**
     * Reads a 207 multistatus body: one entry per response element.
     */
    static List<ComponentResponse> parseMultistatus(InputStream in) throws XmlPullParserException, IOException {
        List<ComponentResponse> entries = new ArrayList<>();
        XmlPullParser parser = Xml.newPullParser();
        // With namespace processing on, getName gives local names, so "D:href" and "d:href" both
        // match "href" whatever prefix the server uses.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        // A null encoding lets the parser take it from the XML declaration or detect it.
        parser.setInput(in, null);

        // These hold the fields of the current response element; all are reset at each response
        // start tag so nothing leaks from one entry into the next.
        String href = null;
        String displayName = null;
        String length = null;
        String modified = null;
        String contentType = null;
        boolean collection = false;
        String text = null;

        for (int event = parser.getEventType(); XmlPullParser.END_DOCUMENT != event; event = parser.next()) {
            if (XmlPullParser.START_TAG == event) {
                String tag = parser.getName();
                // Clearing the text at every start tag keeps an outer element's whitespace out of
                // the inner element's value.
                text = null;
                if ("response".equals(tag)) {
                    href = null;
                    displayName = null;
                    length = null;
                    modified = null;
                    contentType = null;
                    collection = false;
                } else if ("collection".equals(tag)) {
                    // Set by a collection element anywhere inside the response, normally within
                    // resourcetype; a file's empty resourcetype leaves it false.
                    collection = true;
                }
            } else if (XmlPullParser.TEXT == event) {
                // A parser may split one run of text into several TEXT events, around entities for
                // instance, so the pieces are joined.
                text = null == text ? parser.getText() : text + parser.getText();
            } else if (XmlPullParser.END_TAG == event) {
                String tag = parser.getName();
                // An empty element, such as an empty displayname, yields null rather than an empty
                // string. When one property appears twice in a response, the later value wins,
                // even a null one.
                String value = null == text ? null : text.trim();
                text = null;
                if ("href".equals(tag)) {
                    href = value;
                } else if ("displayname".equals(tag)) {
                    displayName = value;
                } else if ("getcontentlength".equals(tag)) {
                    length = value;
                } else if ("getlastmodified".equals(tag)) {
                    modified = value;
                } else if ("getcontenttype".equals(tag)) {
                    contentType = value;
                } else if ("response".equals(tag) && null != href) {
                    entries.add(toEntry(href, displayName, collection, length, modified, contentType));
                }
            }
        }
        return entries;
    }

    private static ComponentResponse toEntry(String href, String displayName, boolean collection,
                                             String length, String modified, String contentType) {
        // An href is an encoded path, or a full URL whose path is taken.
        String rawPath = href.startsWith("/") ? href : URI.create(href).getRawPath();
        // Escapes such as %20 are decoded, and a folder always ends in "/": href "/dav/My%20Files"
        // with a collection element gives "/dav/My Files/".
        String path = Uri.decode(rawPath);
        if (collection && !path.endsWith("/")) {
            path = path + "/";
        }

        // Without a display name the last path segment is used: "/dav/My Files/" trims to "/dav/My
        // Files" and gives "My Files"; the root "/" gives an empty name.
        String name = displayName;
        if (null == name || name.isEmpty()) {
            String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
            name = trimmed.substring(trimmed.lastIndexOf('/') + 1);
        }

        // Folders always report 0; a missing or unparsable length is 0 too, so a size of 0 does
        // not prove an empty file.
        long size = 0L;
        if (!collection && null != length) {
            try {
                size = Long.parseLong(length);
            } catch (NumberFormatException e) {
                size = 0L;
            }
        }

        // The date stays null when the value is missing or not in the expected form. A new
        // formatter per call avoids sharing SimpleDateFormat, which is not thread-safe, and
        // Locale.US lets English day and month names parse under any device locale.
        Date date = null;
        if (null != modified) {
            // RFC 1123, e.g. "Tue, 15 Nov 1994 12:45:26 GMT".
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                date = format.parse(modified);
            } catch (ParseException e) {
                date = null;
            }
        }

        return new ComponentResponse(path, name, collection, size, date, contentType);
    }

    /**
     * A request with any WebDAV method name and an optional body.
     */
    static class MethodRequest extends HttpEntityEnclosingRequestBase {

        /**
         * getMethod puts any verb into the request line; extending the entity-enclosing base lets
         * PROPFIND carry its XML body, while MKCOL, COPY, MOVE and DELETE go out without one.
         */
        private final String method;

        MethodRequest(String method, String url) {
            this.method = method;
            // URI.create throws IllegalArgumentException for a string that is not a valid URI, so
            // url must already be encoded.
            setURI(URI.create(url));
        }

        @Override
        public String getMethod() {
            return method;
        }
    }

    /**
     * Its message is the whole status line, which BaseActivity.parseWebdavError reads, e.g.
     * "HTTP/1.1 403 Forbidden".
     */
    static class StatusException extends HttpResponseException {

        /**
         * Kept as text because getMessage is overridden to return it instead of the reason phrase
         * given to the superclass; getStatusCode still gives the number.
         */
        private final String statusLine;

        StatusException(StatusLine statusLine) {
            super(statusLine.getStatusCode(), statusLine.getReasonPhrase());
            this.statusLine = statusLine.toString();
        }

        @Override
        public String getMessage() {
            return statusLine;
        }
    }
}
