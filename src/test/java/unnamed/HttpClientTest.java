package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.net.ssl.*;
import org.junit.*;

/** Job 16: HttpClient and its subclasses GET through direct, HTTP proxy, SOCKS4, SOCKS5 and TLS tunnels, against
 *  loopback servers written here: HTTP and HTTPS origins, an HTTP proxy (CONNECT too) wanting alice/secret,
 *  a SOCKS4a-only proxy and a SOCKS5 proxy wanting alice/secret. */
public class HttpClientTest {
    /**
     * AUTH is the exact header value both proxies compare against.
     */
    static final String L = "127.0.0.1", AUTH = "Basic " + Base64.getEncoder().encodeToString("alice:secret".getBytes());
    /**
     * 100000 bytes, filled with i mod 256, so the body spans many chunks.
     */
    static final byte[] BIG = new byte[100000];
    static File keystore, stranger;
    /**
     * Server threads add sockets while the test thread may be closing them.
     */
    final List<Closeable> open = Collections.synchronizedList(new ArrayList<>());
    /**
     * Connections accepted per port, used to prove that requests reuse a pooled connection.
     */
    final Map<Integer, AtomicInteger> accepted = new ConcurrentHashMap<>();
    int http, http2, tls, proxy, socks4, socks5;

    interface Handler { void handle(Socket s) throws Exception; }

    @BeforeClass public static void makeKeystore() throws Exception {
        for (int i = 0; i < BIG.length; i++) BIG[i] = (byte) i;
        keystore = keytool(null, "t", "CN=localhost", "-ext", "SAN=ip:127.0.0.1"); // the origin's key
        keytool(keystore, "o", "CN=other.example"); // trusted as well, but made for another host
        stranger = keytool(null, "x", "CN=stranger");
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath()); // CaTrustManager trusts this store's certificates
    }

    /** Adds a new key pair under alias to store (a new temporary one if null); returns the store. */
    static File keytool(File store, String alias, String dname, String... more) throws Exception {
        if (store == null) {
            store = File.createTempFile("tls", ".jks");
            // An empty file is not a key store, so the temporary file is deleted first and keytool
            // creates it.
            store.delete();
            store.deleteOnExit();
        }
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", alias, "-keyalg", "RSA",
            "-dname", dname, "-validity", "2", "-storetype", "JKS", "-keystore", store.getPath(), "-storepass", "changeit", "-keypass", "changeit"));
        cmd.addAll(List.of(more));
        // The output is discarded, so keytool cannot block on a full pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        assertTrue("keytool", p.waitFor(60, java.util.concurrent.TimeUnit.SECONDS) && p.exitValue() == 0);
        return store;
    }

    @Before public void startServers() throws Exception {
        // Port 0 picks a free port, bound to loopback only.
        http = serve(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), this::origin);
        http2 = serve(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), this::origin);
        // With "o" removed, the server presents the localhost certificate "t".
        tls = serve(tlsServer("o"), this::origin);
        proxy = serve(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), this::proxy);
        socks4 = serve(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), s -> socks(s, false));
        socks5 = serve(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()), s -> socks(s, true));
    }

    @After public void stopServers() {
        // Iterating a synchronized list needs its lock held by hand.
        synchronized (open) { for (Closeable c : open) close(c); }
    }

    @Test(timeout = 30000) public void getThroughEachConnectionKind() throws Exception {
        Object[][] kinds = {{new HttpClient(), http}, {new ProxySocketConnection(L, "" + proxy, "alice", "secret"), http},
            {new Socks4Connection(L, "" + socks4), http}, {new Socks5Connection(L, "" + socks5, "alice", "secret"), http},
            {new Socks4HttpsConnector(L, "" + socks4), tls}, {new SecureSocketConnector(L, "" + proxy, "alice", "secret"), tls}};
        for (Object[] k : kinds) {
            HttpClient c = (HttpClient) k[0];
            // Earlier kinds also hit the http port, so only the accepts added by this kind are
            // compared.
            int port = (Integer) k[1], before = accepted(port);
            String kind = c.getClass().getSimpleName();
            assertEquals(kind, hello(port), get(c, port, "/hello"));       // Content-Length body
            assertTrue(kind, Arrays.equals(BIG, get(c, port, "/chunked").getBytes(StandardCharsets.ISO_8859_1)));
            assertEquals(kind, hello(port), get(c, port, "/hello"));
            assertEquals(kind + ": the three requests share one pooled connection", before + 1, accepted(port));
        }
    }

    @Test(timeout = 30000) public void pooledTunnelServesOnlyItsTarget() throws Exception {
        HttpClient c = new Socks5Connection(L, "" + socks5, "alice", "secret");
        // The pool must key by target: two origins need two connections, and the second request to
        // http reuses the first.
        for (int port : new int[] {http, http2, http}) assertEquals(hello(port), get(c, port, "/hello"));
        assertEquals(1, accepted(http));
        assertEquals(1, accepted(http2));
    }

    @Test(timeout = 30000) public void tlsChecksTheHostAndClientChains() throws Exception {
        int other = serve(tlsServer("t"), this::origin); // presents the certificate for other.example
        for (String[] k : new String[][] {{"NS", "0"}, {"S4S", "" + socks4}, {"PS", "" + proxy}}) {
            try {
                // k[0] is the connection kind code and k[1] the proxy port, 0 meaning no proxy.
                // Every kind must reject the host mismatch.
                HttpClient.pool.getSocket(L, "" + other, L, k[1], "alice", "secret", k[0]);
                fail(k[0] + ": a certificate for another host is accepted");
            } catch (ConnectionException e) { }
        }
        CaTrustManager tm = new CaTrustManager();
        // A chain from the trusted store passes, while one from the separate stranger store must
        // throw.
        tm.checkClientTrusted(chain(keystore, "t"), "RSA");
        try {
            tm.checkClientTrusted(chain(stranger, "x"), "RSA");
            fail("an untrusted client certificate is accepted");
        } catch (java.security.cert.CertificateException e) { }
    }

    static java.security.cert.X509Certificate[] chain(File store, String alias) throws Exception {
        java.security.cert.Certificate[] c = KeyStore.getInstance(store, "changeit".toCharArray()).getCertificateChain(alias);
        return Arrays.copyOf(c, c.length, java.security.cert.X509Certificate[].class);
    }

    @Test(timeout = 30000) public void chunkSizesAndBodiesClosedEarly() throws Exception {
        HttpClient c = new HttpClient();
        // The chunk extension ";name=value" must be skipped.
        assertEquals("hello", get(c, http, "/extension"));
        // Chunk sizes with a leading zero: "0a" is 10 bytes and "06" is 6.
        assertEquals("0123456789abcdef", get(c, http, "/leading-zero"));
        try {
            get(c, http, "/bad-size");
            fail("a bad chunk size line reads as the end of the body");
        } catch (IOException e) { }
        for (String path : new String[] {"/slow-chunked", "/slow"}) {
            try (InputStream in = c.doGet(L, "" + http, path, null)) {
                assertEquals(path, "first", new String(in.readNBytes(5)));
            } // closed before the rest of the body has come
            assertEquals(path, hello(http), get(c, http, "/hello"));
        }
        assertEquals("the requests share one pooled connection", 1, accepted(http));
    }

    static String get(HttpClient c, int port, String path) throws IOException {
        HashMap<String, String> q = new HashMap<>();
        // Must be encoded as a+b%26c, which hello() expects in the echoed target.
        q.put("name", "a b&c");
        try (InputStream in = c.doGet(L, "" + port, path, q)) {
            // ISO-8859-1 maps each byte to one char, so BIG comes back unchanged.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** The answer of the origin on port to GET /hello: its port, then the request's target. */
    String hello(int port) {
        return "hello " + port + (port == tls ? " https" : " http") + "://127.0.0.1:" + port + "/hello?name=a+b%26c";
    }

    int accepted(int port) {
        // A port that never accepted reads as 0.
        return accepted.getOrDefault(port, new AtomicInteger()).get();
    }

    /** A TLS server socket presenting the key store's key that is not without. */
    ServerSocket tlsServer(String without) throws Exception {
        KeyStore ks = KeyStore.getInstance(keystore, "changeit".toCharArray());
        // Deletes the entry only from the copy in memory; the file keeps both keys.
        ks.deleteEntry(without);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    /** Accepts connections on ss, each served by h on its own thread; returns the port. */
    int serve(ServerSocket ss, Handler h) {
        open.add(ss);
        new Thread(() -> {
            try {
                while (true) {
                    Socket s = ss.accept();
                    open.add(s);
                    // Counted before handling, so the count is already up when the client gets its
                    // answer.
                    accepted.computeIfAbsent(ss.getLocalPort(), p -> new AtomicInteger()).incrementAndGet();
                    new Thread(() -> { try { h.handle(s); } catch (Exception e) { } finally { close(s); } }).start();
                }
            } catch (IOException e) { } // closed
        }).start();
        return ss.getLocalPort();
    }

    /** Crafted answers by path; a '|' is a pause of 300 ms before the rest is sent. */
    static final Map<String, String> CRAFTED = Map.of("/extension", "Transfer-Encoding: chunked\r\n\r\n5;name=value\r\nhello\r\n0\r\n\r\n",
        "/leading-zero", "Transfer-Encoding: chunked\r\n\r\n0a\r\n0123456789\r\n06\r\nabcdef\r\n0\r\n\r\n",
        "/bad-size", "Transfer-Encoding: chunked\r\n\r\nhello\r\n0\r\n\r\n",
        "/slow-chunked", "Transfer-Encoding: chunked\r\n\r\n5\r\nfirst\r\n6\r\n|second\r\n0\r\n\r\n",
        "/slow", "Content-Length: 11\r\n\r\nfirst|second");

    /** HTTP/1.1 keep-alive origin: /chunked gives BIG chunked, the paths in CRAFTED their answer, anything else
     *  "hello PORT TARGET" with a Content-length (spelt as the JDK's HttpServer does). */
    void origin(Socket s) throws Exception {
        InputStream in = s.getInputStream();
        OutputStream out = new BufferedOutputStream(s.getOutputStream());
        // One loop pass per keep-alive request; end of stream ends the connection.
        for (String line; (line = readLine(in)) != null; out.flush()) {
            // CRAFTED is looked up by path alone, without the query.
            String target = line.split(" ")[1], crafted = CRAFTED.get(URI.create(target).getPath());
            while (!readLine(in).isEmpty()) ;
            if (crafted != null) {
                // The limit -1 keeps empty parts. Each part after the first waits 300 ms, so
                // "/slow" sends "first" and then "second".
                for (String part : ("HTTP/1.1 200 OK\r\n" + crafted).split("\\|", -1)) {
                    Thread.sleep(part.startsWith("HTTP") ? 0 : 300);
                    out.write(part.getBytes());
                    out.flush();
                }
            } else if (target.contains("/chunked")) {
                out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n".getBytes());
                for (int i = 0, n; i < BIG.length; i += n) {
                    // 100000 bytes become 14 chunks of 7000 and a final chunk of 2000 ("7d0").
                    out.write((Integer.toHexString(n = Math.min(7000, BIG.length - i)) + "\r\n").getBytes());
                    out.write(BIG, i, n);
                    out.write("\r\n".getBytes());
                }
                out.write("0\r\n\r\n".getBytes());
            } else {
                byte[] b = ("hello " + s.getLocalPort() + " " + target).getBytes();
                // The lower-case "length" checks that the client matches header names without
                // regard to case.
                out.write(("HTTP/1.1 200 OK\r\nContent-length: " + b.length + "\r\n\r\n").getBytes());
                out.write(b);
            }
        }
    }

    /** HTTP proxy wanting alice/secret: CONNECT host:port, or GET http://host:port/...; the connection then stays with that target. */
    void proxy(Socket s) throws IOException {
        InputStream in = s.getInputStream();
        String line = readLine(in), head = line + "\r\n";
        boolean auth = false;
        // Headers are kept in head so a GET can be forwarded. Auth needs an exact match of the
        // whole line.
        for (String h; !(h = readLine(in)).isEmpty(); head += h + "\r\n") auth |= h.equals("Proxy-Authorization: " + AUTH);
        if (!auth) {
            s.getOutputStream().write("HTTP/1.1 407 Proxy Authentication Required\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes());
            return;
        }
        String[] f = line.split(" ");
        // The "//" prefix makes URI read the CONNECT host:port as an authority.
        URI u = URI.create(f[0].equals("CONNECT") ? "//" + f[1] : f[1]);
        Socket t = new Socket(u.getHost(), u.getPort());
        if (f[0].equals("CONNECT")) s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
        else t.getOutputStream().write((head + "\r\n").getBytes());
        pipe(s, t);
    }

    /** SOCKS proxy: v5 wanting alice/secret, else SOCKS4a only (closes on a v5 greeting). */
    void socks(Socket s, boolean v5) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        int version = in.read();
        String host;
        if (v5 && version == 5) {
            // Skips the offered methods and always asks for username/password (method 2).
            in.readFully(new byte[in.read()]);
            out.write(new byte[] {5, 2});
            // Skips the version byte of the credentials message.
            in.read();
            String user = new String(in.readNBytes(in.read())), pass = new String(in.readNBytes(in.read()));
            boolean ok = user.equals("alice") && pass.equals("secret");
            out.write(new byte[] {1, (byte) (ok ? 0 : 1)});
            if (!ok) return;
            in.readFully(new byte[4]); // version, command, reserved, address type (domain name)
            host = new String(in.readNBytes(in.read()));
            int port = in.readUnsignedShort();
            // Success, with an all-zero IPv4 bind address and port.
            out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            pipe(s, new Socket(host, port));
        } else if (!v5 && version == 4) {
            // Skips the command byte; the IPv4 field is skipped next because SOCKS4a sends the
            // host name after the user.
            in.read();
            int port = in.readUnsignedShort();
            in.readFully(new byte[4]);
            readZ(in); // user
            host = readZ(in);
            // 0x5A grants the request.
            out.write(new byte[] {0, 0x5A, 0, 0, 0, 0, 0, 0});
            pipe(s, new Socket(host, port));
        }
    }

    void pipe(Socket a, Socket b) {
        open.add(b);
        // Each direction gets its own thread; when either side ends, both sockets are closed.
        new Thread(() -> copy(b, a)).start();
        copy(a, b);
    }

    static void copy(Socket from, Socket to) {
        try { from.getInputStream().transferTo(to.getOutputStream()); } catch (IOException e) { } finally { close(from); close(to); }
    }

    static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        // CR is dropped and LF ends the line; null means the stream ended before a newline.
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) return null;
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }

    static String readZ(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        // Stops at the NUL terminator or at end of stream.
        for (int c; (c = in.read()) > 0; ) b.append((char) c);
        return b.toString();
    }

    static void close(Closeable c) {
        try { c.close(); } catch (IOException e) { }
    }
}
