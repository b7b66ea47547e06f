package au.com.jalmetra.keywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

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
        assertEquals("Car Automobile\n", frame.taSynonyms.getText());

        List<JTextField> fields = Gui.findAll(frame.getContentPane(), JTextField.class);
        EventQueue.invokeAndWait(() -> fields.get(2).setText("Photos"));
        Gui.click(Gui.button(frame.getContentPane(), "Save Config"));
        Gui.click(Gui.button(frame.getContentPane(), "Open Catalog"));
        Gui.settle();
        assertTrue(Gui.button(frame.getContentPane(), "Go").isEnabled());
        Gui.click(Gui.button(frame.getContentPane(), "Go"));
        Gui.waitUntil(() -> frame.pgProgress.getValue() == 2);

        String[] lines = Catalogs.read(catalog).split("\n");
        assertEquals("beach.jpg\t car automobile\t", lines[2]);
        assertEquals("dog.jpg\t\t", lines[3]);
        Properties saved = new Properties();
        saved.load(new FileInputStream(new File(tmp.getRoot(), "keywords.properties")));
        assertEquals("Photos", saved.getProperty("Catalog_Name"));
        assertEquals("127.0.0.1", saved.getProperty("Server_IP"));
    }

    @Test
    public void helpAndAboutOpenTheirDialogs() throws Exception
    {
        openWindow("");

        Gui.click(Gui.button(frame.getContentPane(), "Help"));
        assertTrue(Gui.answer("OK").toString().startsWith("The Acmesoft Cumulus Synonymizer will add synonyms"));
        Gui.click(Gui.button(frame.getContentPane(), "About"));
        assertEquals(PrefsConfig.MessageAbout, Gui.answer("OK"));
    }
}
