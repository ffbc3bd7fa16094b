package unnamed;

import java.util.StringTokenizer;

/**
 * A dotted version number such as "6.3.0.0": numeric parts compared one by one,
 * a missing part counting as 0. A part that is not a number throws NumberFormatException.
 */
public class DottedName {
  private final int[] parts;

  public DottedName(String s) {
    StringTokenizer st = new StringTokenizer(s == null ? "" : s.trim(), ".");
    parts = new int[st.countTokens()];
    for (int i = 0; i < parts.length; i++) {
      parts[i] = Integer.parseInt(st.nextToken().trim());
    }
  }

  public final String toDottedString() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < parts.length; i++) {
      if (i > 0) {
        sb.append('.');
      }
      sb.append(parts[i]);
    }
    return sb.toString();
  }

  public final String toCompactString() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < parts.length; i++) {
      sb.append(parts[i]);
    }
    return sb.toString();
  }

  public String toString() {
    return toDottedString();
  }

  public final boolean isLessThan(DottedName other) {
    return compareTo(other) < 0;
  }

  public final boolean isGreaterThan(DottedName other) {
    return compareTo(other) > 0;
  }

  /**
   * Checks whether the given version is equal to this one.
   */
  public final boolean matches(String version) {
    return compareTo(new DottedName(version)) == 0;
  }

  private int compareTo(DottedName other) {
    int n = Math.max(parts.length, other.parts.length);
    for (int i = 0; i < n; i++) {
      int a = i < parts.length ? parts[i] : 0;
      int b = i < other.parts.length ? other.parts[i] : 0;
      if (a != b) {
        return a < b ? -1 : 1;
      }
    }
    return 0;
  }
}
