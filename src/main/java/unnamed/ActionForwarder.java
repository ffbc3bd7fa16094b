package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: ActionForwarder</p>
 * <p>Description: Forwards action events to the update frame</p>
 */
class ActionForwarder implements ActionListener
{
  private UpdateFrame target;
  
  ActionForwarder(UpdateFrame target)
  {
    this.target = target;
  }
  
  /**
   * Every action event, whatever its source, goes to the frame's onOptions handler.
   */
  public final void actionPerformed(ActionEvent e) {
    this.target.onOptions(e);
  }
}
