// Stand-in for the Cumulus Java classes: an EJaP, a plug-in that the client loads.
package com.canto.cumulus.ejp;

public interface EJP
{
    public String getID();

    public String getName();
}
