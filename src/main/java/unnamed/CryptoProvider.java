package unnamed;

import java.security.Provider;
import java.util.Hashtable;

/**
 * BouncyCastle provider class for registering in the JVM's security
 * infrastructure.
 */

public final class CryptoProvider extends Provider {
  private static String providerInfo = "BouncyCastle Security Provider v1.17";

  public static String PROVIDER_NAME = "BC";

  private Hashtable implementationClasses = new Hashtable(10);

  public CryptoProvider() {
    super(PROVIDER_NAME, 1.17, providerInfo);

    /**
     * Block Ciphers
     */
    put("Cipher.DESEDE", "unnamed.bv");
    put("Cipher.TWOFISH", "unnamed.fv");
    put("Cipher.AES", "unnamed.kv");

    /**
     * RSA Public Key Asymmetric System
     */
    put("Cipher.RSA", "unnamed.ov");
    put("Cipher.RSA/RAW", "unnamed.ov");
    // Public Key Cryptography Standard #1
    put("Cipher.RSA/PKCS1", "unnamed.jv");
    put("Cipher.1.2.840.113549.1.1.1", "unnamed.jv"); // PKCS 1 OID
    put("Cipher.RSA/1", "unnamed.mv");
    put("Cipher.RSA/2", "unnamed.cv");
    put("Cipher.RSA/OAEP", "unnamed.gv");
    put("Cipher.RSA/ISO9796-1", "unnamed.hv");
    put("Alg.Alias.Cipher.RSA/ECB/NOPADDING", "RSA");
    put("Alg.Alias.Cipher.RSA/ECB/PKCS1PADDING", "RSA/PKCS1");

    implementationClasses.put("Cipher.DESEDE", new bv().getClass());
    implementationClasses.put("Cipher.TWOFISH", new fv().getClass());
    implementationClasses.put("Cipher.AES", new kv().getClass());

    implementationClasses.put("Cipher.RSA", new ov().getClass());
    implementationClasses.put("Cipher.RSA/RAW", new ov().getClass());
    implementationClasses.put("Cipher.RSA/PKCS1", new jv().getClass());
    implementationClasses.put("Cipher.1.2.740.113549.1.1.1", new jv().getClass());
    implementationClasses.put("Cipher.RSA/1", new mv().getClass());
    implementationClasses.put("Cipher.RSA.2", new cv().getClass());
    implementationClasses.put("Cipher.RSA/OAEP", new gv().getClass());
    implementationClasses.put("Cipher.RSA/ISO9796-1", new hv().getClass());
  }
}
