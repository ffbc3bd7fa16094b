/*
 * Keeps the client settings as key/value pairs in a java.util.Properties text file, read with load
 * and written with save. Getters supply defaults when a key is absent: most fall back to "", the
 * language to "en", and the proxy hosts to null. verify loads the file, then rejects it unless the
 * protocol is http or https and the host and ID are set.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The backup client's config/config.sys (java.util.Properties text): login,
 * backup server, language, proxy settings and free-form attributes.
 */
public class ClientConfig {
  private File file;
  /**
   * Loading adds to this map without clearing it, so keys missing from the file keep their earlier
   * values.
   */
  private Properties props = new Properties();

  public ClientConfig(File file) {
    this.file = file;
  }

  public final void load() throws IOException {
    InputStream in = new FileInputStream(file);
    try {
      props.load(in);
    }
    finally {
      in.close();
    }
  }

  public final void save() throws IOException {
    // The absolute form gives a parent directory even for a bare relative name such as
    // "config.sys".
    File dir = file.getAbsoluteFile().getParentFile();
    if (dir != null) {
      dir.mkdirs();
    }
    OutputStream out = new FileOutputStream(file);
    try {
      props.store(out, null);
    }
    finally {
      out.close();
    }
  }

  /**
   * Loads the file and checks that it names a server (http or https) and a login.
   */
  public final void verify() throws IOException, ConfigException2 {
    // Loads first, so checks see the file as it is on disk, merged with any values already held.
    load();
    String protocol = getProtocol();
    // getProtocol trims and lowercases, so " HTTPS " passes as "https".
    if (!"http".equals(protocol) && !"https".equals(protocol)) {
      throw new ConfigException2("Invalid PROTOCOL \"" + protocol + "\" in " + file.getAbsolutePath());
    }
    // The host is trimmed, so a value of only spaces counts as not set.
    if ("".equals(getHost())) {
      throw new ConfigException2("HOST not set in " + file.getAbsolutePath());
    }
    // The ID is not trimmed, so a value of only spaces passes.
    if ("".equals(getId())) {
      throw new ConfigException2("ID not set in " + file.getAbsolutePath());
    }
  }

  public final String getAttribute(String key) {
    return props.getProperty(key);
  }

  public final void setAttribute(String key, String value) {
    props.setProperty(key, value);
  }

  public final String getId() {
    return props.getProperty("ID", "");
  }

  public final String getPassword() {
    return props.getProperty("PASSWORD", "");
  }

  public final String getProtocol() {
    // setProtocol stores text as given; the normalisation happens only on read.
    return props.getProperty("PROTOCOL", "").trim().toLowerCase();
  }

  public final void setProtocol(String protocol) {
    props.setProperty("PROTOCOL", protocol);
  }

  public final String getHost() {
    return props.getProperty("HOST", "").trim();
  }

  public final void setHost(String host) {
    props.setProperty("HOST", host);
  }

  public final String getLanguage() {
    return props.getProperty("LANGUAGE", "en");
  }

  public final void setLanguage(String language) {
    props.setProperty("LANGUAGE", language);
  }

  /**
   * Returns null when the key is absent, while the matching port getter returns "".
   */
  public final String getHttpProxyHost() {
    return props.getProperty("HTTP_PROXY_HOST");
  }

  public final String getHttpProxyPort() {
    return props.getProperty("HTTP_PROXY_PORT", "");
  }

  public final String getHttpsProxyHost() {
    return props.getProperty("HTTPS_PROXY_HOST");
  }

  public final String getHttpsProxyPort() {
    return props.getProperty("HTTPS_PROXY_PORT", "");
  }

  public final String getSocks4Host() {
    return props.getProperty("SOCKS4_HOST");
  }

  public final String getSocks4Port() {
    return props.getProperty("SOCKS4_PORT", "");
  }

  public final String getSocks5Host() {
    return props.getProperty("SOCKS5_HOST");
  }

  public final String getSocks5Port() {
    return props.getProperty("SOCKS5_PORT", "");
  }

  public final String getProxyUsername() {
    return props.getProperty("PROXY_USERNAME", "");
  }

  public final String getProxyPassword() {
    return props.getProperty("PROXY_PASSWORD", "");
  }
}
