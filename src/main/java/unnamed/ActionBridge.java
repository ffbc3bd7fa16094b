package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionBridge implements ActionListener {
    private AutoUpdateConfigDialog controller;

    ActionBridge(AutoUpdateConfigDialog controller) {
        this.controller = controller;
    }

    public final void actionPerformed(ActionEvent e) {
        controller.handleAction(e);
    }
}
