/*
 * Holds block cipher parameter arrays, all unset at construction, and reports a fixed block size
 * of 8.
 */
package unnamed;

/**
 * Default block cipher parameters
 */
public class BlockCipherParams extends unnamed.BaseParams
{


    private int[] keyWords = null;

    private int[] ivWords = null;

    private int[] roundKeys = null;

    public BlockCipherParams()
    {}

    public final int getBlockSize()
    {
        return 0x8;
    }
}
