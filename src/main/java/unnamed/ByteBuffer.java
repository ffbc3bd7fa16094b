/*
 * Protected state for subclasses: a byte array, a length and a cursor.
 */
package unnamed;

public class ByteBuffer
 {
    protected byte data[];
    protected int length;
    protected Sized cursor;

    protected ByteBuffer() {
        data = null;
        length = 0;
        cursor = null;
    }
}
