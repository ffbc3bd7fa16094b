package unnamed;

/**
 * Raw RSA cipher of CryptoProvider (BouncyCastle implementation).
 */
public class ov extends org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi.NoPadding
{
}
