package unnamed;

/**
 * DESEDE cipher of CryptoProvider (BouncyCastle implementation).
 */
public class DesEdeCipher extends org.bouncycastle.jcajce.provider.symmetric.DESede.ECB
{
}
