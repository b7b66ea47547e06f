/*
 * Holds the connection settings for a Cumulus server and, through ConnectToCumulus, opens the
 * named catalog and returns its records. Callers fill the fields through the setters first, and
 * the method reads them directly. If server IP, catalog name or keywords field is left null or
 * empty, it throws before any connection is tried.
 */
package au.com.jalmetra.keywords;

import com.canto.cumulus.CatalogCollection;
import com.canto.cumulus.Cumulus;
import com.canto.cumulus.Records;
import com.canto.cumulus.Server;
import com.canto.cumulus.ServerCatalog;

import org.apache.log4j.Logger;

public class CumulusClient
{

	private static final Logger log = Logger.getLogger(CumulusClient.class);

    /***
	 * Connects to Cumulus using supplied connection details
	 * 
     * @return The catalog records to be processed
     */
	public Records ConnectToCumulus() throws Exception
	{
     	// The Cumulus library is started before the settings are checked, so it runs even when the
     	// check below then throws.
     	Cumulus.CumulusStart();
		// Empty or missing settings are rejected; user name and password are not checked.
		if (serverIP == null || catalogName == null || keyWordsField == null
				|| "".compareTo(serverIP)==0 || "".compareTo(catalogName)==0 || "".compareTo(keyWordsField)==0)
		{
			throw new Exception("ServerIP, Catalog Name and Keywords Field can not be blank.  Edit properties file and add these values.");
		}
		Server myServer = Server.connectToServer(true, serverIP,
														userName,
														password);

		//Open the named catalog.
		ServerCatalog servercatalog = myServer.getServerCatalogs().getServerCatalog(getCatalogName());
		// The records of the opened catalog collection go back to the caller; no field here keeps
		// the server or the collection.
		CatalogCollection catcoll = servercatalog.open();
		return catcoll.getRecords();
    }

    public String getServerIP()
    {
        return serverIP;
    }

    public void setServerIP(String serverIP)
    {
        this.serverIP = serverIP;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public void setCatalogName(String catalogName)
    {
        this.catalogName = catalogName;
    }

    public String getKeyWordsField()
    {
        return keyWordsField;
    }

    public void setKeyWordsField(String keyWordsField)
    {
        this.keyWordsField = keyWordsField;
    }

    private String serverIP;
    private String userName;
    private String password;
    private String catalogName;
    /**
     * Checked for emptiness before connecting, but not otherwise used by ConnectToCumulus.
     */
    private String keyWordsField;
}
