/*
 * Value holding four archive flags, set only by a constructor; equality and hashing cover all four
 * flags, while the string form ignores them.
 */
package unnamed;

public class ArchiveFlags {

  public ArchiveFlags() {
    // The no-argument form sets all four flags to false.
    this(false, false, false, false);
  }

  public ArchiveFlags(boolean full,
                      boolean inc,
                      boolean diff,
                      boolean comp) {
    this.full = full;
    this.incremental = inc;
    this.differential = diff;
    this.compressed = comp;
  }

  public final boolean isFull() {
    return full;
  }

  public final boolean isIncremental() {
    return incremental;
  }

  public final boolean isDifferential() {
    return differential;
  }

  public final boolean isCompressed() {
    return compressed;
  }

  /**
   * Null or any other type gives false; otherwise all four flags must match, the same fields
   * hashCode combines, so equal objects hash alike.
   */
  public final boolean equals(Object obj) {
    if (obj == null ||
        !(obj instanceof ArchiveFlags)) {
      return false;
    }
    ArchiveFlags af = (ArchiveFlags) obj;
    return this.full == af.isFull() &&
        this.incremental == af.isIncremental() &&
        this.differential == af.isDifferential() &&
        this.compressed == af.isCompressed();
  }

  public final int hashCode() {
    return java.util.Objects.hash(full, incremental, differential, compressed);
  }

  /**
   * Returns the same text for every instance, whatever the flags.
   */
  public final String toString() {
    return "Archive";
  }

  private boolean full;
  private boolean incremental;
  private boolean differential;
  private boolean compressed;
}
