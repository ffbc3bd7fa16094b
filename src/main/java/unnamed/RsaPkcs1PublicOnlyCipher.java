package unnamed;

/**
 * RSA cipher with PKCS #1 v1.5 padding, public key only ("RSA/2"), of CryptoProvider (BouncyCastle implementation).
 */
public class RsaPkcs1PublicOnlyCipher extends org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi.PKCS1v1_5Padding_PublicOnly
{
}
