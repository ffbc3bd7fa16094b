package unnamed;

/**
 * TWOFISH cipher of CryptoProvider (BouncyCastle implementation).
 */
public class TwofishCipher extends org.bouncycastle.jcajce.provider.symmetric.Twofish.ECB
{
}
