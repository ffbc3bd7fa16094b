package unnamed;

import java.security.Provider;
import java.util.Hashtable;

/**
 * BouncyCastle provider class for registering in the JVM's security
 * infrastructure.
 */

public final class CryptoProvider extends Provider {
  /**
   * Passed with the version number 1.17 and PROVIDER_NAME to the Provider constructor, so each
   * instance is fixed to these values when it is built.
   */
  private static String providerInfo = "BouncyCastle Security Provider v1.17";

  /**
   * Read once, in the constructor; changing it later does not rename providers that already exist.
   */
  public static String PROVIDER_NAME = "BC";

  private Hashtable implementationClasses = new Hashtable(10);

  public CryptoProvider() {
    super(PROVIDER_NAME, 1.17, providerInfo);

    /**
     * Block Ciphers
     */
    put("Cipher.DESEDE", "unnamed.DesEdeCipher");
    put("Cipher.TWOFISH", "unnamed.TwofishCipher");
    put("Cipher.AES", "unnamed.AesCipher");

    /**
     * RSA Public Key Asymmetric System
     */
    put("Cipher.RSA", "unnamed.RsaRawCipher");
    put("Cipher.RSA/RAW", "unnamed.RsaRawCipher");
    // Public Key Cryptography Standard #1
    put("Cipher.RSA/PKCS1", "unnamed.RsaPkcs1Cipher");
    put("Cipher.1.2.840.113549.1.1.1", "unnamed.RsaPkcs1Cipher"); // PKCS 1 OID
    put("Cipher.RSA/1", "unnamed.RsaPkcs1PrivateOnlyCipher");
    put("Cipher.RSA/2", "unnamed.RsaPkcs1PublicOnlyCipher");
    put("Cipher.RSA/OAEP", "unnamed.RsaOaepCipher");
    put("Cipher.RSA/ISO9796-1", "unnamed.RsaIso9796d1Cipher");
    // Alias entries point standard transformation names at keys above: RSA/ECB/NOPADDING resolves
    // to the raw RSA cipher and RSA/ECB/PKCS1PADDING to the PKCS1 one.
    put("Alg.Alias.Cipher.RSA/ECB/NOPADDING", "RSA");
    put("Alg.Alias.Cipher.RSA/ECB/PKCS1PADDING", "RSA/PKCS1");

    // Each cipher class is instantiated here only to take its Class, so building the provider
    // fails if any of these constructors throws.
    implementationClasses.put("Cipher.DESEDE", new DesEdeCipher().getClass());
    implementationClasses.put("Cipher.TWOFISH", new TwofishCipher().getClass());
    implementationClasses.put("Cipher.AES", new AesCipher().getClass());

    implementationClasses.put("Cipher.RSA", new RsaRawCipher().getClass());
    implementationClasses.put("Cipher.RSA/RAW", new RsaRawCipher().getClass());
    implementationClasses.put("Cipher.RSA/PKCS1", new RsaPkcs1Cipher().getClass());
    implementationClasses.put("Cipher.1.2.740.113549.1.1.1", new RsaPkcs1Cipher().getClass());
    implementationClasses.put("Cipher.RSA/1", new RsaPkcs1PrivateOnlyCipher().getClass());
    implementationClasses.put("Cipher.RSA.2", new RsaPkcs1PublicOnlyCipher().getClass());
    implementationClasses.put("Cipher.RSA/OAEP", new RsaOaepCipher().getClass());
    implementationClasses.put("Cipher.RSA/ISO9796-1", new RsaIso9796d1Cipher().getClass());
  }
}
