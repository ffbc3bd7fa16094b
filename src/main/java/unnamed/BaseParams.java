package unnamed;

/**
 * Base of block cipher parameters: the size is the cipher's block size.
 */
public abstract class BaseParams implements Sized
{
    public abstract int getBlockSize();

    public int size()
    {
        return getBlockSize();
    }
}
