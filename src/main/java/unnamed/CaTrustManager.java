package unnamed;

import javax.net.ssl.X509TrustManager;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * <p>X509TrustManager extension to validate certificates by a pre-defined CA
 * issuer or by the certificates of the Java trust store.</p>
 */
public class CaTrustManager
    implements X509TrustManager
{
  /**
   * Stays null when no store file is found or loading throws early; then every chain is rejected
   * and getAcceptedIssuers returns an empty array.
   */
  private X509Certificate trustedCerts[] = null;

  /**
   * <p>create new TrustManager and load the CA certificates from the trust store.</p>
   */
  public CaTrustManager()
  {
    loadTrustStore();
  }

  /**
   * <p>check if client is trusted or not: its chain is validated as a
   * server chain is.</p>
   * @param chain X509Certificate[]
   * @return boolean
   */
  public final boolean isClientTrusted(X509Certificate chain[])
  {
    return isServerTrusted(chain);
  }

  /**
   * authType is not consulted; client and server chains go through the same check.
   */
  public final void checkClientTrusted(X509Certificate chain[], String authType) throws CertificateException
  {
    if (!isClientTrusted(chain)) throw new CertificateException("Client certificate not trusted");
  }

  public final void checkServerTrusted(X509Certificate chain[], String authType) throws CertificateException
  {
    if (!isServerTrusted(chain)) throw new CertificateException("Server certificate not trusted");
  }

  /**
   * <p>check if server is trusted or not.</p>
   * <p>A certificate issued by the pre-defined CA (or by any other trusted
   * certificate) is accepted when its signature verifies against that
   * trusted certificate.</p>
   * <p>Otherwise the chain has to lead, with verified signatures, to one of
   * the trusted certificates.</p>
   * @param chain X509Certificate[]
   * @return boolean
   */
  public final boolean isServerTrusted(X509Certificate chain[])
  {
    // go through the chain from the server certificate upwards, stop when we
    // reach a trusted certificate or a certificate signed by one

    if (chain == null || trustedCerts == null) {
      return false;
    }

    // Walks from index 0, the end-entity certificate, toward the root; each entry must match a
    // trusted certificate, be signed by one, or be signed by the next entry.
    for (int i = 0; i < chain.length; i++) {
      X509Certificate certificate = chain[i]; // get next certificate in vector
      if (certificate == null) {
        // A null entry rejects the whole chain rather than being skipped.
        return false;
      }

      for (int j = 0; j < trustedCerts.length; j++) {
        /**
         * certificate matched -- no need to go deeper or check further
         */
        if (certificate.equals(trustedCerts[j])) {
          return true;
        }
      }

      // check if this certificate is issued by a trusted CA
      for (int j = 0; j < trustedCerts.length; j++) {
        // Null slots are skipped; loadCertificates can leave them when an alias yields no
        // certificate.
        if (trustedCerts[j] != null && isSignedBy(certificate, trustedCerts[j])) {
          return true;
        }
      }

      // the next certificate has to be the issuer of this one
      if (i + 1 >= chain.length || chain[i + 1] == null
          || !isSignedBy(certificate, chain[i + 1])) {
        // Reaching the last entry without a trusted match rejects the chain, as does any broken
        // issuer link.
        return false;
      }
    }

    // Only reached for an empty chain; every non-empty chain returns inside the loop.
    return false;
  }

  /**
   * <p>check that the certificate names the given issuer and carries its
   * signature.</p>
   * @param cert X509Certificate
   * @param issuer X509Certificate
   * @return boolean
   */
  private final boolean isSignedBy(X509Certificate cert, X509Certificate issuer)
  {
    // Cheap name comparison first, so verify() only runs against a likely issuer.
    if (!cert.getIssuerX500Principal().equals(issuer.getSubjectX500Principal())) {
      return false;
    }
    try {
      cert.verify(issuer.getPublicKey());
      return true;
    }
    catch (Exception e) {
      // Any verification failure, whether signature, algorithm or key, counts as not signed.
      return false;
    }
  }

  /**
   * <p>return all trusted certificate.</p>
   * @return X509Certificate[]
   */
  public final X509Certificate[] getAcceptedIssuers()
  {
    // Returns the internal array itself, not a copy.
    return trustedCerts == null ? new X509Certificate[0] : trustedCerts;
  }

  /**
   * <p>load the trusted certificates from the store given by
   * "javax.net.ssl.trustStore", else from the JVM default store file
   * "jssecacerts". If not exist, then "cacerts" will be used.</p>
   */
  private final void loadTrustStore()
  {
    File trustFile = null;
    String javaHome = System.getProperty("java.home");
    String jsseCacertsPath = javaHome + File.separator + "lib" + File.separator + "security" +
        File.separator + "jssecacerts";
    String cacertsPath = javaHome + File.separator + "lib" + File.separator + "security" +
        File.separator + "cacerts";
    String trustStorePath = System.getProperty("javax.net.ssl.trustStore");

    // An explicit trustStore property wins even when its file is absent; loadCertificates then
    // leaves the store empty.
    if (trustStorePath != null) {
      trustFile = new File(trustStorePath);
    }
    else {
      if ( (new File(jsseCacertsPath)).exists()) {
        trustFile = new File(jsseCacertsPath);
      }
      else {
        if ( (new File(cacertsPath)).exists()) {
          trustFile = new File(cacertsPath);
        }
      }
    }

    // trustFile is null when no candidate file exists; loadCertificates returns early on that.
    loadCertificates(trustFile);
  }

  /**
   * <p>Load the certificates from the given key store file.</p>
   * <p>Failures are only reported on the error stream.</p>
   * @param file File
   */
  private final void loadCertificates(File file)
  {
    if (file == null || !file.exists()) {
      return;
    }

    try {
      // Fixed to the JKS type from the SUN provider; a failure in getInstance or load lands in the
      // catch below.
      KeyStore keystore = KeyStore.getInstance("JKS", "SUN");
      // A null password loads the store without an integrity check.
      keystore.load(new FileInputStream(file), null);
      // One slot per alias, filled in enumeration order.
      trustedCerts = new X509Certificate[keystore.size()];
      if (keystore.size() == 0) {
        return;
      }

      Enumeration en = keystore.aliases();
      int i = 0;
      while (en.hasMoreElements()) {
        String alias = (String) en.nextElement();
        trustedCerts[i] = (X509Certificate) keystore.getCertificate(alias);
        i++;
      }
    }
    catch (Exception e) {
      // A failure after the array was created leaves it partly filled.
      System.err.println("Could not load java cacerts file [" +
                         file.toString() + "]");
    }
  }
}
