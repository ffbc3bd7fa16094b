package unnamed;

/**
 * Contains httpDebug boolean used for http package
 *
 */
public interface HttpDebugConfig {
  /**
   * && binds before ?:, so with afcDebugMode on and the property unset, this is true. Otherwise
   * the property must equal "true", ignoring case. It is read once.
   */
  boolean httpDebug = SystemInfo.afcDebugMode && System.getProperty("com.ixdaria.afc.net.http.debug") == null ? true : "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.net.http.debug"));
}
