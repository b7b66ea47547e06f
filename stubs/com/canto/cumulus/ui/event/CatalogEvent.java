// Stand-in for the Cumulus Java classes: a catalog opened or closed in the client.
package com.canto.cumulus.ui.event;

import java.util.EventObject;

public class CatalogEvent extends EventObject
{
    public CatalogEvent(Object source)
    {
        super(source);
    }
}
