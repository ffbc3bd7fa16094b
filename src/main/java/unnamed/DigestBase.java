package unnamed;

/**
 * Base class providing core behaviour for various digest implementations.
 */
public abstract class DigestBase implements ByteStream {
    /**
     * Internal working buffer for incoming data.
     */
    private byte[] buffer = new byte[4];
    /**
     * Number of bytes waiting in buffer; between calls it is always 0 to 3, because a full word is
     * processed at once.
     */
    private int bufferOffset = 0;

    /**
     * Internal byte-stream counter.
     */
    private long byteCount;

    /**
     * Instantiates a new instance of this object.
     */
    protected DigestBase() {
    }

    /**
     * Pushes a byte onto this DataStream.
     *
     * @param input the input byte.
     */
    public final void updateByte(byte input) {
        buffer[bufferOffset++] = input;
        if (bufferOffset == buffer.length) {
            processWord(buffer, 0);
            bufferOffset = 0;
        }
        byteCount++;
    }

    /**
     * Pushes the bytes in the given array onto this DigestStream. Whole words
     * are passed to processWord() directly instead of calling updateByte()
     * on each of the input bytes.
     *
     * @param input  the input array.
     * @param offset start offset of input.
     * @param len    the length of input bytes to push.
     */
    public final void write(byte input[], int offset, int len) {
        /*
         * fill up the partially filled buffer first.
         */
        while (bufferOffset != 0 && len > 0) {
            updateByte(input[offset]);
            offset++;
            len--;
        }
        /*
         * process whole words directly from the input.
         */
        while (len > buffer.length) {
            // Runs only while more than one word remains, so the last full word goes through
            // updateByte; with 8 bytes and an empty buffer, one word is processed here and the
            // second by updateByte.
            processWord(input, offset);
            offset += buffer.length;
            len -= buffer.length;
            // processWord is called directly here, so byteCount must be advanced by hand to stay
            // in step with updateByte.
            byteCount += buffer.length;
        }
        /*
         * but hey, we may have some bytes left over...
         */
        while (len > 0) {
            updateByte(input[offset]);
            offset++;
            len--;
        }
    }

    /**
     * Finishes the digest off.
     */
    public final void finish() {
        // Taken before padding so the pad bytes are not counted; 5 input bytes give 40.
        long bitLength = (byteCount << 3);

        /*
         * add the pad bytes.
         */
        updateByte((byte) 128);

        // Zero-fills up to the next word boundary; after 5 bytes plus the 0x80 pad byte, two zeros
        // follow.
        while (bufferOffset != 0) {
            updateByte((byte) 0);
        }

        processLength(bitLength);

        processBlock();
    }

    /**
     * Resets the internal buffer.
     */
    public void reset() {
        // initialize
        byteCount = 0;
        bufferOffset = 0;
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = 0;
        }
    }

    protected abstract void processWord(byte[] in, int inOffset);

    protected abstract void processLength(long length);

    protected abstract void processBlock();

    /**
     * Reads the digest.
     *
     * @param out    the output array.
     * @param offset the offset to start reading into.
     * @return the new offset.
     */
    public abstract int read(byte[] out, int offset);

    /**
     * Returns the amount of bytes to read.
     *
     * @return the amount of bytes.
     */
    public abstract int remaining();
}
