/*
 * HTTP client that takes S4 sockets from the shared pool. They are routed through the SOCKS server
 * at this client's host and port to the requested target, with empty credentials, and configured
 * before use.
 */
package unnamed;

import java.net.Socket;
import java.net.SocketException;

/**
 * Http Connection through Socks proxy.
 * <p>
 *
  */
public class Socks4Connection extends HttpClient
{
    public Socks4Connection(String sHost, String sPort)
    {
        super(sHost, sPort);
    }
    
    
    protected final synchronized Socket openSocket(String sHost, String sPort)
        throws SocketException, ConnectionException
    {
        Socket s = HttpClient.pool.getSocket(sHost, sPort, this.host, this.port, "", "","S4");
        configureSocket(s);
        return s;
    }
}
