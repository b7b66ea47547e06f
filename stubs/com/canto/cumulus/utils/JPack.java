// Stand-in for the Cumulus Java classes: the pack that holds an EJaP's preferences.
package com.canto.cumulus.utils;

import com.canto.cumulus.Pack;

public class JPack extends Pack
{
}
