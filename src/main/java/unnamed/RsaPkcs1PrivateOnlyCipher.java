package unnamed;

/**
 * RSA cipher with PKCS #1 v1.5 padding, private key only ("RSA/1"), of CryptoProvider (BouncyCastle implementation).
 */
public class RsaPkcs1PrivateOnlyCipher extends org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi.PKCS1v1_5Padding_PrivateOnly
{
}
