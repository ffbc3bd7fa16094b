package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate implements ActionListener {

  ActionDelegate(AutoUpdateConfigDialog handler) {
    this.handler = handler;
  }

  public final void actionPerformed(ActionEvent ae) {
    handler.handleAction(ae);
  }

  private AutoUpdateConfigDialog handler;
}
