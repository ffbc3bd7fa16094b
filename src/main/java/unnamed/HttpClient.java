/*
 * Minimal HTTP/1.1 GET client that writes the request by hand over sockets taken from a shared
 * static pool. doGet opens a socket, sends the text from buildRequest and reads the headers byte
 * by byte. It accepts only an exact 200 status line. It then returns a ChunkedInputStream set up
 * for either a fixed Content-Length or chunked transfer. Failed attempts close the streams, drop
 * the socket from the pool, wait 500 ms and retry. A static block sets JVM-wide network timeouts
 * and DNS cache lifetimes when the class loads.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.security.Security;
import java.util.HashMap;
import java.util.Iterator;

public class HttpClient implements HttpDebugConfig {

    /**
     * Static, so every HttpClient instance and subclass draws sockets from the same pool.
     */
    protected static SocketList pool = new SocketList();

    protected String host;
    protected String port;
    protected String username;
    protected String password;
    protected String userAgent;
    /**
     * Socket read timeout in milliseconds: 15 * 60 * 1000 = 900000, or 15 minutes.
     */
    protected int timeout = 15 * 60 * 1000;
    protected boolean proxyAuth = false;

    /**
     * Built once at class load, for example "Java/17.0.2" with no http.agent property set, or
     * "<agent> Java/17.0.2" with one.
     */
    static final String JAVA_AGENT = (System.getProperty("http.agent") == null ? "" : System.getProperty("http.agent") + " ") + "Java/" + System.getProperty("java.version");

    static {
        // These calls change process-wide settings for all network code in the JVM, not just this
        // client.
        System.setProperty("sun.net.client.defaultConnectTimeout", "180000");             // 180 seconds
        System.setProperty("sun.net.client.defaultReadTimeout", "1800000");               // 1800 seconds
        // Successful DNS lookups are cached for 10800 seconds. A negative TTL of 0 means failed
        // lookups are not cached, so they are retried at once.
        Security.setProperty("sun.net.inetaddr.ttl", "10800");
        Security.setProperty("networkaddress.cache.ttl", "10800");                        // 3 hours
        Security.setProperty("sun.net.inetaddr.negative.ttl", "0");
        Security.setProperty("networkaddress.cache.negative.ttl", "0");
    }

    public HttpClient() {
        this(15 * 60 * 1000);
    }

    public HttpClient(int timeout) {
        this("", "0", timeout);
    }

    public HttpClient(String host, String port) {
        this(host, port, 15 * 60 * 1000);
    }

    public HttpClient(String host, String port, int timeout) {
        this(host, port, "", "", timeout);
    }

    public HttpClient(String host, String port, String username, String password) {
        this(host, port, username, password, 15 * 60 * 1000);
    }

    public HttpClient(String host, String port, String username, String password, int timeout) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.timeout = timeout;
        // Falls back to a vendor/version string built from SystemInfo if reading JAVA_AGENT
        // throws.
        try {
            this.userAgent = JAVA_AGENT;
        } catch (Exception e) {
            this.userAgent = "Java" +
                    " vendor=" + SystemInfo.javaVendor +
                    " version=" + SystemInfo.javaVersion;
        }
    }


    /**
     * Returns the response body as a stream positioned after the headers. The caller reads it, and
     * keep-alive sockets stay in the pool. Failures of any kind, including a non-200 status or a
     * bad Content-Length, are caught and retried.
     */
    public final InputStream doGet(String host, String port, String path, HashMap parameters) {
        Socket socket = null;
        OutputStream out = null;
        ChunkedInputStream in = null;
        int retries = 0;
        String getURL = null;
        // retries counts failures: attempts run with retries 0 through 10, so 11 tries in total,
        // and the eleventh failure throws.
        while (retries <= 10) // Retry 10 Times
        {
            try {
                socket = openSocket(host, port);
                configureSocket(socket);

                String queryString = buildQueryString(parameters);
                // With no parameters the URL has no trailing "?".
                if ("".equals(queryString)) {
                    getURL = getScheme() + host + ":" + port + path;
                }
                else {
                    getURL = getScheme() + host + ":" + port + path + "?" + queryString;
                }

                out = socket.getOutputStream();
                InputStream socketIn = socket.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(socketIn, 32768);
                in = new ChunkedInputStream(socket, bis, out);
                // The -10 form length is not used for a GET; buildRequest writes "Content-Length:
                // 0" instead.
                out.write(buildRequest(getURL, host, port, username, password, false, proxyAuth, -10).getBytes());
                out.flush();
                String[] headers = readHeaders(in);
                checkStatusLine(headers);
                int contentLength = parseContentLength(headers);
                boolean keepAlive = isKeepAlive(headers);
                boolean chunked = isChunked(headers);
                // An explicit Content-Length wins over Transfer-Encoding. Chunked decoding is
                // switched on only when the length is absent (-1) and the chunked header is
                // present.
                if (contentLength < 0) {
                    in.setChunked(chunked);
                }
                else {
                    in.setChunked(false);
                }
                if (httpDebug) {
                    System.out.println("[Http.doGet]isCunked: " + chunked);
                }
                // May be -1 when no Content-Length was sent; the stream then relies on chunked
                // mode or on reading to close.
                in.setChunkRemaining(contentLength);
                in.setKeepOpen(keepAlive);

                // A socket the server will close must not be handed out again, so it leaves the
                // pool here while the caller still reads from it.
                if(!keepAlive)
                {
                    SocketList.removeSocketFrom(pool, socket, false);
                }

                if (httpDebug) {
                    System.out.println("[Http.doGet]Getlength: " + in.getChunkRemaining());
                }
                return in;
            }
            catch (Exception e) {
                if(httpDebug) {
                    System.out.println("[Http.Get]HTTP get try again" + e.getMessage());
                }
                if(out != null)
                {
                    try {
                        out.close();
                    }
                    catch (Exception closeEx) {
                        //Ignore this exception
                    }
                }

                if(in != null)
                {
                    try {
                        in.close();
                    }
                    catch (Exception closeEx) {
                        //Ignore this exception
                    }
                }

                // On any failure the socket is dropped with the flag set to true, unlike the
                // keep-alive case above.
                SocketList.removeSocketFrom(pool, socket, true);

                retries++;
                // Fixed 500 ms pause between attempts, so 11 failures take at least about 5
                // seconds plus the I/O time.
                CancelableWait wait = new CancelableWait();
                wait.waitMillis(500);
                if (retries <= 10)
                {
                    if (httpDebug) {
                        System.out.println("[Http.doGet]IS Error: " + e.getMessage() + " Retry Once More!!!!");
                    }
                }
                else
                {
                    if (httpDebug) {
                        System.out.println("[Http.doGet]IS Error: " + e.getMessage() + " Still Fail After Retry!!!!");
                    }
                    // sneakyThrow lets a checked IOException escape although doGet declares no
                    // exceptions, so callers see it without a compile-time warning.
                    throw sneakyThrow(new IOException("[HTTP]Error in Retrying " + e.getMessage()));
                }
            }
        }
        return in;
    }


    protected String getScheme() {
        return "http://";
    }


    /**
     * Synchronized per instance so that one client does not take two sockets from the pool at
     * once.
     */
    protected synchronized Socket openSocket(String host, String port) throws SocketException, ConnectionException {
        Socket socket = pool.getSocket(host, port, "", "", "", "", "N");
        configureSocket(socket);
        return socket;
    }

    /**
     * Applies the instance timeout and 32 KB socket buffers; doGet calls it again after openSocket
     * has done so.
     */
    protected final void configureSocket(Socket socket) throws SocketException {
        socket.setSoTimeout(timeout);
        socket.setReceiveBufferSize(32768);
        socket.setSendBufferSize(32768);
    }


    protected final String buildRequest(String getURL, String host, String port, String username, String password, boolean isForm, boolean sendProxyAuth, int formlength) {
        boolean isNoUser = (username == null || "".equals(username.trim()));
        String proxyAuthorization = null;
        if (!isNoUser) {
            String credential = username + ":" + password;
            proxyAuthorization = "Basic " + java.util.Base64.getEncoder().encodeToString(credential.getBytes());
        }
        String req = "";
        if (isForm) {
            req += "POST " + getURL + " " + "HTTP/1.1" + "\r\n";
            if (sendProxyAuth) {
                req += "User-Agent: " + JAVA_AGENT + "\r\n";
                req += isNoUser ? "" : "Proxy-Authorization: " + proxyAuthorization + "\r\n";
                req += "Pragma: no-cache\r\n";
            }
            else {
                req += "User-Agent: " + userAgent + "\r\n";
            }
            req += "Content-type: application/x-www-form-urlencoded\r\n";
            req += "Content-length: " + Integer.toString(formlength) + "\r\n";
            req += "Accept: * /*\r\n";
            req += "Accept-Language: en-us\r\n";
            req += "Connection: Keep-Alive" + "\r\n";
            req += "Proxy-Connection: Keep-Alive" + "\r\n";
            req += "Host: " + host + ":" + port + "\r\n";
        }
        else {
            req += "GET " + getURL + " " + "HTTP/1.1" + "\r\n";
            if (sendProxyAuth) {
                req += "User-Agent: " + JAVA_AGENT + "\r\n";
                req += isNoUser ? "" : "Proxy-Authorization: " + proxyAuthorization + "\r\n";
                req += "Pragma: no-cache\r\n";
            }
            else {
                req += "User-Agent: " + userAgent + "\r\n";
            }
            req += "Content-type: application/x-www-form-urlencoded\r\n";
            req += "Content-Length: 0\r\n";
            req += "Accept: * /*\r\n";
            req += "Accept-Language: en-us\r\n";
            req += "Host: " + host + ":" + port + "\r\n";
            req += "Connection: Keep-Alive" + "\r\n";
            req += "Proxy-Connection: Keep-Alive" + "\r\n";
        }
        // The empty CRLF line marks the end of the headers; without it the server keeps waiting
        // for more header lines.
        req += "\r\n";
        return req;
    }

    /**
     * Reads one byte at a time so that no body bytes are consumed past the header end. A
     * four-character sliding window detects CRLFCRLF. Each byte is cast straight to a char.
     * Returns null if the stream ends before the blank line.
     */
    private static final String[] readHeaders(InputStream in) throws IOException {
        StringBuffer headerBuf = new StringBuffer(256);
        boolean gotHeader = false;
        char[] endCheck = {'\0', '\0', '\0', '\0'};
        try {
            int i;
            while (!gotHeader && (i = in.read()) != -1) {
                char c = (char) i;
                headerBuf.append(c);
                endCheck[0] = endCheck[1];
                endCheck[1] = endCheck[2];
                endCheck[2] = endCheck[3];
                endCheck[3] = c;
                if (endCheck[0] == '\r' &&
                        endCheck[1] == '\n' &&
                        endCheck[2] == '\r' &&
                        endCheck[3] == '\n') {
                    gotHeader = true;
                }
            }
        }
        finally {
            if (httpDebug) {
                System.out.println("[readHttpHeader] End Read Header");
            }
        }

        if (gotHeader) {
            return StringUtils.split(headerBuf.toString(), "\r\n");
        }
        else {
            return null;
        }
    }

    /**
     * Joins URL-encoded key=value pairs with "&", for example {a=1} gives "a=1". Pair order
     * follows HashMap iteration and is not fixed. Null or empty maps give "".
     */
    protected static final String buildQueryString(HashMap params) {
        StringBuffer paramsBuf = new StringBuffer(256);
        if (params == null) {
            return "";
        }
        if (params.isEmpty()) {
            return "";
        }
        boolean first = true;
        for (Iterator itr = params.keySet().iterator(); itr.hasNext(); ) {
            if (!first) {
                paramsBuf.append("&");
            }
            first = false;
            Object key = itr.next();
            Object value = params.get(key);
            paramsBuf.append(UrlEncoder.encode(key.toString()));
            paramsBuf.append("=");
            paramsBuf.append(UrlEncoder.encode(value.toString()));
        }
        return paramsBuf.toString();
    }

    /**
     * Keep-alive is assumed unless a whole header line equals "Connection: close" or
     * "Proxy-Connection: close", ignoring case; "Connection:close" without the space does not
     * match.
     */
    private static final boolean isKeepAlive(String[] headers) {
        boolean keepAlive = true;
        for (int i = 0; i < headers.length; i++) {
            if (httpDebug) {
                System.out.println("[isKeepAlive]: " + headers[i]);
            }
            if ("Connection: close".equalsIgnoreCase(headers[i]) ||
                    "Proxy-Connection: close".equalsIgnoreCase(headers[i])) {
                keepAlive = false;
                if (httpDebug) {
                    System.out.println("[isKeepAlive]: Die");
                }
                break;
            }
        }

        return keepAlive;
    }

    /**
     * Matches only the exact line "Transfer-Encoding: chunked", ignoring case.
     */
    private static final boolean isChunked(String[] headers) {
        for (int i = 0; headers != null && i < headers.length; i++) {
            if ("Transfer-Encoding: chunked".equalsIgnoreCase(headers[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Anything other than exactly "HTTP/1.1 200 OK" throws, for example "HTTP/1.1 204 No Content"
     * or a missing header block; doGet then retries.
     */
    private static final void checkStatusLine(String[] headers) throws IOException {
        if (headers == null || !(headers[0].equalsIgnoreCase("HTTP/1.1 200 OK"))) {
            throw new IOException("The first line of HTTP header is '" + (headers == null ? null : headers[0]) + "'" );
        }
    }

    /**
     * Finds "content-length: " anywhere in a line, ignoring case, and parses the rest, so
     * "Content-Length: 42" gives 42. Returns -1 when absent; a non-numeric value throws
     * NumberFormatException.
     */
    private static final int parseContentLength(String[] headers) {
        for (int i = 0; headers != null && i < headers.length; i++) {
            String contentLengthHeader = "Content-Length: ";
            int index = headers[i].toLowerCase().indexOf(contentLengthHeader.toLowerCase());
            if (index >= 0) {
                return Integer.parseInt(headers[i].substring(index + contentLengthHeader.length(), headers[i].length()).trim());
            }
        }
        return -1;
    }

    // Throws a checked exception from a method that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so no ClassCastException occurs. At the call site T is
        // inferred as a RuntimeException type, and the checked exception passes through unchanged.
        throw (T) thrown;
    }
}
