package unnamed;

/**
 * AES cipher of CryptoProvider (BouncyCastle implementation).
 */
public class AesCipher extends org.bouncycastle.jcajce.provider.symmetric.AES.ECB
{
}
