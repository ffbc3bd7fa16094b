package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener2
  implements ActionListener {
  private UpdateFrame target;

  ForwardingActionListener2(UpdateFrame target) {
    this.target = target;
  }

  public final void actionPerformed(ActionEvent e) {
    target.onUpdateClicked(e);
  }
}
