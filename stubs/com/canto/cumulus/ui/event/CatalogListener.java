// Stand-in for the Cumulus Java classes: told when the client opens or closes a catalog.
package com.canto.cumulus.ui.event;

public interface CatalogListener
{
    public void catalogOpened(CatalogEvent event);

    public void catalogClosed(CatalogEvent event);
}
