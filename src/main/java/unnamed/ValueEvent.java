package unnamed;

import java.util.EventObject;

/**
 * <p>Title: ValueEvent</p>
 * <p>Description: Event carrying a value from its source.</p>
 */
public class ValueEvent extends EventObject {
  private Object value;
  
  public ValueEvent(EventSource source, Object value) {
    super(source);
    this.value = value;
  }
  
  public final Object getValue() {
    return this.value;
  }
  
  /**
   * A null value prints as the text null instead of throwing.
   */
  public final String toString() {
    if (this.value == null)
      return "null";
    return this.value.toString();
  }
}
