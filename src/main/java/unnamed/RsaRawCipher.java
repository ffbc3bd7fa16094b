package unnamed;

/**
 * Raw RSA cipher of CryptoProvider (BouncyCastle implementation).
 */
public class RsaRawCipher extends org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi.NoPadding
{
}
