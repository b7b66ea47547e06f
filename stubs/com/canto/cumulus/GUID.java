// Stand-in for the Cumulus Java classes: a field's unique ID, written in braces.
package com.canto.cumulus;

import java.util.UUID;

public class GUID
{
    private final String id;

    public GUID()
    {
        this("{" + UUID.randomUUID() + "}");
    }

    public GUID(String id)
    {
        this.id = id.toLowerCase();
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof GUID && ((GUID) other).id.equals(id);
    }

    @Override
    public int hashCode()
    {
        return id.hashCode();
    }

    @Override
    public String toString()
    {
        return id;
    }
}
