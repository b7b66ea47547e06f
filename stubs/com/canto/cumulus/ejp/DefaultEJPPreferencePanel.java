// Stand-in for the Cumulus Java classes: a preference panel with the client's defaults.
package com.canto.cumulus.ejp;

import com.canto.cumulus.Pack;
import com.canto.cumulus.modules.ejpregistries.EJPPreferencePanel;

import javax.swing.Icon;
import javax.swing.JPanel;

public class DefaultEJPPreferencePanel implements EJPPreferencePanel
{
    private final EJP ejp;

    public DefaultEJPPreferencePanel(EJP ejp)
    {
        this.ejp = ejp;
    }

    public JPanel getPanel(Pack pack)
    {
        return new JPanel();
    }

    public String getName()
    {
        return ejp.getName();
    }

    public Icon getIcon()
    {
        return null;
    }

    public void savePreferences()
    {
    }
}
