package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * <p>Title: System Info</p>
 * <p>Description: This class represents setting information of this JVM.</p>
 */
public class SystemInfo {
  // Java version
  public static final String javaVersion = System.getProperty("java.version");  // e.g. 1.2.2
  public static final String javaVendor = System.getProperty("java.vendor");
  /**
   * These are prefix checks, so a version string such as 1.10 also matches isJava11.
   */
  public static final boolean isJava11 = javaVersion.startsWith("1.1");
  public static final boolean isJava12 = javaVersion.startsWith("1.2");
  public static final boolean isJava13 = javaVersion.startsWith("1.3");
  public static final boolean isJava14 = javaVersion.startsWith("1.4");
  public static final boolean isJava15 = javaVersion.startsWith("1.5");

  // OS name and version		 
  public static final String osName = System.getProperty("os.name");
  public static final String osVersion = System.getProperty("os.version");
  public static final boolean isWindows = osName.startsWith("Windows");
  /**
   * On Windows only the name is used. Elsewhere the version is appended.
   */
  public static final String osDescription = isWindows ? osName : osName + " " + osVersion;

  public static final boolean isWindows95 = isWindows && (osName.indexOf("95") != -1);
  public static final boolean isWindows98 = isWindows && (osName.indexOf("98") != -1);
  public static final boolean isWindowsMe = isWindows && (osName.indexOf("Me") != -1);
  public static final boolean isWindows9x = isWindows95 || isWindows98 || isWindowsMe;
  public static final boolean isWindowsNt = isWindows && (osName.indexOf("NT") != -1);
  public static final boolean isWindows2000 = isWindows && (osName.indexOf("2000") != -1);
  public static final boolean isWindowsXp = isWindows && (osName.indexOf("XP") != -1);
  public static final boolean isWindows2003 = isWindows && (osName.indexOf("2003") != -1);
  public static final boolean isNonWin9xWindows = isWindows && !isWindows9x;
  
  public static final boolean isMac = System.getProperty("os.name").startsWith("Mac");
  public static final boolean isMacOs102 = isMac && osVersion.startsWith("10.2");
  public static final boolean isMacOs103 = isMac && osVersion.startsWith("10.3");
  public static final boolean isMacOs104 = isMac && osVersion.startsWith("10.4");
  
  public static final boolean isNetWare = osName.startsWith("NetWare");
  public static final boolean isFreeBsd = osName.startsWith("FreeBSD");
  public static final boolean isLinux = osName.startsWith("Linux");
  /**
   * This is the only case-insensitive check, and it matches unix anywhere in the name.
   */
  public static final boolean isUnix = (osName.toLowerCase().indexOf("unix") != -1);
  public static final boolean isUnixLike = isFreeBsd || isLinux || isUnix;

  public static boolean debugMode = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.debug"));
  /**
   * Follows debugMode while its own property is absent. Once that property is set, only its value
   * counts.
   */
  public static boolean afcDebugMode = (debugMode && (System.getProperty("com.ixdaria.afc.debug") == null)) ? true : "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.debug"));

  public static String localHostName = "localhost";
  public static String localHostAddress = "127.0.0.1";
  
  static {
    try {
      // Keeps the first address that is not 127.0.0.1. If every address is loopback, the last one
      // stays. If the lookup fails, the localhost defaults remain.
      InetAddress lista[] = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
      for (int i = 0; lista != null && i < lista.length; i++) {
        localHostName = lista[i].getHostName();
        localHostAddress = lista[i].getHostAddress();
        // keep looking while only the loopback address was found
        if (! "127.0.0.1".equals(localHostAddress)) {
          break;
        }
      }
    }
    catch (UnknownHostException ex) {}
  }
}
