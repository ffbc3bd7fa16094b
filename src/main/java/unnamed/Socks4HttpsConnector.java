package unnamed;

import java.net.Socket;

public class Socks4HttpsConnector extends HttpClient {

    public Socks4HttpsConnector(String host, String port) {
        super(host, port);
    }

    protected final Socket openSocket(String hostIp, String port) throws ConnectionException {
        // Every socket comes from the pool, passed two empty strings and "S4S" as given.
        return pool.getSocket(hostIp, port, this.host, this.port, "", "", "S4S");
    }

    protected final String getScheme() {
        return "https://";
    }
}
