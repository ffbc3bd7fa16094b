package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypter using simple XOR algorithm.
 *
 */
public class XorInputStream extends FilterInputStream
{
	/**
	 * The key should be the same as the encrypt key.
	 */
	private byte key = -86;
	
	
	/**
	 * Set the underlying input stream.
	 * This constructor does <em>not</em> close the underlying stream.
	 */
	public XorInputStream(InputStream is)
	{ super(is); }
	
	
	public final int read() throws IOException
	{
		// Goes through read(byte[]) so that the single byte is XORed and the key advanced like any
		// other byte.
		byte[] b = new byte[1];
		int count = read(b);
		// -1 at end of stream, else the byte as an unsigned value
		return count == -1 ? -1 : b[0] & 0xFF;
	}
	
	
	public final int read(byte[] b) throws IOException
	{ return read(b, 0, b.length); }
	
	
	public final int read(byte[] b, int off, int len) throws IOException
	{
		int count = super.read(b, off, len);
		// At end of stream count is -1, so the range is empty and neither the bytes nor the key
		// change.
		xorBytes(b, off, off + count);
		return count;
	}
	
	
	private final void xorBytes(byte[] b, int startOffset, int endOffset)
	{
		for (int i = startOffset; b != null && i < endOffset && i < b.length; i++)
		{
			b[i] ^= key;
			// The key goes up by one for each byte and wraps within a byte, so the stream must be
			// decoded in order from its start. For example, the first three bytes are XORed with
			// -86, -85 and -84.
			key++;
		}
	}
}
