package unnamed;

/**
 * Byte buffer holding one block of the given block-sized cipher.
 */
class BlockBuffer extends ByteBuffer
{
    BlockBuffer(Sized sized)
    {
        cursor = sized;
        data = new byte[sized.size()];
    }
}
