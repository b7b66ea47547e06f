/*
 * Provides the main window of a keyword synonym tool that runs either as a plugin inside Cumulus
 * or as a standalone program started from the command line. In plugin mode, the ejap constructor
 * fills the Read From/Write To combos from the catalog's field definitions and shows the
 * registration status. Standalone, the other constructor loads connection properties and a
 * synonyms file into the text fields, and Open Catalog fetches the records to work on. Go passes
 * the synonyms text and the records to a KeywordsProcessor on a SwingWorker thread. The processor
 * reports back through actionEvent and progressEvent, and reads the volatile processCancelled flag
 * through hasBeenStopped. main chooses between this frame and KeywordsConsole depending on a
 * trailing -a argument.
 */
package au.com.jalmetra.keywords;

import au.com.jalmetra.ejap.Registration.RegoForm;
import au.com.jalmetra.ejap.resources.SwingWorker;

import com.canto.cumulus.Catalog;
import com.canto.cumulus.FieldDefinition;
import com.canto.cumulus.FieldDefinitions;
import com.canto.cumulus.MultiCatalogCollection;
import com.canto.cumulus.Records;
import com.canto.cumulus.ejp.AbstractGenericEJP;
import com.canto.cumulus.ui.Application;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class KeywordsFrame extends JFrame implements KeywordsProcessorListener {

    private static final Logger log = Logger.getLogger(KeywordsFrame.class);
    /**
     * Records returned by Open Catalog in standalone mode; null until a connection succeeds, and
     * Go stays disabled until then.
     */
    Records records = null;
    /**
     * Records selected in Cumulus, read again on each Go click in plugin mode so every run works
     * on the current selection.
     */
    MultiCatalogCollection multirecords = null;
    /**
     * Written by Stop on the event thread and read by the processor's worker thread through
     * hasBeenStopped; volatile so the worker sees the write without further locking.
     */
    volatile boolean processCancelled = false;
    /** Held by a run from start to end, so a new run waits until an earlier, stopped one ends. */
    private final Object runLock = new Object();
    /**
     * Read by actionEvent: when true, the frame disposes itself as soon as processing reports that
     * it has finished.
     */
    private boolean unattendedMode = false;
    //EJaP Mode
    boolean EJapMode = false;
    /**
     * Plugin host given to the ejap constructor; its ID keys the registration and the saved
     * synonyms path.
     */
    private AbstractGenericEJP ejapInstance;
    /**
     * Text of the Actions area captured right after initComponents, so configStartup can restore
     * the opening instructions.
     */
    private String WelcomeMessage = "";
    /**
     * Replaced with a fresh Properties object on every load and save, so no keys carry over
     * between the two.
     */
    private Properties props;
    /**
     * Keys under which loadSettings reads and saveSettings writes each connection value; both
     * methods use these same constants, so a saved file loads back into the same fields.
     */
    private final String SERVER_IP_KEY = "Server_IP";
    private final String CATALOG_KEY = "Catalog_Name";
    private final String SERVER_USERNAME_KEY = "Server_Username";
    private final String SERVER_PASSWORD_KEY = "Server_Password";
    private final String KEYWORDS_FIELD_KEY = "Keywords_Field";
    /**
     * Created only by the plugin constructor; setRegoStatusLabel and the Activate button both
     * dereference it.
     */
    private RegoForm registration = null;
    private JButton btnAbout;
    private JButton btnGo;
    private JButton btnHelp;
    private JButton btnLicence;
    private JButton btnOpenCatalog;
    private JButton btnSaveConfig;
    private JButton btnSaveSynonyms;
    private JButton btnStop;
    private ButtonGroup buttonGroup1;
    /**
     * Field-name pickers whose selected items are passed as Strings to the processor in plugin
     * mode; package-private.
     */
    JComboBox cmbReplaceField;
    JComboBox cmbSearchField;
    private JTextField edCatalog;
    private JTextField edKeywordsField;
    private JPasswordField edPassword;
    private JTextField edServer;
    private JTextField edUsername;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JLabel lblFrom;
    private JLabel lblLogo;
    private JLabel lblRegoStatus;
    private JLabel lblTo;
    /**
     * Progress bar whose maximum is set to the record count before each run and then moved by
     * progressEvent and actionEvent.
     */
    JProgressBar pgProgress;
    private JPanel pnlActions;
    private JPanel pnlButtons;
    private JPanel pnlEJaPSettings;
    private JPanel pnlHeader;
    private JPanel pnlSettings;
    private JPanel pnlSynonyms;
    private JPanel pnlTrial;
    private JTextArea taActions;
    /**
     * Synonym lines typed by the user or loaded from file; its whole text is handed to each new
     * KeywordsProcessor.
     */
    JTextArea taSynonyms;
    /**
     * Paths given to the standalone constructor; loadSettings, saveSettings, loadSynonyms and
     * saveSynonyms all call exists() on them.
     */
    private File propertiesFile;
    private File synonymsFile;
    /**
     * Set when the synonyms path given at startup does not exist yet.
     */
    private boolean newSynonymsFile = false;

    /** Constructor called as EJaP within Cumulus. */
    public KeywordsFrame(AbstractGenericEJP ejap) {
        // initComponents must run first: every widget field is null until it does, and the next
        // lines read taActions.
        initComponents();
        ejapInstance = ejap;
        EJapMode = true;
        WelcomeMessage = taActions.getText();
        // Registration is tied to the current Cumulus session and to this plugin's ID.
        registration = new RegoForm(Application.getInstance().getCurrentRecordCollection().getCumulusSession(), ejap.getID());
        configStartup();
    }

    /** Configure the form when started as an EJaP. */
    public void configStartup() {       
        // Called from the constructor after EJapMode is set, because the button and panel
        // visibility is derived from that flag.
        setupButtonsAndPanels();
        // Each combo is filled with the eligible catalog fields, preselected with the configured
        // default name and then disabled, so a run uses those defaults.
        cmbSearchField.setModel(getCombo(PrefsConfig.FieldSource));
        cmbSearchField.setEnabled(false);
        cmbReplaceField.setModel(getCombo(PrefsConfig.FieldDestination));
        cmbReplaceField.setEnabled(false);
        taActions.setText(WelcomeMessage);
        // Updates the label, the window title and the Activate button from the registration state.
        setRegoStatusLabel();
    }

    /** Create model for the Read From/Write To combo boxes. */
    private DefaultComboBoxModel getCombo(String defaultSelected) {
        // The model is created outside the try so that callers always get a model, even an empty
        // one, when reading the catalog fails.
        DefaultComboBoxModel dcb = new DefaultComboBoxModel();
        try {
            //Get the Catalog
            Catalog cat = Application.getInstance().getCurrentRecordCollection().getMultiCatalogCollection().getRecord(0).getCatalogCollection().getCatalog();
            
            //Field Definitions
            FieldDefinitions fds = cat.getRecordLayout().getFieldDefinitions();
            ArrayList list = new ArrayList();
            int count = fds.countFieldDefinitions();
            for (int index = 0; index < count; index++) {
                FieldDefinition fd = fds.getFieldDefinition(index);
                // Only fields with type code 0 that users may edit and whose index kind is 3 are
                // offered.
                if (fd.getFieldType() == 0 && fd.getAllowUserToEdit() && fd.getIndexKind() == 3) {
                    list.add(fd.getName());
                }
            }
            
            //Render to UI in alphabetical order
            Object[] objs = list.toArray();
            // The array holds only Strings, so natural String order applies and is case-sensitive:
            // "Zebra" sorts before "apple".
            Arrays.sort(objs);
            int objCount = objs.length;
            for (int index = 0; index < objCount; index++) {
                dcb.addElement(objs[index]);
            }
            // The default is applied after all items are added, so it selects by value within the
            // sorted list.
            dcb.setSelectedItem(defaultSelected);
            return dcb;
        } catch (Exception e) {
            // Any failure is only logged; the method then returns the model as built so far.
            log.error(e);
        }
        return dcb;
    }

    /** Enable/Disable some panels/buttons depending on if running in Cumulus or not. */
    private void setupButtonsAndPanels() {
        // Every visibility and enable setting below is derived from EJapMode, so one call
        // configures either mode.
        btnOpenCatalog.setVisible(!EJapMode);
        btnOpenCatalog.setEnabled(!EJapMode);
        btnSaveConfig.setVisible(!EJapMode);
        btnSaveConfig.setEnabled(!EJapMode);
        // Registration belongs to Cumulus; outside it there is none to show or activate.
        pnlTrial.setVisible(EJapMode);
        // The plugin settings panel is hidden in both modes, so its combos keep the defaults
        // chosen in configStartup.
        pnlEJaPSettings.setVisible(false);
        pnlSettings.setVisible(!EJapMode);
        // Standalone, Go starts disabled until Open Catalog returns records; in plugin mode it is
        // enabled at once because the Cumulus selection is checked at click time.
        btnGo.setEnabled(EJapMode);
        // Save Synonyms starts hidden and disabled in both modes; setRunButtons later changes only
        // its enabled state.
        btnSaveSynonyms.setEnabled(false);
        btnSaveSynonyms.setVisible(false);
    }

    /** Creates a new instance of the form outside Cumulus */
    public KeywordsFrame(String properties, String synonyms) {
        initComponents();
        // A failure while setting either path is logged and setup continues, so the load steps
        // below run with whatever file fields were assigned.
        try {
            this.setPropertiesFile(properties);
            this.setSynonymsFile(synonyms);
        } catch (Exception e) {
            log.error(e);
        }        
        // Panels are configured before the files load, so the loaded values go into fields that
        // are already set up.
        setupButtonsAndPanels();
        loadSettings();
        loadSynonyms();
    }

    /** Processes records without UI input. */
    private void launchUnattendedProcessing() {
        // Passes a null event; btnGoActionPerformed never reads its event argument.
        btnGoActionPerformed(null);
    }

    /** Load the synonyms provided. */
    public void loadSynonyms() {
        // With no synonyms file on disk, the synonyms area keeps its current text.
        if (synonymsFile.exists()) {
            try (FileReader fileStream = new FileReader(synonymsFile)) {
                // JTextArea.read replaces the area's contents with the file's text rather than
                // appending to it.
                taSynonyms.read(fileStream, synonymsFile.getName());
            } catch (FileNotFoundException e) {
                // Read errors are printed to standard output and leave the area as it was.
                System.out.println("File not found");
            } catch (IOException e) {
                System.out.println("IOException occurred");
            }
        }
    }

    /** Save the synonyms provided. */      
    private void saveSynonyms() {
        // When the target file does not exist, the user is asked to pick a file; an approved
        // choice replaces synonymsFile and its path is stored with the Cumulus session and the
        // plugin ID.
        if (!synonymsFile.exists()) {
            JFileChooser fc = new JFileChooser();
            int returnVal = fc.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                synonymsFile = fc.getSelectedFile();
                PrefsConfig.saveSynonymsPath(synonymsFile.toString(), Application.getInstance().getCurrentRecordCollection().getCumulusSession(), ejapInstance.getID());
            }
        }
        // FileWriter creates or truncates the file, so the whole area's text replaces the old
        // contents; if the chooser was cancelled, the original path is written.
        try (FileWriter fileStream = new FileWriter(synonymsFile)) {
            taSynonyms.write(fileStream);
        } catch (FileNotFoundException e) {
            log.error("File not found" + e);
        } catch (IOException e) {
            log.error("IOException occurred" + e);
        }
    }

    /** Load the connection settings (from the property file). */
    private void loadSettings() {
        props = new Properties();
        if (propertiesFile.exists()) {
            try (FileInputStream in = new FileInputStream(propertiesFile)) {
                props.load(in);
                // Each key overrides its field only when present, so a file with just Catalog_Name
                // changes only the catalog field.
                if (props.containsKey(SERVER_IP_KEY)) {
                    edServer.setText(props.getProperty(SERVER_IP_KEY));
                }
                if (props.containsKey(CATALOG_KEY)) {
                    edCatalog.setText(props.getProperty(CATALOG_KEY));
                }
                if (props.containsKey(SERVER_USERNAME_KEY)) {
                    edUsername.setText(props.getProperty(SERVER_USERNAME_KEY));
                }
                if (props.containsKey(SERVER_PASSWORD_KEY)) {
                    edPassword.setText(props.getProperty(SERVER_PASSWORD_KEY));
                }
                if (props.containsKey(KEYWORDS_FIELD_KEY)) {
                    edKeywordsField.setText(props.getProperty(KEYWORDS_FIELD_KEY));
                }

            } catch (Exception e) {
                // Any load failure is printed, and fields already filled before the failure keep
                // their new values.
                e.printStackTrace(System.out);
            }
        }
    }

    /** Save the connection settings to property file. */
    private void saveSettings() {
        // Save the password!!
        props = new Properties();
        try {
            // createNewFile creates an empty file when the path is absent and does nothing when it
            // exists, so the exists check passes for both new and existing paths.
            propertiesFile.createNewFile();
            if (propertiesFile.exists()) {
                props.put(SERVER_IP_KEY, edServer.getText());
                props.put(CATALOG_KEY, edCatalog.getText());
                props.put(SERVER_USERNAME_KEY, edUsername.getText());
                // The password characters are turned into a String so they can be stored alongside
                // the other text values.
                props.put(SERVER_PASSWORD_KEY, new String(edPassword.getPassword()));
                props.put(KEYWORDS_FIELD_KEY, edKeywordsField.getText());
                String Comment = "Generated by Cumulus Keywords By Acmesoft (www.acmesoft.example)";
                // Storing through a new FileOutputStream overwrites the whole file with exactly
                // these five keys.
                try (FileOutputStream out = new FileOutputStream(propertiesFile)) {
                    props.store(out, Comment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    /** This method is called from within the constructor to
     * initialise the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        pnlHeader = new JPanel();
        lblLogo = new JLabel();
        pnlSettings = new JPanel();
        jLabel1 = new JLabel();
        edServer = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        edUsername = new JTextField();
        edCatalog = new JTextField();
        edKeywordsField = new JTextField();
        edPassword = new JPasswordField();
        pnlEJaPSettings = new JPanel();
        cmbSearchField = new JComboBox<>();
        cmbReplaceField = new JComboBox<>();
        lblTo = new JLabel();
        lblFrom = new JLabel();
        pnlButtons = new JPanel();
        btnSaveConfig = new JButton();
        btnOpenCatalog = new JButton();
        btnGo = new JButton();
        btnStop = new JButton();
        btnHelp = new JButton();
        btnAbout = new JButton();
        pnlSynonyms = new JPanel();
        jScrollPane2 = new JScrollPane();
        taSynonyms = new JTextArea();
        btnSaveSynonyms = new JButton();
        pnlActions = new JPanel();
        jScrollPane1 = new JScrollPane();
        taActions = new JTextArea();
        pgProgress = new JProgressBar();
        pnlTrial = new JPanel();
        lblRegoStatus = new JLabel();
        btnLicence = new JButton();

        // Panels stack vertically in the order they are added: header, server settings, plugin
        // settings, buttons, synonyms, actions and registration.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        // The frame is disposed on close rather than exiting the JVM; the listener below first
        // shows the closing message.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Acmesoft Cumulus Synonymizer");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        pnlHeader.setBackground(new Color(255, 255, 255));
        pnlHeader.setBorder(new LineBorder(new Color(0, 0, 0)));

        // Each icon is loaded from the classpath, so these resource paths must exist in the
        // packaged jar.
        lblLogo.setIcon(new ImageIcon(getClass().getResource("/au/com/jalmetra/ejap/resources/synonymizer.png"))); // NOI18N
        lblLogo.setVerifyInputWhenFocusTarget(false);
        lblLogo.setVerticalTextPosition(SwingConstants.BOTTOM);
        pnlHeader.add(lblLogo);

        getContentPane().add(pnlHeader);

        pnlSettings.setLayout(new GridBagLayout());

        pnlSettings.setBorder(new TitledBorder("Server Settings"));
        // Equal minimum, preferred and maximum heights of 80 stop the vertical BoxLayout from
        // stretching this panel.
        pnlSettings.setMaximumSize(new Dimension(32767, 80));
        pnlSettings.setMinimumSize(new Dimension(2, 80));
        pnlSettings.setPreferredSize(new Dimension(123, 80));
        jLabel1.setLabelFor(edServer);
        jLabel1.setText("Server IP Number");
        // Grid layout: labels in row 0 and inputs in row 1, with columns for server, user name,
        // password, catalog and keywords field; this first label uses the default relative
        // position, which places it at the top-left cell.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlSettings.add(jLabel1, gridBagConstraints);

        // These defaults remain in place whenever the properties file has no matching key.
        edServer.setText("127.0.0.1");
        edServer.setMinimumSize(new Dimension(120, 20));
        edServer.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlSettings.add(edServer, gridBagConstraints);

        jLabel2.setLabelFor(edUsername);
        jLabel2.setText("User Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlSettings.add(jLabel2, gridBagConstraints);

        jLabel3.setText("Password");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlSettings.add(jLabel3, gridBagConstraints);

        jLabel4.setText("Catalog");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlSettings.add(jLabel4, gridBagConstraints);

        jLabel5.setText("Keywords Field");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlSettings.add(jLabel5, gridBagConstraints);

        edUsername.setMinimumSize(new Dimension(120, 20));
        edUsername.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlSettings.add(edUsername, gridBagConstraints);

        edCatalog.setMinimumSize(new Dimension(120, 20));
        edCatalog.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlSettings.add(edCatalog, gridBagConstraints);

        // Default keywords field name, used when the properties file does not set one.
        edKeywordsField.setText("keywords");
        edKeywordsField.setMinimumSize(new Dimension(120, 20));
        edKeywordsField.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlSettings.add(edKeywordsField, gridBagConstraints);

        edPassword.setMinimumSize(new Dimension(120, 20));
        edPassword.setOpaque(false);
        edPassword.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        pnlSettings.add(edPassword, gridBagConstraints);

        getContentPane().add(pnlSettings);

        pnlEJaPSettings.setLayout(new GridBagLayout());

        pnlEJaPSettings.setBorder(new TitledBorder("Settings"));
        cmbSearchField.setMinimumSize(new Dimension(120, 28));
        cmbSearchField.setPreferredSize(new Dimension(120, 32));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        pnlEJaPSettings.add(cmbSearchField, gridBagConstraints);

        cmbReplaceField.setMinimumSize(new Dimension(120, 28));
        cmbReplaceField.setPreferredSize(new Dimension(120, 32));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        pnlEJaPSettings.add(cmbReplaceField, gridBagConstraints);

        lblTo.setText("Write To:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        pnlEJaPSettings.add(lblTo, gridBagConstraints);

        lblFrom.setText("Read From:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        pnlEJaPSettings.add(lblFrom, gridBagConstraints);

        getContentPane().add(pnlEJaPSettings);

        // Caps the buttons row at 43 pixels so extra window height goes to the text panels.
        pnlButtons.setMaximumSize(new Dimension(32767, 43));
        btnSaveConfig.setIcon(new ImageIcon(getClass().getResource("/au/com/jalmetra/ejap/resources/save_green24_h.psd.png"))); // NOI18N
        btnSaveConfig.setText("Save Config");
        btnSaveConfig.setEnabled(false);
        btnSaveConfig.setMaximumSize(new Dimension(139, 33));
        btnSaveConfig.setMinimumSize(new Dimension(139, 33));
        btnSaveConfig.setPreferredSize(new Dimension(139, 33));
        btnSaveConfig.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveConfigActionPerformed(evt);
            }
        });
        pnlButtons.add(btnSaveConfig);

        btnOpenCatalog.setIcon(new ImageIcon(getClass().getResource("/au/com/jalmetra/ejap/resources/connect24_h.png"))); // NOI18N
        btnOpenCatalog.setText("Open Catalog");
        btnOpenCatalog.setEnabled(false);
        btnOpenCatalog.setMaximumSize(new Dimension(139, 33));
        btnOpenCatalog.setMinimumSize(new Dimension(139, 33));
        btnOpenCatalog.setPreferredSize(new Dimension(139, 33));
        btnOpenCatalog.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOpenCatalogActionPerformed(evt);
            }
        });
        pnlButtons.add(btnOpenCatalog);

        btnGo.setText("Go");
        btnGo.setEnabled(false);
        btnGo.setMaximumSize(new Dimension(55, 23));
        btnGo.setMinimumSize(new Dimension(55, 23));
        btnGo.setPreferredSize(new Dimension(55, 23));
        btnGo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnGoActionPerformed(evt);
            }
        });
        pnlButtons.add(btnGo);

        btnStop.setText("Stop");
        btnStop.setEnabled(false);
        btnStop.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnStopActionPerformed(evt);
            }
        });
        pnlButtons.add(btnStop);

        btnHelp.setText("Help");
        btnHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnHelpActionPerformed(evt);
            }
        });
        pnlButtons.add(btnHelp);

        btnAbout.setText("About");
        btnAbout.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnAboutActionPerformed(evt);
            }
        });
        pnlButtons.add(btnAbout);

        getContentPane().add(pnlButtons);

        pnlSynonyms.setLayout(new BoxLayout(pnlSynonyms, BoxLayout.X_AXIS));

        pnlSynonyms.setBorder(new TitledBorder("Synonyms"));
        // A preferred width of 4 lets the surrounding layout decide the width while the height
        // asks for 150.
        jScrollPane2.setPreferredSize(new Dimension(4, 150));
        taSynonyms.setFont(new Font("Arial", Font.PLAIN, 12));
        jScrollPane2.setViewportView(taSynonyms);

        pnlSynonyms.add(jScrollPane2);

        btnSaveSynonyms.setIcon(new ImageIcon(getClass().getResource("/au/com/jalmetra/ejap/resources/save24_h.png"))); // NOI18N
        btnSaveSynonyms.setText("Save Synonyms");
        btnSaveSynonyms.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnSaveSynonymsActionPerformed(evt);
            }
        });
        pnlSynonyms.add(btnSaveSynonyms);

        getContentPane().add(pnlSynonyms);

        pnlActions.setLayout(new BoxLayout(pnlActions, BoxLayout.Y_AXIS));

        pnlActions.setBorder(new TitledBorder("Actions"));
        jScrollPane1.setPreferredSize(new Dimension(4, 150));
        // In plugin mode this text becomes WelcomeMessage and is restored by configStartup.
        taActions.setText("Select \"About\" to view important information about this\nEJaP before proceeding.\n\nSelect \"Help\" for instructions on how to use this EJaP\n");
        jScrollPane1.setViewportView(taActions);

        pnlActions.add(jScrollPane1);

        pnlActions.add(pgProgress);

        getContentPane().add(pnlActions);

        pnlTrial.add(lblRegoStatus);

        btnLicence.setText("Activate");
        btnLicence.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnLicenceActionPerformed(evt);
            }
        });
        pnlTrial.add(btnLicence);

        getContentPane().add(pnlTrial);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 672 by 588 window: on a 1920 by 1080 screen, x = (1920-672)/2 = 624 and y =
        // (1080-588)/2 = 246.
        setBounds((screenSize.width-672)/2, (screenSize.height-588)/2, 672, 588);
    }//GEN-END:initComponents
    
    final void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Runs on every close attempt, before the frame is disposed.
        JOptionPane.showMessageDialog(this, PrefsConfig.nagMsg);
    }//GEN-LAST:event_formWindowClosing

    private void btnLicenceActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnLicenceActionPerformed
        // After a serial is entered the status is recomputed, and toFront brings the frame back
        // above the registration dialog.
        registration.enterSerial();
        setRegoStatusLabel();
        this.toFront();
    }//GEN-LAST:event_btnLicenceActionPerformed
      
    private void setRegoStatusLabel() {
        // Registered: the label is cleared, the title shows only the version and Activate is
        // hidden; otherwise, with 14 days left, the label and the title suffix read "Software in
        // trial mode.  Trial will end in 14 days".
        if (registration.isRegistered()) {
            lblRegoStatus.setText("");
            setTitle("Acmesoft Keywords Synonymizer v" + PrefsConfig.ProductVersion);
            btnLicence.setVisible(false);
        } else {
            String regomessage = "Software in trial mode.  Trial will end in " + registration.getDaysRemaining() + " days";
            lblRegoStatus.setText(regomessage);
            setTitle("Acmesoft Keywords Synonymizer v" + PrefsConfig.ProductVersion + " : " + regomessage);
            btnLicence.setVisible(true);
        }
    }

    private void btnAboutActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAboutActionPerformed
        JOptionPane.showMessageDialog(
                this,
                PrefsConfig.MessageAbout,
                "About " + PrefsConfig.EJapName,
                JOptionPane.INFORMATION_MESSAGE
        );
    }//GEN-LAST:event_btnAboutActionPerformed

    private void btnHelpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnHelpActionPerformed
        JOptionPane.showMessageDialog(
                this,
                "The Acmesoft Cumulus Synonymizer will add synonyms to your keyword fields so that you can search on synonyms as well\n"
                + "as keywords.\n\n"
                + "IMPORTANT: Have a recent back up of your catalog so that you can recover from any inadvertent catalog-wide changes.\n\n"
                + "First enter lists of synonyms in the text box called \"Synonyms\". For example you might add:\n\n"
                + "Car Automobile\nBaby Babies Infants\nAcmesoft quality value\n\n"
                + "Related synonyms should be all on one line and separated by spaces. The order in which the words appear is irrelevant and\n"
                + "upper and lower case will be treated the same so it makes no difference if you use capital letters. So \"Car\" is the same as\n"
                + "\"car\".\n\n"
                + "Now select the records that you want to process in Cumulus and click the \"Go\" button.  Synonymizer will examine the Keywords\n"
                + "field of each record and for each keyword found will add its synonyms to the Synonyms field.\n\n"
                + "You will see the records being processed in the \"Actions\" window.  You can stop the processing at any time by clicking the \"Stop\" button.\n\n"
                + "Note: If you do not have a Keywords or Synonyms field in your catalog Synonymizer will automatically create it for you.\n"
                + "In order to view these fields in the information window you need to add them to \"Fields Shown in List\" for the Info Window in\n"
                + "Preferences->Record View Sets\n\n"
                + "Feedback about this EJaP is welcome by e-mail at\n  cumulus-free-software@acmesoft.example\n\n"
                + "Before reporting any bugs please try the latest version of this EJaP which can be found at:\n"
                + "  http://cumulus.acmesoft.example/free-software-updates\n\n"
                + "If this EJaP does not fit your requirements we can customise it to your needs - please contact us at cumulus@acmesoft.example for more information.",
                "Help with  " + PrefsConfig.EJapName,
                JOptionPane.INFORMATION_MESSAGE
        );
    }//GEN-LAST:event_btnHelpActionPerformed

    private void btnStopActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnStopActionPerformed
        // The processor sees the flag through hasBeenStopped; the buttons are re-enabled at once,
        // even while the worker may still be running.
        processCancelled = true;
        setRunButtons(true);
    }//GEN-LAST:event_btnStopActionPerformed

    private void btnGoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnGoActionPerformed
        // Only an empty document is rejected, so text made up of spaces or blank lines still
        // starts a run.
        if (taSynonyms.getDocument().getLength() == 0) {
            JOptionPane.showMessageDialog(this, "No synonyms have been entered in the box provided.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Inside Cumulus the records to process are the ones selected there. Outside Cumulus Go is
        // only enabled once Open Catalog found records.
        if (EJapMode && Application.getInstance().getCurrentRecordCollection().getSelectedRecords().getMultiCatalogCollection().countRecords() == 0) {
            JOptionPane.showMessageDialog(this, "No records have been selected for processing in Cumulus.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The selection is captured on the event thread before the worker starts, so changes made
        // in Cumulus during a run do not affect it.
        if (EJapMode) {
            multirecords = Application.getInstance().getCurrentRecordCollection().getSelectedRecords().getMultiCatalogCollection();
        }
        //which field to write to is a combo selection
        taActions.setText("");
        
        SwingWorker worker = new SwingWorker() {
            
            @Override
            public Object construct() {
                synchronized (runLock) {
                    // The flag is cleared when the worker begins, not when Go is clicked, and only
                    // once an earlier run has ended, so a Stop from that run cannot be undone. A Stop
                    // clicked before the worker starts is lost.
                    processCancelled = false;
                    setRunButtons(false);
                    // The processor gets a snapshot of the synonyms text taken as the worker
                    // starts, and this frame as its listener for messages, progress and stop
                    // checks.
                    KeywordsProcessor keys = new KeywordsProcessor(taSynonyms.getText(), KeywordsFrame.this);
                    if (EJapMode) {
                        pgProgress.setValue(0);
                        pgProgress.setMinimum(0);
                        // Setting the maximum to the record count lets the record positions
                        // reported by progressEvent map directly onto the bar.
                        pgProgress.setMaximum(multirecords.countRecords());
                        // Plugin mode passes the read and write field names chosen in the combos;
                        // the standalone branch passes only the records.
                        keys.processRecordCollection(multirecords, (String)cmbSearchField.getSelectedItem(), (String)cmbReplaceField.getSelectedItem());
                    } else {
                        pgProgress.setMinimum(0);
                        pgProgress.setMaximum(records.countRecords());
                        pgProgress.setValue(0);
                        keys.processRecordCollection(records);
                    }
                }
                return null;
            }
            
        };
        // start runs construct on a separate thread, so this handler returns immediately and the
        // window stays responsive.
        worker.start();
        
    }//GEN-LAST:event_btnGoActionPerformed

    /**
     * true means idle and false means running; Stop is always set to the opposite of the other
     * four buttons.
     */
    final void setRunButtons(boolean value) {
        btnGo.setEnabled(value);
        btnOpenCatalog.setEnabled(value);
        btnSaveConfig.setEnabled(value);
        btnSaveSynonyms.setEnabled(value);
        btnStop.setEnabled(!value);
    }

    private void btnOpenCatalogActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOpenCatalogActionPerformed
        try {
            // A new client is built from the current field values on each click, so edits take
            // effect without saving the configuration first.
            CumulusClient cumulus = new CumulusClient();
            cumulus.setCatalogName(edCatalog.getText());
            cumulus.setKeyWordsField(edKeywordsField.getText());
            cumulus.setPassword(new String(edPassword.getPassword()));
            cumulus.setServerIP(edServer.getText());
            cumulus.setUserName(edUsername.getText());
            records = cumulus.ConnectToCumulus();
            // Go is enabled only when the connection returns at least one record; on an exception
            // Go keeps its previous state.
            btnGo.setEnabled(records != null && records.countRecords() > 0);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }//GEN-LAST:event_btnOpenCatalogActionPerformed

    private void btnSaveSynonymsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveSynonymsActionPerformed
        saveSynonyms();
    }//GEN-LAST:event_btnSaveSynonymsActionPerformed

    private void btnSaveConfigActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnSaveConfigActionPerformed
        saveSettings();
    }//GEN-LAST:event_btnSaveConfigActionPerformed
    
 
    public static void main(final String args[]) {
      // Echoes each command-line argument before the window or console starts.
      for (int i = 0; i < args.length; i++) {
        System.out.println(args[i]);
      }
      
        // All startup work runs on the Swing event thread, including construction of the frame.
        EventQueue.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                // With fewer than two arguments, only the usage text is printed and nothing else
                // starts.
                if (args.length < 2) {
                    System.out.println("USAGE: \nKeywordsFrame pathtopropertiesfile pathtosynonymsfile -a\n-a for unattended mode");
                    return;
                }
                String propertiesPath = args[0];
                String synonymsPath = args[1];
                boolean unattendedmode = false;
                // The flag is checked only when exactly three arguments are given and must equal
                // "-a" exactly: "a b -a" selects unattended mode, while "a b -A" or "a b -a x" do
                // not.
                if (args.length == 3) {
                  unattendedmode = args[2].compareTo("-a") == 0;
                }
                if (!unattendedmode) { 
                    try {
                        KeywordsFrame frame  = new KeywordsFrame(propertiesPath, synonymsPath);           
                        frame.setVisible(true);
                    } catch (Exception e) {
                        e.printStackTrace(System.out);
                    }
                } else {
                    // Unattended mode hands both paths to KeywordsConsole instead of showing this
                    // frame.
                    new KeywordsConsole(propertiesPath, synonymsPath);
                }
            }
        });
    }
    
    public File getPropertiesFile() {
        return propertiesFile;
    }
    
    public void setPropertiesFile(String propertiesFile) {
        // Stores the path only; loadSettings checks whether it exists before reading.
        this.propertiesFile = new File(propertiesFile);
    }
    
    public File getSynonymsFile() {
        return synonymsFile;
    }
    
    public void setSynonymsFile(String synonymsFile) throws Exception {
        // A synonyms path that does not exist yet is recorded through newSynonymsFile.
        this.synonymsFile = new File(synonymsFile);
        if (this.synonymsFile == null || !this.synonymsFile.exists()) {
            newSynonymsFile = true;
        }
    }

    public void actionEvent(String action) {
        // Only the exact message "Processing Finished" re-enables the buttons, fills the bar and,
        // in unattended mode, disposes the frame; the message is still appended below.
        if ("Processing Finished".compareTo(action) == 0) {
            setRunButtons(true);
            pgProgress.setValue(pgProgress.getMaximum());
            if (unattendedMode) {
                dispose();
            } 
        }
        taActions.append(action + "\n");
        // Moving the caret to the end scrolls the area so the newest message stays visible.
        taActions.setCaretPosition(taActions.getText().length());
    }

    public void progressEvent(int min, int max, int value) {
        // The bar shows the reported value, and the comparison then uses value plus one: with max
        // 10 and value 9, the bar shows 9 and the buttons are re-enabled.
        pgProgress.setValue(value++);
        if (value == max) {
            setRunButtons(true);
        }
    }

    public boolean hasBeenStopped() {
        // Polled by the processor during a run; it returns true from Stop until the next worker
        // clears the flag.
        return processCancelled;
    }
    
}
