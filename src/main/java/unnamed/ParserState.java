/*
 * Parser handler state: three flags, a history stack, the current span group and a depth set to
 * -100.
 */
package unnamed;

import java.util.Stack;

public final class ParserState implements ParserHandler {

  private boolean enabled = false;
  private boolean active = false;
  private boolean visible = false;
  private Stack history = new Stack();
  private GroupSpans current = null;
  private int depth = -100;
}
