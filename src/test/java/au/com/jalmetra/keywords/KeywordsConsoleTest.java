/*
 * Runs KeywordsFrame.main with the "-a" argument against a catalog, properties file and synonyms
 * file written fresh in the test's temporary folder, with System.out captured. The tests then
 * check the printed text and the catalog file. Each test calls runUnattended, so no test sees
 * another's files.
 */
package au.com.jalmetra.keywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeywordsConsoleTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File catalog;
    private String written;

    /** Runs KeywordsFrame's main in unattended mode, as a user does, and gives what it printed. */
    private String runUnattended(String catalogName) throws Exception
    {
        // Catalogs.write also points cumulus.home at this test's folder. The three records cover a
        // quoted multiword keyword, a plain keyword and an empty Keywords cell.
        catalog = Catalogs.write(tmp.getRoot(), "Photos", Catalogs.KEYWORDS_AND_SYNONYMS,
            "beach.jpg\tcar \"new york\"\t", "nursery.jpg\tbaby\t", "blank.jpg\t\t");
        // The text before the run, so a refused run can be checked as leaving the file byte for
        // byte unchanged.
        written = Catalogs.read(catalog);
        File properties = tmp.newFile("keywords.properties");
        // Only Catalog_Name varies between tests. Username and password are left blank.
        Files.write(properties.toPath(), ("Server_IP=127.0.0.1\nCatalog_Name=" + catalogName
            + "\nServer_Username=\nServer_Password=\nKeywords_Field=Keywords\n").getBytes());
        File synonyms = tmp.newFile("synonyms.txt");
        Files.write(synonyms.toPath(), "Car Automobile\nBaby Infants\n\"New York\" NYC\n".getBytes());

        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The print stream autoflushes, so text printed by main is in the buffer without a close.
        System.setOut(new PrintStream(printed, true));
        try
        {
            KeywordsFrame.main(new String[] {properties.getPath(), synonyms.getPath(), "-a"});
            // Lets whatever main queued on the event thread run before the captured text is read.
            EventQueue.invokeAndWait(() -> { });
        }
        finally
        {
            // Restored in finally, so a failing main does not leave later tests printing into this
            // buffer.
            System.setOut(console);
        }
        return printed.toString();
    }

    @Test
    public void replacesEveryRecordsKeywordsWithTheirSynonymsAndPrintsProgress() throws Exception
    {
        String printed = runUnattended("Photos");

        assertTrue(printed, printed.contains("100% complete\nProcess complete."));
        String[] lines = Catalogs.read(catalog).split("\n");
        // "car \"new york\"" is expected to become " car automobile \"new york\" nyc": lowercased,
        // each synonym after its term, with a leading space.
        assertEquals("beach.jpg\t car automobile \"new york\" nyc\t", lines[2]);
        assertEquals("nursery.jpg\t baby infants\t", lines[3]);
        // A record with no keywords comes out unchanged.
        assertEquals("blank.jpg\t\t", lines[4]);
    }

    @Test
    public void blankCatalogNameIsRefusedAndNothingChanges() throws Exception
    {
        String printed = runUnattended("");

        assertTrue(printed, printed.contains("Catalog Name and Keywords Field can not be blank"));
        // A blank catalog name must stop the run before any write.
        assertEquals(written, Catalogs.read(catalog));
    }
}
