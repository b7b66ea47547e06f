// Stand-in for the Cumulus Java classes: one field of one record; a set value is kept until save.
package com.canto.cumulus;

public class Field
{
    private final Record record;
    private final GUID guid;

    Field(Record record, GUID guid)
    {
        this.record = record;
        this.guid = guid;
    }

    public boolean getHasValue()
    {
        return record.values.get(guid) != null;
    }

    public Object getValue() throws CumulusException
    {
        if (!getHasValue()) throw new CumulusException("The field has no value");
        return record.values.get(guid);
    }

    public void setValue(Object value)
    {
        record.values.put(guid, value);
    }
}
