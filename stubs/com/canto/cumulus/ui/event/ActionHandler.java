// Stand-in for the Cumulus Java classes: what a client menu item calls when it is chosen.
package com.canto.cumulus.ui.event;

import java.awt.event.ActionEvent;

public interface ActionHandler
{
    public void handleAction(ActionEvent e);
}
