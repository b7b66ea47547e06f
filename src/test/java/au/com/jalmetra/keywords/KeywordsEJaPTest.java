/*
 * Starts the Cumulus Application once for the class with this plug-in's class name, then drives
 * the client's menu, the plug-in's menu item, the registration dialog, the Synonymizer window
 * (KeywordsFrame) and the preferences panel through Gui, as a user does. Each test writes its own
 * catalog under a new cumulus.home and reopens it through the client's Open Catalog item. After
 * each test, any KeywordsFrame is disposed. Clicks run later on the event thread, so each check is
 * preceded by Gui.settle, waitFor or answer.
 */
package au.com.jalmetra.keywords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import au.com.jalmetra.ejap.Registration.RegoForm;

import com.canto.cumulus.modules.RegistryManager;
import com.canto.cumulus.modules.ejpregistries.general.GeneralEJPRegistry;
import com.canto.cumulus.ui.Application;
import com.canto.cumulus.ui.MenuItem;
import com.canto.cumulus.utils.JPack;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.File;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The plug-in as the Cumulus client stand-in loads it, used through its menu item and windows.
 */
public class KeywordsEJaPTest
{
    /**
     * Holds the catalog the client opens at start-up. It lives for the whole class, as the client
     * does.
     */
    @ClassRule
    public static TemporaryFolder start = new TemporaryFolder();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Static because the client is started once and shared by every test.
     */
    private static JFrame client;
    private File catalog;
    private String written;

    @BeforeClass
    public static void startClient() throws Exception
    {
        // Written before Application.main, since Catalogs.write sets the cumulus.home the client
        // reads.
        Catalogs.write(start.getRoot(), "Photos", Catalogs.KEYWORDS_AND_SYNONYMS, "beach.jpg\tcar\t");
        Application.main(new String[] {"Photos", KeywordsEJaP.class.getName()});
        // Waits up to ten seconds for the client's main window, found by the title prefix
        // "Cumulus".
        client = Gui.waitFor(JFrame.class, f -> f.getTitle().startsWith("Cumulus"));
    }

    /** Closes the Synonymizer window without its closing message, so each test starts without it. */
    @After
    public void closeSynonymizer() throws Exception
    {
        for (Frame frame : Frame.getFrames())
        {
            if (frame instanceof KeywordsFrame) frame.dispose();
        }
        // Lets the dispose events finish on the event thread before the next test opens anything.
        Gui.settle();
    }

    /** Writes the catalog in a new cumulus.home, a new preferences folder, and opens it in the client. */
    private void openCatalog(String header, String... records) throws Exception
    {
        // Catalogs.write moves cumulus.home to this test's folder, so the Open Catalog click that
        // follows reads this file rather than the start-up one.
        catalog = Catalogs.write(tmp.getRoot(), "Photos", header, records);
        written = Catalogs.read(catalog);
        Gui.click(clientMenuItem("Open Catalog"));
        Gui.settle();
    }

    private JMenuItem clientMenuItem(String name)
    {
        // The client's Open Catalog, Close Catalog and Preferences items are looked for in the
        // first menu of its bar only.
        JMenu menu = client.getJMenuBar().getMenu(0);
        for (int index = 0; index < menu.getItemCount(); index++)
        {
            if (name.equals(menu.getItem(index).getText())) return menu.getItem(index);
        }
        throw new AssertionError("No client menu item " + name);
    }

    private MenuItem synonymizerItem() throws Exception
    {
        // The plug-in's item is reached through the Application's own menu model, under the
        // "Essentials" menu.
        return Application.getInstance().getMenuBar().getMenu("Essentials").getMenuItem("Keywords Synonymizer ..");
    }

    private void select(int... indices) throws Exception
    {
        // The first JList in the client window is taken as the record list, whose indices follow
        // the record lines of the file.
        JList list = Gui.findAll(client.getContentPane(), JList.class).get(0);
        // Settles first so the list is filled by the catalog just opened before the selection is
        // set.
        Gui.settle();
        // With no indices the selection is cleared, as select() does before the no-records check.
        EventQueue.invokeAndWait(() -> list.setSelectedIndices(indices));
    }

    /** Chooses the menu item and proceeds with the trial; gives the Synonymizer window. */
    private KeywordsFrame openSynonymizer() throws Exception
    {
        Gui.click(synonymizerItem());
        // The registration dialog appears before the window, and proceeding with the trial lets it
        // open.
        Gui.answer("Proceed with trial");
        return Gui.waitFor(KeywordsFrame.class, f -> true);
    }

    @Test
    public void menuItemIsEnabledOnlyWhileACatalogIsOpen() throws Exception
    {
        openCatalog(Catalogs.KEYWORDS_AND_SYNONYMS, "beach.jpg\tcar\t");
        assertTrue(synonymizerItem().isEnabled());

        Gui.click(clientMenuItem("Close Catalog"));
        Gui.settle();
        assertFalse(synonymizerItem().isEnabled());

        Gui.click(clientMenuItem("Open Catalog"));
        Gui.settle();
        assertTrue(synonymizerItem().isEnabled());
    }

    @Test
    public void goAddsSynonymsToTheSelectedRecordsAfterCreatingTheMissingField() throws Exception
    {
        // The header has no Synonyms column, so the plug-in must first offer to create that field.
        openCatalog("Record Name\tKeywords\n{3f2504e0-4f89-11d3-9a0c-0305e82c3301}\t{9a82b761-d5a0-11d4-b4e4-0050baeba6c7}\n",
            "beach.jpg\tcar", "nursery.jpg\tbaby", "garage.jpg\tcar");
        select(0, 2);
        Gui.click(synonymizerItem());
        // Gui.answer returns the option pane's message, so the question text itself is checked.
        assertEquals("To use Keywords Synonymizer your catalog needs the Synonyms field.  Do you want to create it now?", Gui.answer("Yes"));
        Gui.answer("Proceed with trial");
        KeywordsFrame frame = Gui.waitFor(KeywordsFrame.class, f -> true);
        // A fresh preferences folder gives a full 30-day trial.
        assertTrue(frame.getTitle().endsWith("Trial will end in 30 days"));

        frame.taSynonyms.setText("car automobile vehicle\nbaby infants\n");
        Gui.click(Gui.button(frame.getContentPane(), "Go"));
        // A progress value of 2 means both selected records are done. waitUntil gives up silently
        // after ten seconds, so a slow run shows up as failed assertions below.
        Gui.waitUntil(() -> frame.pgProgress.getValue() == 2);

        String[] lines = Catalogs.read(catalog).split("\n");
        assertEquals("Record Name\tKeywords\tSynonyms", lines[0]);
        // The new Synonyms column receives the synonyms without the keyword itself. The unselected
        // nursery.jpg keeps an empty Synonyms cell.
        assertEquals("beach.jpg\tcar\tautomobile vehicle", lines[2]);
        assertEquals("nursery.jpg\tbaby\t", lines[3]);
        assertEquals("garage.jpg\tcar\tautomobile vehicle", lines[4]);
    }

    @Test
    public void endedTrialOpensNoSynonymizer() throws Exception
    {
        openCatalog(Catalogs.KEYWORDS_AND_SYNONYMS, "beach.jpg\tcar\t");
        GeneralEJPRegistry registry = RegistryManager.getInstance().getGeneralEJPRegistry();
        JPack prefs = registry.getPreferencesAsJPack(null, PrefsConfig.EJapID);
        // Stores a time one second in the past under RegoForm.PREF_KEY_DATE in this plug-in's
        // preferences. The test expects that to end the trial.
        prefs.putLong(RegoForm.PREF_KEY_DATE, System.currentTimeMillis() - 1000);
        registry.setPreferences(null, PrefsConfig.EJapID, prefs);

        Gui.click(synonymizerItem());
        JDialog rego = Gui.waitFor(JDialog.class, d -> d instanceof RegoForm);
        // With the trial over, only Cancel is left to the user.
        assertFalse(Gui.button(rego, "Proceed with trial").isEnabled());
        Gui.answer("Cancel");
        Gui.settle();

        for (Frame frame : Frame.getFrames())
        {
            // Cancelling must leave no Synonymizer window showing.
            assertFalse(frame instanceof KeywordsFrame && frame.isShowing());
        }
    }

    @Test
    public void goWithoutSynonymsOrWithoutSelectedRecordsChangesNothing() throws Exception
    {
        openCatalog(Catalogs.KEYWORDS_AND_SYNONYMS, "beach.jpg\tcar\t", "garage.jpg\tcar\t");
        KeywordsFrame frame = openSynonymizer();

        select(0);
        // Empty synonyms are refused even while a record is selected, so this check comes before
        // the selection check.
        frame.taSynonyms.setText("");
        Gui.click(Gui.button(frame.getContentPane(), "Go"));
        assertEquals("No synonyms have been entered in the box provided.", Gui.answer("OK"));

        // Synonyms now present but no selection, so the second refusal is the selection one.
        select();
        frame.taSynonyms.setText("car automobile\n");
        Gui.click(Gui.button(frame.getContentPane(), "Go"));
        assertEquals("No records have been selected for processing in Cumulus.", Gui.answer("OK"));

        // Neither refused Go may touch the catalog file.
        assertEquals(written, Catalogs.read(catalog));
    }

    @Test
    public void wrongActivationCodeIsRefused() throws Exception
    {
        openCatalog(Catalogs.KEYWORDS_AND_SYNONYMS, "beach.jpg\tcar\t");
        KeywordsFrame frame = openSynonymizer();

        Gui.click(Gui.button(frame.getContentPane(), "Activate"));
        JDialog rego = Gui.waitFor(JDialog.class, d -> d instanceof RegoForm);
        // The first two text fields in the dialog, in layout order, are taken as the email and the
        // code. They are set on the event thread.
        List<JTextField> fields = Gui.findAll(rego.getContentPane(), JTextField.class);
        EventQueue.invokeAndWait(() -> {
            fields.get(0).setText("someone@example.com");
            fields.get(1).setText("1024");
        });
        Gui.click(Gui.button(rego.getContentPane(), "Activate"));
        assertEquals("The Activation Code you entered is not valid.  Please enter the information exactly as in the email.", Gui.answer("OK"));
        // After the error, the registration dialog is still open, and Cancel closes it.
        Gui.answer("Cancel");

        assertTrue(frame.getTitle().contains("Software in trial mode."));
    }

    @Test
    public void preferencePanelKeepsTheSynonymsFilePath() throws Exception
    {
        openCatalog(Catalogs.KEYWORDS_AND_SYNONYMS, "beach.jpg\tcar\t");

        Gui.click(clientMenuItem("Preferences"));
        JDialog dialog = Gui.waitFor(JDialog.class, d -> d.getTitle().equals("Keywords Synonymizer"));
        JTextField path = Gui.findAll(dialog.getContentPane(), JTextField.class).get(0);
        // "Synonyms.txt" is the path shown before any preference has been saved.
        assertEquals("Synonyms.txt", path.getText());
        EventQueue.invokeAndWait(() -> path.setText("/data/synonyms.txt"));
        Gui.answer("OK");

        // SetPreferences reloads the stored preferences into the static strSynonymsFiles, which is
        // how the panel's OK is checked.
        PrefsConfig.SetPreferences(PrefsConfig.EJapID);
        assertEquals("/data/synonyms.txt", PrefsConfig.strSynonymsFiles);

        // saveSynonymsPath stores a path without the panel, and the reload must see it.
        PrefsConfig.saveSynonymsPath("/data/chosen.txt", null, PrefsConfig.EJapID);
        PrefsConfig.SetPreferences(PrefsConfig.EJapID);
        assertEquals("/data/chosen.txt", PrefsConfig.strSynonymsFiles);
    }
}
