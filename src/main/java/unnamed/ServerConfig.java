package unnamed;

import java.security.Security;

/**
 * <p>Title: ServerConfig</p>
 * <p>Description: Server configuration settings</p>
 */
public abstract class ServerConfig {

  private String label = "";
  private String description = "";
  private boolean enabled;
  
  private boolean secure;
  private int threads;
  private int bufferSize;
  private boolean keepAlive;
  private byte flags;
  private MessageQueue sslOptions;
  private String host;
  private int port;
  private int maxConnections;
  private String hostName;
  private int timeout;
  private String user;
  private String password;
  private String domain;
  private String keystore;
  private String keystorePassword;
  private long sessionTimeout;
  
  static {
    // Set once when the class loads, so these apply to the whole JVM. Successful lookups are
    // cached for 3600 seconds and failed lookups are not cached.
    Security.setProperty("sun.net.inetaddr.ttl", "3600");
    Security.setProperty("networkaddress.cache.ttl", "3600");
    Security.setProperty("networkaddress.cache.negative.ttl", "0");
    Security.setProperty("sun.net.inetaddr.negative.ttl", "0");
  }
  
  public ServerConfig()
  {
    // Defaults are 4 threads, a buffer of 512*1024 = 524288, port 9444, 200 connections and a
    // session timeout of 3600000.
    this(true, true, 4, 512*1024, true, 
      (byte)0, new MessageQueue(), 
      "0.0.0.0", 9444, 200, "", 0, "", "", "", "keystore", 
      "changeit", 3600000L);
  }
  
  public ServerConfig(boolean enabled, boolean secure, int threads, int buffer, boolean keepAlive, byte flags, MessageQueue sslOptions, String host, int port, int maxConnections, String hostName, int timeout, String user, String password, String domain, String keystore, String keystorePassword, long sessionTimeout)
  {
    initialize(enabled, secure, threads, buffer, keepAlive, flags, sslOptions, host, port, maxConnections, hostName, timeout, user, password, domain, keystore, keystorePassword, sessionTimeout);
  }
  
  /**
   * Final, so subclasses reset every field through the same path the constructors use. No argument
   * is checked.
   */
  protected final void initialize(boolean enabled, boolean secure, int threads, int buffer, boolean keepAlive, byte flags, MessageQueue sslOptions, String host, int port, int maxConnections, String hostName, int timeout, String user, String password, String domain, String keystore, String keystorePassword, long sessionTimeout)
  {
    this.enabled = enabled;
    this.secure = secure;
    this.threads = threads;
    this.bufferSize = buffer;
    this.keepAlive = keepAlive;
    this.flags = flags;
    this.sslOptions = sslOptions;
    this.host = host;
    this.port = port;
    this.maxConnections = maxConnections;
    this.hostName = hostName;
    this.timeout = timeout;
    this.user = user;
    this.password = password;
    this.domain = domain;
    this.keystore = keystore;
    this.keystorePassword = keystorePassword;
    this.sessionTimeout = sessionTimeout;
  }
  
  public final String getHost()
  {
    return this.host;
  }
  
  public final int getPort()
  {
    return this.port;
  }
  
  public final int getMaxConnections()
  {
    return this.maxConnections;
  }
  
  public final String getKeystore()
  {
    return this.keystore;
  }
  
  public final String getKeystorePassword()
  {
    return this.keystorePassword;
  }
}
