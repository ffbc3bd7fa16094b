package unnamed;

/**
 * Byte stream interface, which is used to read from or write to a stream
 */
public interface ByteStream
{

    /**
     * Amount of data that can be written to or read from byte stream
     *
     * @return Amount of data that can be written to or read from byte stream
     */
    int remaining();

    /**
     * Write data into byte stream
     *
     * @param b Data buffer
     * @param offset Index from which data to be read
     * @param len Length of data to be read
     */
    void write(byte[] b, int offset, int len);

    /**
     * Read data from byte stream
     *
     * @param b Buffer for reading data into
     * @param offset Position in buffer
     * @return int
     */
    int read(byte[] b, int offset);

}
