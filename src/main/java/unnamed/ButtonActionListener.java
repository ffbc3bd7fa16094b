package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A convenience implementation of the ActionListener interface for UpdateFrame.
 */
class ButtonActionListener implements ActionListener {
    private UpdateFrame owner;

    ButtonActionListener(UpdateFrame aFrame) {
        owner = aFrame;
    }

    /**
     * Every action event, whatever its source, is forwarded as a cancel.
     */
    public final void actionPerformed(ActionEvent actionEvent) {
        owner.onCancel(actionEvent);
    }
}
