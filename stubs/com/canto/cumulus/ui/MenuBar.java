// Stand-in for the Cumulus Java classes: the client's menu bar.
package com.canto.cumulus.ui;

import com.canto.cumulus.CumulusException;

import javax.swing.JMenuBar;

public class MenuBar extends JMenuBar
{
    public Menu getMenu(String name) throws CumulusException
    {
        for (int index = 0; index < getMenuCount(); index++)
        {
            if (getMenu(index) instanceof Menu && name.equals(getMenu(index).getText())) return (Menu) getMenu(index);
        }
        throw new CumulusException("No menu named " + name);
    }

    public void addMenu(Menu menu)
    {
        add(menu);
    }
}
