package unnamed;

import java.net.Socket;

public class HttpsConnector extends SocketConnector {

    public HttpsConnector(String host, String port) {
        super(host, port);
    }

    protected final Socket openSocket(String hostIp, String port) throws ConnectionException {
        return ConnectionManager.pool.createSocket(hostIp, port, this.proxyHost, this.proxyPort, "", "", "S4S");
    }

    protected final String getScheme() {
        return "https://";
    }
}
