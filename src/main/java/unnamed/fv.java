package unnamed;

/**
 * TWOFISH cipher of CryptoProvider (BouncyCastle implementation).
 */
public class fv extends org.bouncycastle.jcajce.provider.symmetric.Twofish.ECB
{
}
