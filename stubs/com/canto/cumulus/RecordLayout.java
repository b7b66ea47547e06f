// Stand-in for the Cumulus Java classes: the record layout of a catalog, its field definitions.
package com.canto.cumulus;

public class RecordLayout
{
    private final FieldDefinitions fieldDefinitions = new FieldDefinitions();

    public FieldDefinitions getFieldDefinitions()
    {
        return fieldDefinitions;
    }
}
