package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionBridge implements ActionListener {
    private ActionController controller;

    ActionBridge(ActionController controller) {
        this.controller = controller;
    }

    public final void actionPerformed(ActionEvent e) {
        controller.handle(e);
    }
}
