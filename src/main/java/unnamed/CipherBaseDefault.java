package unnamed;

/**
 * Cipher engine using the CryptoProvider2 provider
 *
 */
public class CipherBaseDefault
        extends CipherEngine {

  public CipherBaseDefault() {
    super(new BlockCipherParams());
  }
}
