package unnamed;

/**
 * Labelled range of IP addresses from a starting address to an ending address.
 *
 */

public class AddressRange {
    /**
     * Range label
     */
    private String label;

  /**
   * Starting IP address of the range
   */
  private String startAddress;

  /**
   * Ending IP address of the range
   */
  private String endAddress;

  public AddressRange() {
    this("-1", "0.0.0.0", "255.255.255.255");
  }

  public AddressRange(String label,
                      String start,
                      String end) {
    this.label = label;
    startAddress = start;
    endAddress = end;
  }

  public final String getStartAddress() {
    return startAddress;
  }

  public final String getEndAddress() {
    return endAddress;
  }

    public final boolean equals(Object obj) {
      if (obj == null || !(obj instanceof AddressRange)) {
      return false;
    }
      AddressRange atr = (AddressRange) obj;
    return startAddress.equals(atr.getStartAddress()) &&
        endAddress.equals(atr.getEndAddress());
  }

    public final int hashCode() {
      return java.util.Objects.hash(startAddress, endAddress);
    }

    public final String toString() {
      return startAddress + " - " + endAddress;
    }
}
