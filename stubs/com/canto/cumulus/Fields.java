// Stand-in for the Cumulus Java classes: the fields of one record.
package com.canto.cumulus;

public class Fields
{
    private final Record record;

    Fields(Record record)
    {
        this.record = record;
    }

    public Field getFieldByID(GUID guid) throws CumulusException
    {
        record.getCatalogCollection().getCatalog().getRecordLayout().getFieldDefinitions().getFieldDefinitionByID(guid);
        return new Field(record, guid);
    }
}
