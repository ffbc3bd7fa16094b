package unnamed;

final class GroupSpans {
  int[] starts;
  int[] ends;
  String input;

  public final String getGroup(int n) {
    String str = null;

    if (n < starts.length) {
      int start = starts[n];
      int end = ends[n];
      int len = input.length();

      // A span that is empty or starts at or past the end gives "" instead of null; on "hello",
      // start 5 and end 5 yields "". Negative bounds, or an end before the start, give null.
      if (start >= 0 && end >= 0 && start < len && end <= len && end > start)
        str = input.substring(start, end);
      else if (start >= 0 && end >= 0 && start <= end)
        str = "";
    }
    return str;
  }

  public final String toString() {
    return getGroup(0);
  }
}
