/*
 * Runs the keyword synonym process from the console in one pass. The constructor takes a
 * properties file path and a synonyms file path, reads the connection settings and the synonyms
 * text, connects to the catalog through CumulusClient and hands the records to KeywordsProcessor.
 * As the processor's listener it prints each action name and a completion percentage to standard
 * output, and it never asks the run to stop. Any failure along that chain ends the run with a
 * stack trace printed to standard output.
 */
package au.com.jalmetra.keywords;

import com.canto.cumulus.Records;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class KeywordsConsole implements KeywordsProcessorListener {
    
    private Records rec;
    
    /**
     * All work happens inside the constructor, in a fixed order: both paths must be set before
     * loading, and settings and synonyms must be loaded before processCatalog reads them.
     * Exceptions are caught here, so whoever constructs this sees no error.
     */
    public KeywordsConsole(String properties, String synonyms)
    {
        //Load the settings and synonyms, then process the catalog.
        try {
            setPropertiesFile(properties);
            setSynonymsFile(synonyms);
            
            loadSettings();
            loadSynonyms();
            
            processCatalog();
            
        } catch (Exception e) {
            System.out.println("\nErrors have occurred.");
            e.printStackTrace(System.out);
        }
        
    }
    
    private void processCatalog() throws Exception
    {
        CumulusClient cumulus = new CumulusClient();
        cumulus.setCatalogName(Catalog);
        cumulus.setKeyWordsField(KeywordsField);
        cumulus.setPassword(Password);
        cumulus.setServerIP(ServerIP);
        cumulus.setUserName(Username);
        // Throws if the properties file was missing or lacked the server, catalog or
        // keywords-field entries, since those fields then stay null.
        rec = cumulus.ConnectToCumulus();

        KeywordsProcessor keywordsProc = new KeywordsProcessor(Synonyms, this);
        keywordsProc.processRecordCollection(rec);
    }
    
    private String Synonyms = "";
    private File propertiesFile;
    private File synonymsFile;
    
    public void actionEvent(String action)
    {
        System.out.print("\n" + action + "\t\t");
    }
    
    public void progressEvent(int min, int max, int value)
    {
        int percentcomp = 0;
        // Only the local copy is incremented, treating value as a zero-based index. With max 10,
        // value 4 becomes 5 and prints 50%, and value 9 becomes 10, prints 100% and the completion
        // line. min is not used.
        value++;
        double dblvalue = value;
        
        // A max of zero skips the division and reports 0%.
        if (max != 0)
        {
            double percent = (dblvalue/max) * 100.0;
            percentcomp = (int) percent;
        }

        System.out.print(Integer.toString(percentcomp) + "% complete");
        if (value == max) System.out.println("\nProcess complete.");
    }
    
    public boolean hasBeenStopped() {
        return false;
    }
    
    private void loadSettings()
    {
        Properties props = new Properties();
        
        // A missing properties file is skipped without a message, leaving every setting null; read
        // errors are printed but not rethrown.
        if (propertiesFile.exists())
        {
            try (FileInputStream in = new FileInputStream(propertiesFile)) {
                props.load(in);
                
                if (props.containsKey(SERVER_IP_KEY)) ServerIP = props.getProperty(SERVER_IP_KEY);
                if (props.containsKey(CATALOG_KEY)) Catalog = props.getProperty(CATALOG_KEY);
                if (props.containsKey(SERVER_USERNAME_KEY)) Username = props.getProperty(SERVER_USERNAME_KEY);
                if (props.containsKey(SERVER_PASSWORD_KEY)) Password = props.getProperty(SERVER_PASSWORD_KEY);
                if (props.containsKey(KEYWORDS_FIELD_KEY)) KeywordsField = props.getProperty(KEYWORDS_FIELD_KEY);
            } catch(Exception e) {
                e.printStackTrace(System.out);
            }
        }
    }
    
    public File getPropertiesFile()
    {
        return propertiesFile;
    }
    
    public void setPropertiesFile(String propertiesFile)
    {
        this.propertiesFile = new File(propertiesFile);
    }
    
    public File getSynonymsFile()
    {
        return synonymsFile;
    }
    
    public void setSynonymsFile(String synonymsFile)
    {
        this.synonymsFile = new File(synonymsFile);
    }
    
    private void loadSynonyms() throws IOException
    {
        BufferedReader reader;
        StringBuffer strBuf;
        
        try (FileReader fileStream = new FileReader(synonymsFile))
        {
            reader = new BufferedReader(fileStream);
            strBuf = new StringBuffer();
            
            // Each line is appended with a trailing newline, so a non-empty synonyms text always
            // ends in one.
            while(reader.ready())
            {
                strBuf.append(reader.readLine() + "\n");
            }
            
            Synonyms = strBuf.toString();
        }
        // Without synonyms the run would empty every record's keywords, so a missing or
        // unreadable file stops it.
        catch(FileNotFoundException e)
        {
            System.out.println("File not found");
            throw e;
        }
        catch(IOException e)
        {
            System.out.println("IOException occurred");
            throw e;
        }
        
    }
    
    private final String SERVER_IP_KEY = "Server_IP";
    private final String CATALOG_KEY = "Catalog_Name";
    private final String SERVER_USERNAME_KEY = "Server_Username";
    private final String SERVER_PASSWORD_KEY = "Server_Password";
    private final String KEYWORDS_FIELD_KEY = "Keywords_Field";
    
    private String ServerIP;
    private String Catalog;
    private String Username;
    private String Password;
    private String KeywordsField;
}
