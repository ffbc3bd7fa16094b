package unnamed;

/**
 * DESEDE cipher of CryptoProvider (BouncyCastle implementation).
 */
public class bv extends org.bouncycastle.jcajce.provider.symmetric.DESede.ECB
{
}
