/*
 * Builds KeywordsFrame directly on the event thread from a temporary properties file and a
 * synonyms file holding "Car Automobile", then clicks its buttons through Gui and reads the
 * catalog, the saved properties or the dialogs they open. After each test, the frame is disposed
 * on the event thread.
 */
package au.com.jalmetra.keywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The standalone window, outside Cumulus.
 */
public class KeywordsFrameTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Assigned inside invokeAndWait on the event thread, then read by the test thread.
     */
    private KeywordsFrame frame;

    @After
    public void closeWindow() throws Exception
    {
        EventQueue.invokeAndWait(() -> frame.dispose());
    }

    private void openWindow(String properties) throws Exception
    {
        File propertiesFile = tmp.newFile("keywords.properties");
        Files.write(propertiesFile.toPath(), properties.getBytes());
        File synonyms = tmp.newFile("synonyms.txt");
        Files.write(synonyms.toPath(), "Car Automobile\n".getBytes());
        EventQueue.invokeAndWait(() -> {
            frame = new KeywordsFrame(propertiesFile.getPath(), synonyms.getPath());
            frame.setVisible(true);
        });
    }

    @Test
    public void savesSettingsOpensTheCatalogAndReplacesEachRecordsKeywords() throws Exception
    {
        File catalog = Catalogs.write(tmp.getRoot(), "Photos", Catalogs.KEYWORDS_AND_SYNONYMS, "beach.jpg\tcar\t", "dog.jpg\tdog\t");
        openWindow("Server_IP=127.0.0.1\nKeywords_Field=Keywords\n");
        // The synonyms file is loaded into the text area when the frame is built.
        assertEquals("Car Automobile\n", frame.taSynonyms.getText());

        List<JTextField> fields = Gui.findAll(frame.getContentPane(), JTextField.class);
        // The third text field in layout order is taken as the catalog name, which the properties
        // left unset.
        EventQueue.invokeAndWait(() -> fields.get(2).setText("Photos"));
        Gui.click(Gui.button(frame.getContentPane(), "Save Config"));
        Gui.click(Gui.button(frame.getContentPane(), "Open Catalog"));
        Gui.settle();
        // Go is expected to be enabled only once a catalog has been opened.
        assertTrue(Gui.button(frame.getContentPane(), "Go").isEnabled());
        Gui.click(Gui.button(frame.getContentPane(), "Go"));
        Gui.waitUntil(() -> frame.pgProgress.getValue() == 2);

        String[] lines = Catalogs.read(catalog).split("\n");
        // beach.jpg gains " car automobile". dog.jpg has no synonyms line and is expected to come
        // out with an empty Keywords cell.
        assertEquals("beach.jpg\t car automobile\t", lines[2]);
        assertEquals("dog.jpg\t\t", lines[3]);
        Properties saved = new Properties();
        // The same file the frame was given, read back to see that Save Config kept both the typed
        // catalog name and the loaded server address.
        saved.load(new FileInputStream(new File(tmp.getRoot(), "keywords.properties")));
        assertEquals("Photos", saved.getProperty("Catalog_Name"));
        assertEquals("127.0.0.1", saved.getProperty("Server_IP"));
    }

    @Test
    public void goAfterStopWaitsForTheStoppedRunToEnd() throws Exception
    {
        // Each record also holds long notes, so that each save takes a while.
        String notes = "x".repeat(1 << 22);
        Catalogs.write(tmp.getRoot(), "Photos", "Record Name\tKeywords\tNotes\n{3f2504e0-4f89-11d3-9a0c-0305e82c3301}\t"
            + "{9a82b761-d5a0-11d4-b4e4-0050baeba6c7}\t{3f2504e0-4f89-11d3-9a0c-0305e82c3303}\n",
            "0.jpg\tcar\t" + notes, "1.jpg\tcar\t" + notes, "2.jpg\tcar\t" + notes, "3.jpg\tcar\t" + notes);
        openWindow("Server_IP=127.0.0.1\nCatalog_Name=Photos\nKeywords_Field=Keywords\n");
        Gui.click(Gui.button(frame.getContentPane(), "Open Catalog"));
        Gui.settle();
        // The text area other than the synonyms box is the action log.
        JTextArea actions = Gui.findAll(frame.getContentPane(), JTextArea.class).stream().filter(a -> a != frame.taSynonyms).findFirst().get();

        Gui.click(Gui.button(frame.getContentPane(), "Go"));
        Gui.waitUntil(() -> actions.getText().contains("Processing 0.jpg"));
        // Stop and Go run in one event-thread task, so Go starts while the stopped run is still
        // saving.
        EventQueue.invokeAndWait(() -> {
            Gui.button(frame.getContentPane(), "Stop").doClick(0);
            Gui.button(frame.getContentPane(), "Go").doClick(0);
        });
        Gui.waitUntil(() -> actions.getText().endsWith("Processing Finished\n"));
        // The extra second gives a second run, if one started, time to print its own finish line.
        Thread.sleep(1000);

        // Splitting with a limit of -1 keeps the trailing empty piece. For example, "x Processing
        // Finished\n" gives 2 pieces, so length - 1 counts one occurrence.
        assertEquals(1, actions.getText().split("Processing Finished", -1).length - 1);
    }

    @Test
    public void helpAndAboutOpenTheirDialogs() throws Exception
    {
        openWindow("");

        Gui.click(Gui.button(frame.getContentPane(), "Help"));
        // The Help text is checked by its start only.
        assertTrue(Gui.answer("OK").toString().startsWith("The Acmesoft Cumulus Synonymizer will add synonyms"));
        Gui.click(Gui.button(frame.getContentPane(), "About"));
        assertEquals(PrefsConfig.MessageAbout, Gui.answer("OK"));
    }
}
