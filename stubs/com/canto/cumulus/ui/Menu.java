// Stand-in for the Cumulus Java classes: a menu of the client's menu bar.
package com.canto.cumulus.ui;

import com.canto.cumulus.CumulusException;

import javax.swing.JMenu;

public class Menu extends JMenu
{
    public Menu(String name)
    {
        super(name);
    }

    public MenuItem getMenuItem(String name) throws CumulusException
    {
        for (int index = 0; index < getItemCount(); index++)
        {
            if (getItem(index) instanceof MenuItem && name.equals(getItem(index).getText())) return (MenuItem) getItem(index);
        }
        throw new CumulusException("No menu item named " + name);
    }

    public void addMenuItem(MenuItem item)
    {
        add(item);
    }
}
