package unnamed;

/**
 * AES cipher of CryptoProvider (BouncyCastle implementation).
 */
public class kv extends org.bouncycastle.jcajce.provider.symmetric.AES.ECB
{
}
