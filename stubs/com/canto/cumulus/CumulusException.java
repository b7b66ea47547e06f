// Stand-in for the Cumulus Java classes: the error that the classes throw.
package com.canto.cumulus;

public class CumulusException extends Exception
{
    public CumulusException(String message)
    {
        super(message);
    }
}
