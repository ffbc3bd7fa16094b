/*
 * Computes a SHA-1 digest with five 32-bit state words. DigestBase feeds whole big-endian words
 * through processWord, and each sixteenth word triggers processBlock. processLength places the
 * 64-bit message bit length in words 14 and 15. read calls finish, writes the 20-byte result and
 * resets to the initial state so the object can be reused.
 */
package unnamed;

/**
 * SHA-1 message digest.
 */
public class Sha1Digest extends DigestBase {
	private int hash0;
	private int hash1;
	private int hash2;
	private int hash3;
	private int hash4;

	/**
	 * Words 0 to 15 hold the current block and 16 to 79 its expansion. The array is zeroed after
	 * every block and on reset.
	 */
	private int[] schedule = new int[80];

	private int wordIndex;

	public Sha1Digest() {
		reset();
	}
	
	/**
	 * @return the digest length in bytes.
	 */
	public final int remaining() {
		return 20;
	}

	/**
	 * Packs four bytes big-endian: bytes 01 02 03 04 become 0x01020304.
	 */
	protected final void processWord(byte[] aByte, int anOffset) {
		schedule[wordIndex++] = ((aByte[anOffset] & 0xff) << 24)
				| ((aByte[anOffset + 1] & 0xff) << 16)
				| ((aByte[anOffset + 2] & 0xff) << 8)
				| ((aByte[anOffset + 3] & 0xff));
		
		if (wordIndex == 16) 
			processBlock();
	}

	/**
	 * Writes an int in big-endian order.
	 * @param someInteger
	 * @param anArrayOf
	 * @param offset
	 */
	private final void encodeInt(int someInteger, byte[] anArrayOf, int offset) {
		anArrayOf[offset] = (byte) (someInteger >>> 24);
		anArrayOf[offset + 1] = (byte) (someInteger >>> 16);
		anArrayOf[offset + 2] = (byte) (someInteger >>> 8);
		anArrayOf[offset + 3] = (byte) (someInteger);
	}

	/**
	 * The length needs words 14 and 15. If more than 14 words are already filled, the current
	 * block is processed first so the length lands in a fresh, zeroed block.
	 */
	protected final void processLength(long bitLength) {
		if (wordIndex > 14) {
			processBlock();
		}

		schedule[14] = (int) (bitLength >>> 32);
		schedule[15] = (int) (bitLength & 0xffffffff);
	}

	/**
	 * The caller must provide 20 bytes from anOffset. The reset at the end means a second read
	 * without new input gives the digest of empty input.
	 */
	public final int read(byte[] anArrayOf, int anOffset) {
		finish();

		encodeInt(hash0, anArrayOf, anOffset);
		encodeInt(hash1, anArrayOf, anOffset + 4);
		encodeInt(hash2, anArrayOf, anOffset + 8);
		encodeInt(hash3, anArrayOf, anOffset + 12);
		encodeInt(hash4, anArrayOf, anOffset + 16);

		reset();

		return 20;
	}

	/**
	 * Resets the buffers (to the initialization vector).
	 */
	public final void reset() {
		super.reset();
		hash0 = 0x67452301;
		hash1 = 0xefcdab89;
		hash2 = 0x98badcfe;
		hash3 = 0x10325476;
		hash4 = 0xc3d2e1f0;

		wordIndex = 0;
		
		for (int idx = 0; idx != schedule.length; idx++) {
			schedule[idx] = 0;
		}
	}
	
	private final int choose(int x, int y, int z) {
		return (x & y) | (~x & z);
	}
	
	private final int parity(int x, int y, int z) {
		return x ^ y ^ z;
	}
	
	private final int majority(int x, int y, int z) {
		return (x & y) | (x & z) | (y & z);
	}
	
	/**
	 * Circular left shift.
	 * @param x
	 * @param n
	 * @return the integer value with the bit value shifted.
	 */
	private final int rotateLeft(int x, int n) {
		return (x << n) | (x >>> (32 - n));
	}

	/**
	 * Processes the collected 16-word block.
	 */
	protected final void processBlock() {
		// Each expanded word is the XOR of four earlier words, rotated left by 1.
		for (int t = 16; t <= 79; t++)       {
            schedule[t] =rotateLeft(schedule[t-3] ^ schedule[t-8] ^ schedule[t-14] ^ schedule[t-16], 1);
        }

		int A = hash0;
		int B = hash1;
		int C = hash2;
		int D = hash3;
		int E = hash4;
		int temp;

		for (int t = 0; t <= 19; t++) {
			temp = rotateLeft(A,5) + (choose(B, C, D)) + E + schedule[t] + 0x5a827999;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = temp;
		}

		for (int t = 20; t <= 39; t++) {
			temp = rotateLeft(A,5) + (parity(B, C, D)) + E + schedule[t] + 0x6ed9eba1;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = temp;
		}

		for (int t = 40; t <= 59; t++) {
			// Subtracting 0x70e44324 gives the same 32-bit result as adding 0x8f1bbcdc. The last
			// round does the same with 0xca62c1d6.
			temp = rotateLeft(A,5) + (majority(B, C, D)) + E + schedule[t] - 0x70e44324;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = temp;
		}

		for (int t = 60; t <= 79; t++) {
			temp = rotateLeft(A,5) + (parity(B, C, D)) + E + schedule[t] - 0x359d3e2a;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = temp;
		}

		hash0 += A;
		hash1 += B;
		hash2 += C;
		hash3 += D;
		hash4 += E;

		wordIndex = 0;

		for (int idx = 0; idx != schedule.length; idx++) {
			schedule[idx] = 0;
		}
	}
}
