// Stand-in for the Cumulus Java classes: a client's session; the stand-in keeps nothing in it.
package com.canto.cumulus;

public class CumulusSession
{
}
