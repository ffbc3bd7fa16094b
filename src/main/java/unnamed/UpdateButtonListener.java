package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateButtonListener
  implements ActionListener {
  private UpdateFrame target;

  UpdateButtonListener(UpdateFrame target) {
    this.target = target;
  }

  public final void actionPerformed(ActionEvent e) {
    // Forwards every action, whatever its source, to the frame given at construction.
    target.onUpdateClicked(e);
  }
}
