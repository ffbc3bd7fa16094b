package unnamed;

import static org.junit.Assert.*;

import java.security.*;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

/** Job 17: the "BC" provider (CryptoProvider) encrypts and decrypts with each registered cipher the JCE accepts; Sha1Digest gives SHA-1. */
public class CryptoTest {
    static final byte[] MSG = "The quick brown fox jumps over the lazy dog".getBytes();

    @Test public void registeredCiphersRoundTrip() throws Exception {
        // The ciphers are requested below by the provider name "BC".
        Security.addProvider(new CryptoProvider());
        SecureRandom r = new SecureRandom();
        KeyPair kp = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // transformation, key algorithm, key length, iv length, the same cipher in SunJCE (decrypts the ciphertext too)
        String[][] cases = {{"AES/CBC/PKCS5Padding", "AES", "16", "16", "AES/CBC/PKCS5Padding"}, {"DESede/CBC/PKCS5Padding", "DESede", "24", "8", "DESede/CBC/PKCS5Padding"},
            {"Twofish/ECB/PKCS7Padding", "Twofish", "32", "0", null}, {"RSA", "RSA", "0", "0", "RSA/ECB/NoPadding"},
            {"RSA/ECB/PKCS1Padding", "RSA", "0", "0", "RSA/ECB/PKCS1Padding"}, {"1.2.840.113549.1.1.1", "RSA", "0", "0", "RSA/ECB/PKCS1Padding"}};
        for (String[] c : cases) {
            // Sizes are in bytes: AES 16, DESede 24, Twofish 32. RSA cases have 0 because they use
            // the key pair and need no IV.
            byte[] k = new byte[Integer.parseInt(c[2])], iv = new byte[Integer.parseInt(c[3])];
            r.nextBytes(k); r.nextBytes(iv);
            boolean rsa = c[1].equals("RSA");
            // RSA encrypts with the public key and decrypts with the private one; the other
            // ciphers use one secret key both ways.
            Key ek = rsa ? kp.getPublic() : new SecretKeySpec(k, c[1]), dk = rsa ? kp.getPrivate() : ek;
            Cipher e = Cipher.getInstance(c[0], "BC");
            assertTrue(c[0], e.getProvider() instanceof CryptoProvider);
            init(e, Cipher.ENCRYPT_MODE, ek, iv);
            byte[] ct = e.doFinal(MSG);
            // Ciphertext equal to the message would mean nothing was encrypted.
            assertFalse(c[0], Arrays.equals(ct, MSG));
            // Twofish has no SunJCE counterpart, so only BC decrypts it. The others are also
            // decrypted by SunJCE, to check that BC's output is standard.
            for (Cipher d : c[4] == null ? new Cipher[] {Cipher.getInstance(c[0], "BC")} : new Cipher[] {Cipher.getInstance(c[0], "BC"), Cipher.getInstance(c[4], "SunJCE")}) {
                init(d, Cipher.DECRYPT_MODE, dk, iv);
                byte[] out = d.doFinal(ct); // raw RSA may keep leading zero bytes
                assertArrayEquals(c[0] + " decrypted by " + d.getProvider(), MSG, Arrays.copyOfRange(out, out.length - MSG.length, out.length));
            }
        }
    }

    static void init(Cipher c, int mode, Key k, byte[] iv) throws Exception {
        // An empty IV means ECB or RSA, which are initialised without parameters.
        if (iv.length > 0) c.init(mode, k, new IvParameterSpec(iv)); else c.init(mode, k);
    }

    @Test public void describedHolderPrintsWithNothingToDescribe() {
        assertTrue(new DescribedHolder().toString().startsWith("unnamed.DescribedHolder@")); // nothing sets its describable
    }

    @Test public void sha1DigestMatchesMessageDigest() throws Exception {
        Sha1Digest d = new Sha1Digest();
        // 20 bytes is the size of a SHA-1 digest.
        byte[] data = new byte[1000], out = new byte[20];
        new SecureRandom().nextBytes(data);
        for (int n : new int[] {0, 3, 55, 56, 63, 64, 65, 1000}) { // around the padding and block boundaries
            // Each length is written in two pieces, so split writes must give the same digest as
            // one write.
            d.write(data, 0, n / 2);
            d.write(data, n / 2, n - n / 2);
            d.read(out, 0); // also resets for the next round
            assertArrayEquals("length " + n, MessageDigest.getInstance("SHA-1").digest(Arrays.copyOf(data, n)), out);
        }
    }
}
