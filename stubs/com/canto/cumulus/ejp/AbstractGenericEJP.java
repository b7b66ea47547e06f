// Stand-in for the Cumulus Java classes: an EJaP with the client's defaults.
package com.canto.cumulus.ejp;

import com.canto.cumulus.modules.ejpregistries.EJPPreferencePanel;

public abstract class AbstractGenericEJP implements EJP
{
    /** The client's default keeps nothing from the context. */
    public void initialize(EJPContext context)
    {
    }

    /** The client's default has nothing to clean up. */
    public void close()
    {
    }

    /** No preference panel unless the EJaP gives one. */
    public EJPPreferencePanel getPreferencePanel()
    {
        return null;
    }

    /** No scripting commands unless the EJaP takes them. */
    public String executeScriptingCommand(String cmd)
    {
        return null;
    }
}
