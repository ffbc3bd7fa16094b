package unnamed;

import java.net.Socket;
import java.net.SocketException;

/**
 * <p>Title: Socks5Connection</p>
 * <p>Description: Http Client connecting through a SOCKS5 proxy</p>
 */
public class Socks5Connection
  extends HttpClient
{
  public Socks5Connection(String proxyHost, String proxyPort, String proxyUsername, String proxyPassword)
  {
    super(proxyHost, proxyPort, proxyUsername, proxyPassword);
  }
  
  protected final synchronized Socket openSocket(String targetHost, String targetPort) throws SocketException, ConnectionException
  {
    // Sockets come from the pool through the configured proxy, tagged S5, and are configured
    // before being returned.
    Socket s = pool.getSocket(targetHost, targetPort, this.host, this.port, this.username, this.password, "S5");
    
    configureSocket(s);
    return s;
  }
}
