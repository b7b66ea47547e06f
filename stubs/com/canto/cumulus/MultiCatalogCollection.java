// Stand-in for the Cumulus Java classes: a list of records, from one or more catalogs.
package com.canto.cumulus;

import java.util.ArrayList;
import java.util.List;

public class MultiCatalogCollection
{
    private final List<Record> records;

    public MultiCatalogCollection(List<Record> records)
    {
        this.records = new ArrayList<>(records);
    }

    public int countRecords()
    {
        return records.size();
    }

    public Record getRecord(int index)
    {
        return records.get(index);
    }
}
