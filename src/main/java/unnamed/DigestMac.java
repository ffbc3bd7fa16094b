package unnamed;

public class DigestMac implements Codec {
    private byte[] output;
    private ByteStream digest;
    private Codec mac;

    public DigestMac(Codec cipher) {
        this(cipher, new Sha1Digest(), null);
    }

    /**
     * Feeds the optional key into the digest and reads the digest's result into the output buffer.
     */
    public DigestMac(Codec cipher, ByteStream digest, byte[] key) {
        this.mac = cipher;
        this.digest = digest;

        // The output is sized from the digest's remaining count, taken before the optional key is
        // written.
        this.output = new byte[digest.remaining()];

        if (key != null) digest.write(key, 0, key.length);
        digest.read(output, 0);
    }
}
