package unnamed;

/**
 * RSA cipher with ISO 9796-1 padding of CryptoProvider (BouncyCastle implementation).
 */
public class RsaIso9796d1Cipher extends org.bouncycastle.jcajce.provider.asymmetric.rsa.CipherSpi.ISO9796d1Padding
{
}
