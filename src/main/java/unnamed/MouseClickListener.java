/*
 * Forwards every mouse click on the component it listens to into its owner's onOkClicked.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A convenience implementation of the MouseListener interface.
 */
class MouseClickListener extends MouseAdapter {
    private UpdateMessageFrame owner;

    MouseClickListener(UpdateMessageFrame aFrame) {
        owner = aFrame;
    }

    public final void mouseClicked(MouseEvent click) {
        owner.onOkClicked(click);
    }
}
