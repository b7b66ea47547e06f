// Stand-in for the Cumulus Java classes: the server is the cumulus.home folder; no name is dialled.
package com.canto.cumulus;

public class Server
{
    public static Server connectToServer(boolean readWrite, String serverName, String userName, String password) throws CumulusException
    {
        if (!Cumulus.getHome().isDirectory())
        {
            throw new CumulusException("No catalog folder at " + Cumulus.getHome());
        }
        return new Server();
    }

    public ServerCatalogs getServerCatalogs()
    {
        return new ServerCatalogs();
    }
}
