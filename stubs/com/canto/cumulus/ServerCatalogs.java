// Stand-in for the Cumulus Java classes: the catalogs of the server, one <name>.tsv file each.
package com.canto.cumulus;

import java.io.File;

public class ServerCatalogs
{
    public ServerCatalog getServerCatalog(String name) throws CumulusException
    {
        File file = new File(Cumulus.getHome(), name + ".tsv");
        if (!file.isFile())
        {
            throw new CumulusException("Catalog not found: " + name);
        }
        return new ServerCatalog(file);
    }
}
