package unnamed;

import java.util.StringTokenizer;

import org.jdom.Element;

/**
 * Holds server, proxy and auth settings; load and toElement handle only server and proxy, so the
 * auth values are never read from or written to XML.
 */
public class NetworkSettings implements XmlSerializable {
  /**
  *   PROXY  SETTINGS
  */
  private boolean proxyEnabled = false;
  private String   proxyType   = "";
  private String   proxyHost   = "";
  private String   proxyPort   = "";
  private String   proxyUsername = "";
  private String   proxyPassword = "";

  /**
  *   SERVER SETTINGS
  */
  private String   serverProtocol  = "";  // http https
  private String   serverHost      = "";
  private String   serverPort      = "";

  private String authUsername = "";
  private String authPassword = "";

  public final boolean isProxyEnabled() {
    return proxyEnabled;
  }

  public final String getProxyType() {
    return proxyType;
  }

  public final String getProxyHost() {
    return proxyHost;
  }

  public final String getProxyPort() {
    return proxyPort;
  }

  public final String getProxyUsername() {
    return proxyUsername;
  }

  public final String getProxyPassword() {
    return proxyPassword;
  }

  public final String getServerProtocol() {
    return serverProtocol;
  }

  public final String getServerHost() {
    return serverHost;
  }

  public final String getServerAddress() {
    String address = "";
    address += serverHost + ":";
    // An empty port falls back by protocol: https gives 443, and anything else, even "", gives 80.
    // Host h, empty port and https gives "h:443".
    address += serverPort.equals("") ? (serverProtocol.equals("https") ? "443" : "80") : serverPort;
    return address;
  }

  public final String getAuthUsername() {
    return authUsername;
  }

  public final String getAuthPassword() {
    return authPassword;
  }

  public final void setProxyEnabled(boolean flag) {
    this.proxyEnabled = flag;
  }

  public final void setProxyType(String type) {
    this.proxyType = type;
  }

  public final void setProxyHost(String host) {
    this.proxyHost = host;
  }

  public final void setProxyPort(String port) {
    this.proxyPort = port;
  }

  public final void setProxyUsername(String username) {
    this.proxyUsername = username;
  }

  public final void setProxyPassword(String password) {
    this.proxyPassword = password;
  }

  public final void setServerProtocol(String protocol) {
    this.serverProtocol = protocol;
  }

  public final void setServerHost(String host) {
    this.serverHost = host;
  }

  public final void setServerPort(String port) {
    this.serverPort = port;
  }

  public final void setAuthUsername(String username) {
    this.authUsername = username;
  }

  public final void setAuthPassword(String password) {
    this.authPassword = password;
  }

  public final void load(Element e) {
    try {
      String msg = "";

      Element server = e.getChild("server");

      // With no server element all three server fields become "", and toElement then leaves the
      // server out.
      if (server == null) {
        serverProtocol = serverHost = serverPort = "";
      } else {
        // The protocol check is case-sensitive. A failure partway leaves the fields assigned
        // before it changed; a bad port keeps the new protocol and host.
        serverProtocol = server.getAttributeValue("protocol");
        if (serverProtocol == null) {
          throw new StateException("<server protocol> not set");
        }
        if (!serverProtocol.equals("http") &&
            !serverProtocol.equals("https")) {
          msg = "<server protocol> not correct, use either http or https";
          throw new StateException(msg);
        }

        serverHost = server.getAttributeValue("host");
        if (serverHost == null) {
          throw new StateException("<serverhost> not set");
        }
        if (serverHost.equals("")) {
          throw new StateException("<serverhost> not set");
        }

        // The port attribute must be present but may be empty. A non-empty value only has to parse
        // as an int, so "-1" and "99999" pass.
        serverPort = server.getAttributeValue("port");
        if (serverPort == null) {
          throw new StateException("<serverport> not set");
        }
        if (!serverPort.equals("")){
          try {
            Integer.parseInt(serverPort);
          } catch (NumberFormatException ex) {
            throw new StateException("<server port> not correct, value should be numeric");
          }
        }
      }

      Element proxy = e.getChild("proxy");

      if (proxy == null) {
        proxyEnabled = false;
        proxyType = "";
        proxyHost = "";
        proxyPort = "";
        proxyUsername = "";
        proxyPassword = "";
      } else {
        // A proxy element without a type attribute disables the proxy; host, port and credentials
        // keep their previous values.
        proxyType = proxy.getAttributeValue("type");
        if (proxyType == null) {
          proxyEnabled = false;
        } else {
          // The type is lower-cased first, so "HTTP" is accepted; the server protocol gets no such
          // treatment.
          proxyType = proxyType.toLowerCase();
          proxyHost = proxy.getAttributeValue("host");
          proxyPort = proxy.getAttributeValue("port");
          proxyUsername = proxy.getAttributeValue("username");
          proxyPassword = proxy.getAttributeValue("password");

          // An empty type means no proxy server, so any non-empty host, port, username or password
          // contradicts it and is rejected.
          if (proxyType.equals("")) {
            if (proxyHost != null && !proxyHost.equals("") ||
                proxyPort != null && !proxyPort.equals("") ||
                proxyUsername != null && !proxyUsername.equals("") ||
                proxyPassword != null && !proxyPassword.equals("") ) {
              msg = "<proxy> setting not correct, check if proxy server is required";
              throw new StateException(msg);
            }
          } else {
            // The accepted socks types are spelled sock4 and sock5.
            if(!proxyType.equals("http")  &&
               !proxyType.equals("https") &&
               !proxyType.equals("sock4") &&
               !proxyType.equals("sock5")){
               throw new StateException("<proxy type> not correct, use http or https or sock4 or sock5");
            }
            // The host attribute must be present but may be empty; missing port, username and
            // password become "".
            if (proxyHost == null) {
              throw new StateException("<proxy host> not set");
            }
            if (proxyPort == null) {
              proxyPort = "";
            } else {
              if (!proxyPort.equals("")) {
                try {
                  Integer.parseInt(proxyPort);
                } catch (NumberFormatException ex) {
                  throw new StateException("<proxy port> not correct, value should be numeric");
                }
              }
            }
            if (proxyUsername == null) {
              proxyUsername = "";
            }

            if (proxyPassword == null) {
              proxyPassword = "";
            }

            // Enabled only after every check above has passed.
            proxyEnabled = true;
          }
        }
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public final Element toElement() {
    Element l_network = new Element("network");

    Element l_proxy = new Element("proxy");

    // Proxy attributes are written only when the proxy is enabled, and the proxy element comes
    // before the server element.
    if (proxyEnabled) {
      l_proxy.setAttribute("type",     proxyType);
      l_proxy.setAttribute("host",     proxyHost);
      l_proxy.setAttribute("port",     proxyPort);
      l_proxy.setAttribute("username", proxyUsername);
      l_proxy.setAttribute("password", proxyPassword);
    }

    Element l_server = new Element("server");

    l_server.setAttribute("protocol", serverProtocol);
    l_server.setAttribute("host",     serverHost);
    // An empty port is written as an empty attribute, which load accepts.
    l_server.setAttribute("port",     serverPort);

    int index = 0;
    if (proxyEnabled) {
      l_network.addContent(index++, l_proxy);
    }
    // The server is left out unless both protocol and host are non-empty, so a default instance
    // gives an empty network element.
    if (!serverProtocol.equals("") &&
        !serverHost.equals("")) {
      l_network.addContent(index++, l_server);
    }

    return l_network;
  }

  public static final NetworkSettings fromConfig(ClientConfig cc) {
    NetworkSettings s = new NetworkSettings();

    s.setAuthUsername(cc.getId());
    s.setAuthPassword(cc.getPassword());

    s.setServerProtocol(cc.getProtocol());

    String hp = cc.getHost();

    // With no colon the port is chosen from the protocol, compared here without regard to case:
    // "HTTPS" gives 443.
    if (hp.lastIndexOf(":") == -1) {
      String pn = "";

      if (cc.getProtocol().toLowerCase().equals("https")) {
        pn = "443";
      } else {
        pn = "80";
      }

      s.setServerHost(hp);
      s.setServerPort(pn);
    } else {
      // StringTokenizer skips empty tokens: "h:8080" gives h and 8080, "h:" gives h and "",
      // ":8080" gives host 8080 and port "", and "a:b:c" gives a and b.
      StringTokenizer st = new StringTokenizer(hp, ":");

      String h = "";
      String p = "";
      h = st.nextToken();
      p = st.hasMoreTokens() ? st.nextToken() : "";

      s.setServerHost(h);
      s.setServerPort(p);
    }

    // Precedence is http, https, socks4, then socks5, and the first non-null host wins. http and
    // https copy credentials only when a proxy username is set, socks4 never copies them, and
    // socks5 always does.
    s.setProxyEnabled(true);
    if (cc.getHttpProxyHost() != null) {
      s.setProxyHost(cc.getHttpProxyHost());
      s.setProxyPort(cc.getHttpProxyPort());
      s.setProxyType("http");
      if (!cc.getProxyUsername().equals("")) {
        s.setProxyUsername(cc.getProxyUsername());
        s.setProxyPassword(cc.getProxyPassword());
      }
    } else {
      if (cc.getHttpsProxyHost() != null) {
        s.setProxyHost(cc.getHttpsProxyHost());
        s.setProxyPort(cc.getHttpsProxyPort());
        s.setProxyType("https");
        if (!cc.getProxyUsername().equals("")) {
          s.setProxyUsername(cc.getProxyUsername());
          s.setProxyPassword(cc.getProxyPassword());
        }
      } else {
        if (cc.getSocks4Host() != null) {
          s.setProxyHost(cc.getSocks4Host());
          s.setProxyPort(cc.getSocks4Port());
          s.setProxyType("sock4");
        } else {
          if (cc.getSocks5Host() != null) {
            s.setProxyHost(cc.getSocks5Host());
            s.setProxyPort(cc.getSocks5Port());
            s.setProxyType("sock5");
            s.setProxyUsername(cc.getProxyUsername());
            s.setProxyPassword(cc.getProxyPassword());
          } else {
            // There is NO proxy
            s.setProxyEnabled(false);
          }
        }
      }
    }

    return s;
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
