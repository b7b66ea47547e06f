// Stand-in for the Cumulus Java classes: a menu item; choosing it calls its ActionHandler.
package com.canto.cumulus.ui;

import com.canto.cumulus.ui.event.ActionHandler;

import javax.swing.JMenuItem;

public class MenuItem extends JMenuItem
{
    public MenuItem(String name)
    {
        super(name);
    }

    public void setActionHandler(ActionHandler handler)
    {
        addActionListener(handler::handleAction);
    }
}
