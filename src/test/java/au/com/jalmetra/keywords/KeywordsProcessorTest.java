/*
 * Tests KeywordsProcessor without any window. The test itself is the KeywordsProcessorListener: it
 * records each action string, ignores progress, and answers hasBeenStopped from a flag. open
 * writes a catalog under a temporary cumulus.home and reaches its records through
 * Server.connectToServer.
 */
package au.com.jalmetra.keywords;

import static org.junit.Assert.assertEquals;

import com.canto.cumulus.MultiCatalogCollection;
import com.canto.cumulus.Server;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KeywordsProcessorTest implements KeywordsProcessorListener
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Action strings in the order the processor reports them.
     */
    private final List<String> actions = new ArrayList<>();
    /**
     * Set before a run to check that a stop is seen before the first record.
     */
    private boolean stopped = false;

    public void actionEvent(String action)
    {
        actions.add(action);
    }

    public void progressEvent(int min, int max, int value)
    {
    }

    public boolean hasBeenStopped()
    {
        return stopped;
    }

    private File catalog;

    private MultiCatalogCollection open(String... records) throws Exception
    {
        catalog = Catalogs.write(tmp.getRoot(), "Photos", Catalogs.KEYWORDS_AND_SYNONYMS, records);
        return Server.connectToServer(true, "127.0.0.1", "", "").getServerCatalogs().getServerCatalog("Photos").open().getRecords();
    }

    @Test
    public void quotedTermStaysOneWordAndCrlfLineEndsAreDropped()
    {
        // Worked example: "\"New York\" NYC \r\n" becomes ["\"NEW YORK\"", "NYC"]. The quoted pair
        // stays one uppercased term with its quotes, while the \r and the trailing space are
        // dropped. A null listener is enough for parsing.
        Vector lines = new KeywordsProcessor("", null).getSynonymsAsVector("\"New York\" NYC \r\nCar Auto\r\nNYC \"Big Apple\"\r\n");

        assertEquals(Arrays.asList(Arrays.asList("\"NEW YORK\"", "NYC"), Arrays.asList("CAR", "AUTO"), Arrays.asList("NYC", "\"BIG APPLE\"")), lines);
    }

    @Test
    public void appendsOnlyTheSynonymsThatTheTargetFieldLacks() throws Exception
    {
        // beach.jpg already has automobile, so only vehicle is appended. garage.jpg has both and
        // is skipped. dog.jpg has no synonyms line and is skipped too.
        MultiCatalogCollection records = open("beach.jpg\tCar\tautomobile", "garage.jpg\tcar\tvehicle automobile", "dog.jpg\tdog\t");

        new KeywordsProcessor("car automobile vehicle\n", this).processRecordCollection(records, "Keywords", "Synonyms");

        String[] lines = Catalogs.read(catalog).split("\n");
        // "Car" matches the "car" line despite the case difference.
        assertEquals("beach.jpg\tCar\tautomobile vehicle", lines[2]);
        assertEquals("garage.jpg\tcar\tvehicle automobile", lines[3]);
        assertEquals(Arrays.asList("Processing Started", "Adding new synonyms to beach.jpg", "Skipping garage.jpg",
            "Skipping dog.jpg", "Processing Finished"), actions);
    }

    @Test
    public void stoppedListenerEndsTheRunBeforeTheNextRecord() throws Exception
    {
        MultiCatalogCollection records = open("beach.jpg\tcar\t", "garage.jpg\tcar\t");
        String before = Catalogs.read(catalog);
        // Stopped before the run starts, so only "Processing Started" may be reported and the file
        // must stay unchanged.
        stopped = true;

        new KeywordsProcessor("car automobile\n", this).processRecordCollection(records, "Keywords", "Synonyms");

        assertEquals(before, Catalogs.read(catalog));
        assertEquals(Arrays.asList("Processing Started"), actions);
    }
}
