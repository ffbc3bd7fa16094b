package unnamed;

/**
 * RSA cipher with PKCS #1 v1.5 padding of CryptoProvider (BouncyCastle implementation).
 */
public class RsaPkcs1Cipher extends org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi.PKCS1v1_5Padding
{
}
