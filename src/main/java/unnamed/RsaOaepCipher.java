package unnamed;

/**
 * RSA cipher with OAEP padding of CryptoProvider (BouncyCastle implementation).
 */
public class RsaOaepCipher extends org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi.OAEPPadding
{
}
