/*
 * Forwards each action event it receives to the dialog given at construction, whose handleAction
 * decides what the event means.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener class for the <code>AutoUpdateConfigDialog</code>
 *
 * @see AutoUpdateConfigDialog
 *
 */
class DialogActionListener
        implements ActionListener {
    private AutoUpdateConfigDialog dialog;

    DialogActionListener(AutoUpdateConfigDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        dialog.handleAction(event);
    }

}
