package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * retention setting
 */
public class Retention
{
  /**
   * comparator
   */
  private Comparator comparator = new CaseInsensitiveComparator(this);

  /**
   * retention unit
   */
  private String unit;

  /**
   * retention count
   */
  private int count;

  /**
   * a list of retention dates
   */
  private ArrayList dates;

  /**
   * a list of hold dates
   */
  private ArrayList holdDates;

  /**
   * constructor
   */
  public Retention()
  {
    // Default retention is 7 DAYS with empty date lists.
    this("DAYS", 7);
  }

  /**
   * constructor
   *
   * @param unit String
   * @param count int
   */
  public Retention(String unit, int count)
  {
    this(unit, count, new ArrayList(1), new ArrayList(1));
  }

  /**
   * constructor
   *
   * @param unit String
   * @param count int
   * @param dates ArrayList
   * @param holdDates ArrayList
   */
  public Retention(String unit, int count, ArrayList dates,
                   ArrayList holdDates)
  {
    this.unit = unit;
    this.count = count;

    // The given lists are stored as passed, so later changes by the caller show through.
    this.dates = dates;
    this.holdDates = holdDates;
  }

  /**
   * return the retention unit
   *
   * @return String
   */
  public final String getUnit()
  {
    return unit;
  }

  /**
   * return the retention count
   *
   * @return int
   */
  public final int getCount()
  {
    return count;
  }

  /**
   * compare retention equality
   *
   * @param obj Object
   * @return boolean
   */
  public final boolean equals(Object obj)
  {
    if (obj != null) {
      if (obj instanceof Retention) {
        // Only unit and count take part; dates, hold dates and comparator are ignored, and a null
        // unit on this side throws NullPointerException.
        Retention retent = (Retention) obj;
        /**
         * only unit and count is needed to make sure equality
         */
        return this.unit.equals(retent.getUnit()) &&
            this.count == retent.getCount();
      }
    }

    return false;
  }

  /**
   * hash code over the fields equals compares
   *
   * @return int
   */
  public final int hashCode()
  {
    // Hashes the same two fields that equals compares, so equal instances share a hash code.
    return java.util.Objects.hash(unit, count);
  }

  /**
   * return "Retention" for string representation
   *
   * @return java.lang.String
   */
  public final String toString()
  {
    // Constant text regardless of unit or count.
    return "Retention";
  }

  /**
   * set the hold dates
   *
   * @param holds ArrayList
   */
  public final void setHoldDates(ArrayList holds)
  {
    holdDates = holds;
  }
}
