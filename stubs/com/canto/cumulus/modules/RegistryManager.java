// Stand-in for the Cumulus Java classes: gives the registries of the client.
package com.canto.cumulus.modules;

import com.canto.cumulus.modules.ejpregistries.general.GeneralEJPRegistry;

public class RegistryManager
{
    private static final RegistryManager instance = new RegistryManager();
    private final GeneralEJPRegistry generalEJPRegistry = new GeneralEJPRegistry();

    public static RegistryManager getInstance()
    {
        return instance;
    }

    public GeneralEJPRegistry getGeneralEJPRegistry()
    {
        return generalEJPRegistry;
    }
}
