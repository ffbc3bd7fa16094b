package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener implements ActionListener {

    private AutoUpdateConfigDialog handler;

    ForwardingActionListener(AutoUpdateConfigDialog handler) {
        this.handler = handler;
    }

    public final void actionPerformed(ActionEvent e) {
        handler.handleAction(e);
    }
}
