// Stand-in for the Cumulus Java classes: the client application, one per program.
package com.canto.cumulus.ui;

import com.canto.cumulus.ui.event.CatalogListener;

import java.util.ArrayList;
import java.util.List;

public class Application
{
    private static final Application instance = new Application();
    private final MenuBar menuBar = new MenuBar();
    private final List<CatalogListener> catalogListeners = new ArrayList<>();
    private RecordCollection currentRecordCollection;

    public static Application getInstance()
    {
        return instance;
    }

    public MenuBar getMenuBar()
    {
        return menuBar;
    }

    /** Null until a catalog is opened in the client. */
    public RecordCollection getCurrentRecordCollection()
    {
        return currentRecordCollection;
    }

    public void addCatalogListener(CatalogListener listener)
    {
        catalogListeners.add(listener);
    }
}
