// Stand-in for the Cumulus Java classes: the client application, one per program. Its main is a
// stand-in for the Cumulus client's start: it loads an EJaP, opens a catalog from cumulus.home and
// shows the client's menu bar and the catalog's records.
package com.canto.cumulus.ui;

import com.canto.cumulus.CumulusException;
import com.canto.cumulus.CumulusSession;
import com.canto.cumulus.Record;
import com.canto.cumulus.Records;
import com.canto.cumulus.Server;
import com.canto.cumulus.ejp.AbstractGenericEJP;
import com.canto.cumulus.ejp.EJPContext;
import com.canto.cumulus.modules.RegistryManager;
import com.canto.cumulus.modules.ejpregistries.EJPPreferencePanel;
import com.canto.cumulus.modules.ejpregistries.general.GeneralEJPRegistry;
import com.canto.cumulus.ui.event.CatalogEvent;
import com.canto.cumulus.ui.event.CatalogListener;
import com.canto.cumulus.utils.JPack;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class Application
{
    private static final Application instance = new Application();
    private final MenuBar menuBar = new MenuBar();
    private final List<CatalogListener> catalogListeners = new ArrayList<>();
    private RecordCollection currentRecordCollection;
    private final DefaultListModel<Record> shownRecords = new DefaultListModel<>();
    private final CumulusSession session = new CumulusSession();
    private String catalogName;
    private AbstractGenericEJP ejp;

    public static Application getInstance()
    {
        return instance;
    }

    public MenuBar getMenuBar()
    {
        return menuBar;
    }

    /** Null until a catalog is opened in the client. */
    public RecordCollection getCurrentRecordCollection()
    {
        return currentRecordCollection;
    }

    public void addCatalogListener(CatalogListener listener)
    {
        catalogListeners.add(listener);
    }

    /** Usage: Application <catalog name> <EJaP class name> */
    public static void main(final String[] args) throws Exception
    {
        if (args.length < 2)
        {
            System.out.println("USAGE: Application catalogname ejapclassname");
            return;
        }
        EventQueue.invokeAndWait(() -> instance.start(args[0], args[1]));
    }

    private void start(String catalog, String ejpClassName)
    {
        try
        {
            ejp = (AbstractGenericEJP) Class.forName(ejpClassName).getDeclaredConstructor().newInstance();
            ejp.initialize(new EJPContext());
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalArgumentException("Can not load the EJaP " + ejpClassName, e);
        }
        catalogName = catalog;
        openCatalog();

        JMenu clientMenu = new JMenu("Cumulus");
        JMenuItem open = new JMenuItem("Open Catalog");
        open.addActionListener(e -> openCatalog());
        clientMenu.add(open);
        JMenuItem close = new JMenuItem("Close Catalog");
        close.addActionListener(e -> closeCatalog());
        clientMenu.add(close);
        JMenuItem preferences = new JMenuItem("Preferences");
        preferences.addActionListener(e -> editPreferences());
        clientMenu.add(preferences);
        menuBar.add(clientMenu, 0);

        JList<Record> recordList = new JList<>(shownRecords);
        recordList.addListSelectionListener(e -> {
            if (currentRecordCollection != null) currentRecordCollection.setSelection(recordList.getSelectedValuesList());
        });
        JFrame window = new JFrame("Cumulus client stand-in");
        window.setJMenuBar(menuBar);
        window.add(new JScrollPane(recordList));
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        window.setSize(400, 300);
        window.setVisible(true);
    }

    private void openCatalog()
    {
        try
        {
            Records records = Server.connectToServer(true, "localhost", "", "").getServerCatalogs().getServerCatalog(catalogName).open().getRecords();
            currentRecordCollection = new RecordCollection(session, records);
            shownRecords.clear();
            for (int index = 0; index < records.countRecords(); index++)
            {
                shownRecords.addElement(records.getRecord(index));
            }
            for (CatalogListener listener : catalogListeners)
            {
                listener.catalogOpened(new CatalogEvent(this));
            }
        }
        catch (CumulusException e)
        {
            JOptionPane.showMessageDialog(null, e.getMessage(), "Open Catalog", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void closeCatalog()
    {
        currentRecordCollection = null;
        shownRecords.clear();
        for (CatalogListener listener : catalogListeners)
        {
            listener.catalogClosed(new CatalogEvent(this));
        }
    }

    /** Shows the EJaP's preference panel; OK saves its preferences, Cancel saves nothing. */
    private void editPreferences()
    {
        EJPPreferencePanel panel = ejp.getPreferencePanel();
        if (panel == null) return;
        GeneralEJPRegistry registry = RegistryManager.getInstance().getGeneralEJPRegistry();
        JPack pack = registry.getPreferencesAsJPack(session, ejp.getID());
        int answer = JOptionPane.showConfirmDialog(null, panel.getPanel(pack), panel.getName(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, panel.getIcon());
        if (answer == JOptionPane.OK_OPTION)
        {
            panel.savePreferences();
            registry.setPreferences(session, ejp.getID(), pack);
        }
    }
}
