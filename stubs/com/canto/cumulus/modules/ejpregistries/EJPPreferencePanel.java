// Stand-in for the Cumulus Java classes: a preference panel that an EJaP hands to the client.
package com.canto.cumulus.modules.ejpregistries;

import com.canto.cumulus.Pack;

import javax.swing.Icon;
import javax.swing.JPanel;

public interface EJPPreferencePanel
{
    public JPanel getPanel(Pack pack);

    public String getName();

    public Icon getIcon();

    public void savePreferences();
}
