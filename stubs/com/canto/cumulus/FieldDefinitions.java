// Stand-in for the Cumulus Java classes: the field definitions of a catalog, in file order.
package com.canto.cumulus;

import java.util.ArrayList;
import java.util.List;

public class FieldDefinitions
{
    private final List<FieldDefinition> definitions = new ArrayList<>();

    public int countFieldDefinitions()
    {
        return definitions.size();
    }

    public FieldDefinition getFieldDefinition(int index)
    {
        return definitions.get(index);
    }

    public FieldDefinition getFieldDefinition(String name) throws CumulusException
    {
        for (FieldDefinition fd : definitions)
        {
            if (fd.getName().equals(name)) return fd;
        }
        throw new CumulusException("No field named " + name);
    }

    public FieldDefinition getFieldDefinitionByID(GUID guid) throws CumulusException
    {
        for (FieldDefinition fd : definitions)
        {
            if (fd.getFieldUID().equals(guid)) return fd;
        }
        throw new CumulusException("No field with ID " + guid);
    }

    /** A new field has index kind 0 and is not user-editable until its setters say otherwise. */
    public void addFieldDefinition(GUID guid, int fieldType, String name)
    {
        definitions.add(new FieldDefinition(guid, fieldType, name));
    }
}
