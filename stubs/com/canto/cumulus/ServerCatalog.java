// Stand-in for the Cumulus Java classes: one catalog of the server, opened from its file.
package com.canto.cumulus;

import java.io.File;

public class ServerCatalog
{
    private final File file;

    ServerCatalog(File file)
    {
        this.file = file;
    }

    public CatalogCollection open() throws CumulusException
    {
        return new CatalogCollection(new Catalog(file));
    }
}
