/*
 * A Swing panel that edits one preference, the path of the synonyms file, and passes every edit to
 * the KeywordsEJaPPreferences that created it. The text field starts from a default path,
 * overridden by any value already stored in the Pack. After that, each insert or remove in the
 * field, typed or set by the Browse file chooser, copies the full text into the preferences' hash
 * under the synonym-file key. Saving to the Pack is left to KeywordsEJaPPreferences.
 */
package au.com.jalmetra.keywords;

import com.canto.cumulus.Pack;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * KeywordsPreferencePanel
 *
 */
public class KeywordsEJaPPreferencePanel extends JPanel implements DocumentListener
{
    private KeywordsEJaPPreferences EJaPPreferencesInstance = null;

    /** Creates the preference panel */
    
    public KeywordsEJaPPreferencePanel(Pack pack, KeywordsEJaPPreferences instance)
    {
        // Components must exist before setPreferenceValues writes into the text field.
        initComponents();

		try
		{
			EJaPPreferencesInstance = instance;
			// Runs before the document listener is attached below, so loading the stored or
			// default path is not copied into the preferences hash as an edit. A failure here is
			// only printed, and the listener is still attached.
			setPreferenceValues(pack);
		}
		catch (java.lang.Exception e)
		{
			e.printStackTrace (System.err);
		}

        //Add a listener
        txtSynonymsPath.getDocument().addDocumentListener(this);
        
        //Add a tag to each of the text fields so the program knows which one changed.
        txtSynonymsPath.getDocument().putProperty("name", new Integer(PrefsConfig.PREF_KEY_SYNONYMFILE));
    }
	
    private void setPreferenceValues (Pack pack) throws Exception
    {
        // The default is used unless the Pack already holds a value for the synonym-file key.
        txtSynonymsPath.setText(PrefsConfig.PREF_DEFAULT_SYNONYMFILE);
		if (pack.hasItem(PrefsConfig.PREF_KEY_SYNONYMFILE))
			txtSynonymsPath.setText(pack.getString(PrefsConfig.PREF_KEY_SYNONYMFILE));
    }
    
	// DocumentListener methods
	public void removeUpdate(DocumentEvent e)
	{
        updatePrefs(e);
	}

	public void insertUpdate(DocumentEvent e) 
	{
        updatePrefs(e);
	}

	public void changedUpdate(DocumentEvent e) 
	{
        //Plain text components do not fire these events
	}

    /**
     * Finds the source by the Integer stored in the document's name property; Integer equality is
     * by value, so a new Integer with the same key matches. Each call stores the whole current
     * text, so a replacement that fires a remove and then an insert leaves the final text in the
     * hash.
     */
    private void updatePrefs(DocumentEvent e)
    {
		Document doc = e.getDocument();
        
		if (doc.getProperty("name").equals(new Integer(PrefsConfig.PREF_KEY_SYNONYMFILE)))
		{
			EJaPPreferencesInstance.setHashValue(PrefsConfig.PREF_KEY_SYNONYMFILE, txtSynonymsPath.getText());
		}

    }
    
    private void initComponents() 
    {
        GridBagConstraints gridBagConstraints;

        jLabel1 = new JLabel();
        txtSynonymsPath = new JTextField();
        btnBrowse = new JButton();
        lblLogo = new JLabel();

        setLayout(new GridBagLayout());

        setBorder(new TitledBorder(null, "Cumulus Synonymizer Preferences", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", Font.BOLD, 11)));
        jLabel1.setText("Synonyms File");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(jLabel1, gridBagConstraints);

        txtSynonymsPath.setMinimumSize(new Dimension(160, 19));
        txtSynonymsPath.setPreferredSize(new Dimension(200, 19));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(txtSynonymsPath, gridBagConstraints);

        btnBrowse.setText("Browse");
        btnBrowse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBrowseActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(btnBrowse, gridBagConstraints);

        lblLogo.setIcon(new ImageIcon(getClass().getResource("/au/com/jalmetra/ejap/resources/logo_jalmetra_159x54.png")));
        gridBagConstraints = new GridBagConstraints();
        // The logo sits at column 1, row 3 and spans the rest of the row; the label, field and
        // button before it take relative positions along the first row.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(lblLogo, gridBagConstraints);

    }

    private void btnBrowseActionPerformed(ActionEvent evt)
    {
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showOpenDialog(this);
        
        // Only an approved choice replaces the path; the resulting text change reaches updatePrefs
        // through the document listener.
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            txtSynonymsPath.setText(fc.getSelectedFile().toString());
        }
    }

    private javax.swing.JButton btnBrowse;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel lblLogo;
    private javax.swing.JTextField txtSynonymsPath;
    
}
