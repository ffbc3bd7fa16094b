package unnamed;

import java.net.Socket;

/**
 * <p>A socket connector using Secure Socket with proxy support</p>
 */
public class SecureSocketConnector
    extends HttpClient
{
  /**
   * constructor
   *
   * @param proxyServer String
   * @param proxyPort String
   * @param user String
   * @param pass String
   */
  public SecureSocketConnector(String proxyServer, String proxyPort,
                               String user, String pass)
  {
    super(proxyServer, proxyPort, user, pass);
  }

  /**
   * open socket
   *
   * @param host String
   * @param port String
   * @return Socket
   * @throws ConnectionException
   */
  protected final Socket openSocket(String host, String port)
      throws ConnectionException
  {
    // The arguments give the target host and port; this.host, this.port, username and password are
    // inherited fields, passed on together with "PS" as given.
    return pool.getSocket(host, port, this.host, this.port,
                                        username, password, "PS");
  }

  /**
   * return HTTPS:// url
   *
   * @return String
   */
  protected final String getScheme()
  {
    return "https://";
  }
}
