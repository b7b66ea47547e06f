// Stand-in for the Cumulus Java classes: the start-up call, and the folder that plays the server.
package com.canto.cumulus;

import java.io.File;

public class Cumulus
{
    /** The stand-in needs no native library, so there is nothing to start. */
    public static void CumulusStart()
    {
    }

    /** The folder, named by the system property cumulus.home, that holds catalogs and preferences. */
    public static File getHome()
    {
        return new File(System.getProperty("cumulus.home", "."));
    }
}
