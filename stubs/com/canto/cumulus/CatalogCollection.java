// Stand-in for the Cumulus Java classes: the records of one open catalog.
package com.canto.cumulus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CatalogCollection
{
    private final Catalog catalog;
    private final List<Record> records = new ArrayList<>();

    CatalogCollection(Catalog catalog)
    {
        this.catalog = catalog;
        for (Map<GUID, Object> row : catalog.rows)
        {
            records.add(new Record(this, row));
        }
    }

    public Catalog getCatalog()
    {
        return catalog;
    }

    public Records getRecords()
    {
        return new Records(records);
    }
}
