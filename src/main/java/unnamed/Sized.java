package unnamed;

/**
 * Lets callers ask any implementing object for its size uniformly.
 */
public interface Sized {
	/**
	 * Returns the size of the object.
	 * 
	 */
	public int size();
}
