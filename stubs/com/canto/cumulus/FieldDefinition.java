// Stand-in for the Cumulus Java classes: one field of a catalog.
package com.canto.cumulus;

public class FieldDefinition
{
    private final GUID guid;
    private final int fieldType;
    private final String name;
    private int indexKind;
    private boolean allowUserToEdit;

    FieldDefinition(GUID guid, int fieldType, String name)
    {
        this.guid = guid;
        this.fieldType = fieldType;
        this.name = name;
    }

    public GUID getFieldUID()
    {
        return guid;
    }

    public int getFieldType()
    {
        return fieldType;
    }

    public String getName()
    {
        return name;
    }

    public int getIndexKind()
    {
        return indexKind;
    }

    public void setIndexKind(int indexKind)
    {
        this.indexKind = indexKind;
    }

    public boolean getAllowUserToEdit()
    {
        return allowUserToEdit;
    }

    public void setAllowUserToEdit(boolean allowUserToEdit)
    {
        this.allowUserToEdit = allowUserToEdit;
    }
}
