package unnamed;

import java.net.Socket;
import java.net.SocketException;

/**
 * Socket connection using a proxy server
 */
public class ProxySocketConnection extends HttpClient {

	public ProxySocketConnection(String host, String port, String username, String password) {
		super(host, port, username, password);
		// Set after the superclass constructor, so every instance of this class has proxyAuth on.
		proxyAuth = true;
	}

	/**
     * Get a socket through the given proxy and configure it.
     *
     * @return the socket obtained
     *
     * @exception SocketException when an exception occurs.
     * @exception ConnectionException when the connection cannot be made.
     */
    protected final synchronized Socket openSocket(String proxyHost,
											 String proxyPort)
                      throws SocketException, ConnectionException 
	{
        // Synchronized, so one instance opens its sockets one at a time. configureSocket is
        // applied to every socket handed out.
        Socket socket = pool.getSocket(proxyHost, proxyPort, host, port, username, password, "P");
        configureSocket(socket);
        return socket;
    }
}
