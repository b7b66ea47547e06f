// Stand-in for the Cumulus Java classes: what the client hands to an EJaP when it starts it.
package com.canto.cumulus.ejp;

public class EJPContext
{
}
