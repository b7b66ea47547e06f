// Stand-in for the Cumulus Java classes: one record, its values kept by field GUID.
package com.canto.cumulus;

import java.util.Map;

public class Record
{
    private final CatalogCollection collection;
    final Map<GUID, Object> values;

    Record(CatalogCollection collection, Map<GUID, Object> values)
    {
        this.collection = collection;
        this.values = values;
    }

    public CatalogCollection getCatalogCollection()
    {
        return collection;
    }

    public Fields getFields()
    {
        return new Fields(this);
    }

    /** Writes the whole catalog, this record with it, back to its file. */
    public void save() throws CumulusException
    {
        collection.getCatalog().save();
    }

    /** The record's name: the value of the catalog's first field. */
    @Override
    public String toString()
    {
        Object name = values.get(collection.getCatalog().getRecordLayout().getFieldDefinitions().getFieldDefinition(0).getFieldUID());
        return name == null ? "" : name.toString();
    }
}
