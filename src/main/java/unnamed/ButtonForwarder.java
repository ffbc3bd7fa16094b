package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the Options button action to the message frame
 */
class ButtonForwarder implements ActionListener {
    private UpdateMessageFrame target;

    ButtonForwarder(UpdateMessageFrame target) {
        this.target = target;
    }

    public final void actionPerformed(ActionEvent e) {
        target.onOptionsClicked(e);
    }
}
