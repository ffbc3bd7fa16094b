package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelay implements ActionListener
{
    private AutoUpdateConfigDialog _controller;

    ActionRelay (AutoUpdateConfigDialog controller)
    {
	this._controller = controller;
    }

    public final void actionPerformed(ActionEvent e)
    {
	this._controller.handleAction(e);
    }
}
