// Stand-in for the Cumulus Java classes: the records of a catalog collection.
package com.canto.cumulus;

import java.util.List;

public class Records extends MultiCatalogCollection
{
    Records(List<Record> records)
    {
        super(records);
    }
}
