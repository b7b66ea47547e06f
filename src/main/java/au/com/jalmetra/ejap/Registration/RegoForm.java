/*
 * Shows a modal Swing dialog that gates use of the software behind either a time-limited trial or
 * an activation code, and keeps both states in the general EJP registry preferences. The
 * constructor loads the preference pack, builds the widgets and writes the trial status text;
 * `enterSerial` and `enterRego` then show one of the two content panels and block until a button
 * closes the dialog. The trial deadline and the registered flag live in the shared `prefsPack`,
 * and every change is written back at once through `savePreferences`. Activation compares the
 * typed code with a checksum of the typed email.
 */
package au.com.jalmetra.ejap.Registration;

import com.canto.cumulus.CumulusSession;
import com.canto.cumulus.Pack;
import com.canto.cumulus.modules.RegistryManager;
import com.canto.cumulus.modules.ejpregistries.general.GeneralEJPRegistry;
import com.canto.cumulus.utils.JPack;

import edu.stanford.ejalbert.BrowserLauncher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * Acts as its own listener on the two activation text fields, so typing there toggles the Activate
 * button.
 */
public class RegoForm extends JDialog  implements DocumentListener {
    /**
     * Background of the text fields before any validation tints them pink; captured in the
     * constructor once the widgets exist.
     */
    private Color defaultFieldColor = null;
    
    /**
     * Values stored in `modalResult` by the footer buttons and read by `enterSerial` after the
     * modal dialog returns.
     */
    public static final int RESULT_ACTIVATE = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_TRIAL = 2;
    
    /**
     * Milliseconds per day: 1000*60*60*24 = 86,400,000, which fits in int arithmetic before being
     * widened to long.
     */
    private long ONE_DAY = 1000*60*60*24;
    
    private static final Logger log = Logger.getLogger(RegoForm.class) ;

    /**
     * Query-string key prefixes that `getParameters` joins with the field values.
     */
    private static final String FieldCompanyName = "Companyname=";
    private static final String FieldFirstName = "Firstname=";
    private static final String FieldSurname = "Surname=";    
    private static final String FieldEmail = "Email=";
    private static final String FieldPhone = "Phone=";
    private static final String FieldCountry = "Country=";
    private static final String FieldPostcode = "Postcode=";
    private static final String FieldNewsletter = "Newsletter=";
    /**
     * The registered state is the mere presence of this key; `isRegistered` never reads its
     * boolean value.
     */
    public static final int PREF_KEY_REGISTERED = Pack.buildKey("isRegistered");
	/**
	 * Holds the trial deadline as epoch milliseconds.
	 */
	public static final int PREF_KEY_DATE = Pack.buildKey("deadDate");

	/**
	 * Base address that `postFormData` appends the query string to.
	 */
	private static final String RegoURLGood = "http://preview.vendor.example/rego/success.html";
    private static final String RegoURLBad = "http://preview.vendor.example/rego/failure.html";
    
    /**
     * Session and EJP id identify which preference record `openCumulusPreferences` loads and
     * `savePreferences` overwrites.
     */
    private CumulusSession sess = null;
    /**
     * In-memory copy of the preferences; all reads and writes in this class go through it.
     */
    private JPack prefsPack = null;    
    private String EJaPId = null;
    private GeneralEJPRegistry reg = null;
    
    /**
     * Order matters: widgets must exist before their colour and labels are read, and the
     * preferences must be loaded before the day count is computed.
     */
    public RegoForm(CumulusSession session, String EJapID) {
        initComponents();
        sess = session;
        EJaPId = EJapID;
        openCumulusPreferences();
        
	    defaultFieldColor = txtCompanyName.getBackground();
	    String trialMessage = "";
	    // Division truncates toward zero, so a deadline passed less than a day ago gives 0 and
	    // still shows the trial message rather than the expired one.
	    if (getDaysRemainingInt() < 0) {
	        trialMessage = "Trial period for evaluation has expired.";
	    } else {
	        trialMessage = "Software in trial mode.  Trial will end in " + getDaysRemaining() + " days";
	    }
	    lblTrialMode.setText(trialMessage);
	    // Replaces the placeholder link text set in `initComponents` with the registration
	    // address.
	    txtRegistrationURL.setText(RegoForm.REGO_URL);
	    
		// Both activation fields feed the Activate button's enabled state.
		setDocumentListeners(txtSerialEmail.getDocument(), "RegisteredEmail");
		setDocumentListeners(txtSerial.getDocument(), "Serial");	    
    }
    
    public boolean isRegistered() {
        return prefsPack.hasItem(RegoForm.PREF_KEY_REGISTERED);
    }
    
    /**
     * Returns the stored deadline, or creates and persists a new one when none exists or the
     * stored value cannot be read, which starts a fresh trial window.
     */
    public long getDieDate() {
        try {
            if (prefsPack.hasItem(RegoForm.PREF_KEY_DATE)) {
                return prefsPack.getLong(RegoForm.PREF_KEY_DATE);
            } else {
                return getNewExpireDate();
            }
        } catch (Exception e) {
            log.error(e);
	        return getNewExpireDate();
        }
    }    
    
    /**
     * Deadline is now plus 31 days, i.e. 31 * 86,400,000 = 2,678,400,000 ms ahead. It is saved
     * immediately, so every caller sees the same value afterwards.
     */
    private long getNewExpireDate() {
        long dieDate = System.currentTimeMillis();
        log.debug("New expire date today = " + dieDate);
        dieDate = dieDate + (ONE_DAY * 31);
        log.debug("New expire date plus 30 days = " + dieDate);
        prefsPack.putLong(RegoForm.PREF_KEY_DATE, dieDate);
        savePreferences();
        return dieDate;
    }
    
    /**
     * True only while the deadline is strictly in the future. On first use `getDieDate` creates
     * the deadline, so a new install counts as valid. Any exception counts as expired.
     */
    public boolean isTrialPeriodValid() {
		try {
		    long dieDate = getDieDate();
		    long now = System.currentTimeMillis();
		    
		    log.debug("dieDate = " + dieDate);
		    log.debug("Current time = " + now);
		    log.debug("is " + dieDate + " greater than " + now);
		    
		    return (dieDate > now);
		} catch (Exception e) {
		    log.error(e);
			return false;
		}
	}
	
	public String getDaysRemaining() {
		return String.valueOf(getDaysRemainingInt());
	}	
	
	/**
	 * Whole days left, truncated. For example, a deadline 10.5 days ahead gives 907,200,000 /
	 * 86,400,000 = 10. A freshly created deadline is just under 31 days ahead and yields 30. A
	 * stored deadline more than 31 days ahead is reset to a new one and reported as 30. If the key
	 * is missing, a deadline is created and 30 is returned. If reading fails, a deadline of 0
	 * makes the result hugely negative, which the constructor shows as expired.
	 */
	public long getDaysRemainingInt() {
	    long daysleft = 0;
	    if (prefsPack.hasItem(RegoForm.PREF_KEY_DATE)) {
		    long dieDate = 0;
		    try {
			    dieDate = prefsPack.getLong(RegoForm.PREF_KEY_DATE);
		    } catch (Exception e) {
		        log.error(e);
		        dieDate = 0;
		    }
		    daysleft = (dieDate - System.currentTimeMillis())/ONE_DAY;
		    if (daysleft > 30) {
		        daysleft = 30;
		        getNewExpireDate();
		    }
	    } else {
			getNewExpireDate();
			daysleft = 30;
	    }
		return daysleft;
	}
	
	/**
	 * Registers this form for edits to the document and tags the document with a "name" client
	 * property.
	 */
	private void setDocumentListeners(Document doc, String Name) {
		doc.addDocumentListener(this);
		doc.putProperty("name", Name);
	}	    
    
    /**
     * Builds four panels stacked top to bottom: logo header, registration details grid, activation
     * panel and footer buttons. In the GridBag grids, labels sit in column 0 and fields in column
     * 1. `gridwidth = 0` is `GridBagConstraints.REMAINDER`, so the component ends its row. Visual
     * order follows `gridy`, not the order of the code.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlHeader = new JPanel();
        lblLogo = new JLabel();
        pnlDetails = new JPanel();
        jTextArea3 = new JTextArea();
        lblCompanyname = new JLabel();
        lblFirstName = new JLabel();
        lblSurname = new JLabel();
        lblEMailAddress = new JLabel();
        txtCompanyName = new JTextField();
        txtFirstName = new JTextField();
        txtSurname = new JTextField();
        txtEmail = new JTextField();
        chkbxReceiveNewsletter = new JCheckBox();
        lblCountry = new JLabel();
        lblPostcodeZip = new JLabel();
        lblPhone = new JLabel();
        txtCountry = new JTextField();
        txtPostcode = new JTextField();
        txtPhone = new JTextField();
        jTextArea2 = new JTextArea();
        pnlSerial = new JPanel();
        pnlTrialStatus = new JPanel();
        lblTrialMode = new JLabel();
        pnlActivation = new JPanel();
        txtSerialEmail = new JTextField();
        txtSerial = new JTextField();
        lblEmail = new JLabel();
        lblSerial = new JLabel();
        pnlRegistration = new JPanel();
        jTextArea1 = new JTextArea();
        jLabel1 = new JLabel();
        txtRegistrationURL = new JTextField();
        pnlFooter = new JPanel();
        btnActivate = new JButton();
        btnCancel = new JButton();
        btnProceedWithTrial = new JButton();

        // A vertical BoxLayout stacks the panels in the order they are added below.
        getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Example Software Registration");
        // Modality makes `setVisible(true)` block until the dialog is hidden or disposed;
        // `enterSerial` relies on this to read `modalResult` afterwards.
        setModal(true);
        pnlHeader.setBackground(new Color(255, 255, 255));
        pnlHeader.setBorder(new LineBorder(new Color(0, 0, 0)));
        lblLogo.setIcon(new ImageIcon(getClass().getResource("/au/com/jalmetra/ejap/Registration/logo_jalmetra_159x54.png")));
        pnlHeader.add(lblLogo);

        getContentPane().add(pnlHeader);

        pnlDetails.setLayout(new GridBagLayout());

        pnlDetails.setBorder(new TitledBorder("Registration Information"));
        pnlDetails.setMaximumSize(new Dimension(Integer.MAX_VALUE, 10));
        pnlDetails.setPreferredSize(new Dimension(353, 10));
        jTextArea3.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextArea3.setEditable(false);
        jTextArea3.setFont(new Font("Microsoft Sans Serif", 0, 11));
        jTextArea3.setText("You must register this software to remove the 30 day trial limitation. \nBy registering you are agreeing to receive notifications of updates \nand upgrades to this software, and optionally to receive an electronic \nnewsletter that will contain information about products and services \noffered by Example Software.");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlDetails.add(jTextArea3, gridBagConstraints1);

        lblCompanyname.setText("Company Name:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlDetails.add(lblCompanyname, gridBagConstraints1);

        lblFirstName.setText("First Name:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlDetails.add(lblFirstName, gridBagConstraints1);

        lblSurname.setText("Surname:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlDetails.add(lblSurname, gridBagConstraints1);

        lblEMailAddress.setText("Email Address:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlDetails.add(lblEMailAddress, gridBagConstraints1);

        txtCompanyName.setMinimumSize(new Dimension(140, 19));
        txtCompanyName.setPreferredSize(new Dimension(140, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(txtCompanyName, gridBagConstraints1);

        txtFirstName.setMinimumSize(new Dimension(140, 19));
        txtFirstName.setPreferredSize(new Dimension(140, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(txtFirstName, gridBagConstraints1);

        txtSurname.setMinimumSize(new Dimension(140, 19));
        txtSurname.setPreferredSize(new Dimension(140, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(txtSurname, gridBagConstraints1);

        txtEmail.setMinimumSize(new Dimension(140, 19));
        txtEmail.setPreferredSize(new Dimension(140, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(txtEmail, gridBagConstraints1);

        // Starts ticked; its state is sent as "true" or "false" in the Newsletter parameter.
        chkbxReceiveNewsletter.setSelected(true);
        chkbxReceiveNewsletter.setText("Check here to receive our newsletter");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // Row 8 places the checkbox below postcode (row 7); rows 5 to 7 hold phone, country and
        // postcode.
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlDetails.add(chkbxReceiveNewsletter, gridBagConstraints1);

        lblCountry.setText("Country:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlDetails.add(lblCountry, gridBagConstraints1);

        lblPostcodeZip.setText("Postcode/Zip:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlDetails.add(lblPostcodeZip, gridBagConstraints1);

        lblPhone.setText("Phone Number:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlDetails.add(lblPhone, gridBagConstraints1);

        txtCountry.setMinimumSize(new Dimension(140, 19));
        txtCountry.setPreferredSize(new Dimension(140, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(txtCountry, gridBagConstraints1);

        txtPostcode.setMinimumSize(new Dimension(140, 19));
        txtPostcode.setPreferredSize(new Dimension(140, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(txtPostcode, gridBagConstraints1);

        txtPhone.setMinimumSize(new Dimension(140, 19));
        txtPhone.setPreferredSize(new Dimension(140, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        pnlDetails.add(txtPhone, gridBagConstraints1);

        jTextArea2.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextArea2.setEditable(false);
        jTextArea2.setFont(new Font("Microsoft Sans Serif", 0, 11));
        jTextArea2.setText("The information you provide here is to allow Example Software to provide you \nwith the best possible service and will not be sold to third parties or \nused for any other purpose without your consent.\n");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 0;
        pnlDetails.add(jTextArea2, gridBagConstraints1);

        getContentPane().add(pnlDetails);

        // The activation panel stacks the trial status line, the email/code fields and the
        // registration link.
        pnlSerial.setLayout(new BoxLayout(pnlSerial, BoxLayout.Y_AXIS));

        pnlSerial.setBorder(new TitledBorder("Activation Details"));
        pnlTrialStatus.add(lblTrialMode);

        pnlSerial.add(pnlTrialStatus);

        pnlActivation.setLayout(new GridBagLayout());

        txtSerialEmail.setMinimumSize(new Dimension(160, 19));
        txtSerialEmail.setPreferredSize(new Dimension(160, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 0;
        pnlActivation.add(txtSerialEmail, gridBagConstraints1);

        txtSerial.setMinimumSize(new Dimension(120, 19));
        txtSerial.setPreferredSize(new Dimension(160, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 0;
        pnlActivation.add(txtSerial, gridBagConstraints1);

        lblEmail.setText("Registered Email Address:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlActivation.add(lblEmail, gridBagConstraints1);

        lblSerial.setText("Activation Code:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlActivation.add(lblSerial, gridBagConstraints1);

        pnlSerial.add(pnlActivation);

        pnlRegistration.setLayout(new GridBagLayout());

        jTextArea1.setBackground(UIManager.getDefaults().getColor("Panel.background"));
        jTextArea1.setEditable(false);
        jTextArea1.setFont(new Font("Microsoft Sans Serif", 0, 11));
        jTextArea1.setText("Obtain your Activation Code now by registering here:");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        pnlRegistration.add(jTextArea1, gridBagConstraints1);

        jLabel1.setText("Registration is free, and your Activation Code will be e-mailed to you automatically \nwithout delay");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 0;
        pnlRegistration.add(jLabel1, gridBagConstraints1);

        // The borderless blue text field acts as a clickable link; the click handler opens
        // `REGO_URL`, whatever text is displayed.
        txtRegistrationURL.setForeground(new Color(0, 102, 255));
        txtRegistrationURL.setText("http://www.vendor.example");
        txtRegistrationURL.setBorder(null);
        txtRegistrationURL.setMinimumSize(new Dimension(240, 14));
        txtRegistrationURL.setPreferredSize(new Dimension(240, 14));
        txtRegistrationURL.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                txtRegistrationURLMouseClicked(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 0;
        gridBagConstraints1.insets = new Insets(10, 10, 10, 10);
        pnlRegistration.add(txtRegistrationURL, gridBagConstraints1);

        pnlSerial.add(pnlRegistration);

        getContentPane().add(pnlSerial);

        btnActivate.setText("Activate");
        // Stays disabled until a document event reports text in an activation field.
        btnActivate.setEnabled(false);
        btnActivate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnActivateActionPerformed(evt);
            }
        });

        pnlFooter.add(btnActivate);

        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelActionPerformed(evt);
            }
        });

        pnlFooter.add(btnCancel);

        btnProceedWithTrial.setText("Proceed with trial");
        btnProceedWithTrial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnProceedWithTrialActionPerformed(evt);
            }
        });

        pnlFooter.add(btnProceedWithTrial);

        getContentPane().add(pnlFooter);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 610x589 window. On a 1920x1080 screen, x = (1920-610)/2 = 655 and y =
        // (1080-589)/2 = 245.
        setBounds((screenSize.width-610)/2, (screenSize.height-589)/2, 610, 589);
    }//GEN-END:initComponents

    final void txtRegistrationURLMouseClicked(MouseEvent evt) {//GEN-FIRST:event_txtRegistrationURLMouseClicked
        visitRegoPage();
    }//GEN-LAST:event_txtRegistrationURLMouseClicked
    
    /**
     * Opens the registration page in the system browser; any failure is only logged and the dialog
     * stays as it is.
     */
    private void visitRegoPage() {
        try {

            BrowserLauncher.openURL(REGO_URL);
        } catch (Exception e) {
            log.error(e);
        }
    }
    
    /**
     * Hiding rather than disposing still ends the modal wait in `enterSerial`, which then reads
     * the TRIAL result.
     */
    private void btnProceedWithTrialActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnProceedWithTrialActionPerformed
                modalResult = RegoForm.RESULT_TRIAL;
                setVisible(false);
    }//GEN-LAST:event_btnProceedWithTrialActionPerformed

	/**
	 * Parses the typed code as a long; if parsing fails, `serial` keeps its initial value. The
	 * result is true when that number equals the checksum of the typed registered email.
	 */
	private boolean isSerialValid() {
		long serial = 1234;
		try {
			serial = Long.parseLong(txtSerial.getText());
		} catch (Exception e) {
			log.error(e);
		}
		log.debug("Serial entered " + serial);
		if (getHash(txtSerialEmail.getText()) == serial) {
			return true;
		} else {
			return false;			
		}
	}

	// Activation code: sum of the lower-cased characters, times 1024
	private long getHash(String value) {
		// Lower-casing first makes the check case-insensitive. For example, "Ab" becomes "ab",
		// giving 97 + 98 = 195 and 195 * 1024 = 199,680. An empty string gives 0.
		long result = 0;
		value = value.toLowerCase();

		char[] chars = value.toCharArray();
		
		for (int i=0;i<chars.length;i++)
		{
			result += chars[i];
		}
		
		log.debug("Hash of "+value+" computed");
		
		return result*1024;
	}

    /**
     * Records CANCEL and disposes, which also ends the modal wait.
     */
    private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
        modalResult = RegoForm.RESULT_CANCEL;
        dispose();
    }//GEN-LAST:event_btnCancelActionPerformed

    /**
     * On a matching code, the registered flag is persisted before the result is set and the dialog
     * is closed. On a mismatch, an error box appears and the dialog stays open for another try.
     * Exceptions from saving are logged, and the dialog remains open.
     */
    private void btnActivateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnActivateActionPerformed
        try {
            if (isSerialValid()) {
                setRegistered();
                modalResult = RegoForm.RESULT_ACTIVATE;
                dispose();
            } else {
                JOptionPane.showMessageDialog(this, "The Activation Code you entered is not valid.  Please enter the information exactly as in the email.", "Activation problem", JOptionPane.ERROR_MESSAGE);
            }
            
        } catch (Exception e) {
            log.error(e);
        }

    }//GEN-LAST:event_btnActivateActionPerformed
    
    /**
     * Sends the form fields as a GET query and accepts only an HTTP 200 whose body, with its lines
     * concatenated without separators, is exactly "ok". A non-200 status or any other body throws.
     */
    private void postFormData() throws Exception {        
        URL url = new URL(RegoForm.RegoURLGood+"?"+getParameters());
        log.debug("Submitting data to " + url.toString());        
        
        HttpURLConnection urlcon = (HttpURLConnection)url.openConnection();
		urlcon.connect();
		if (urlcon.getResponseCode() == 200)
		{
			BufferedReader br=new BufferedReader(new InputStreamReader(urlcon.getInputStream()));

			String content="";

			while (br.ready())
			{
			    content = content + br.readLine();
			}
			log.debug("HTTP Server response " + content);
			if (content.compareTo("ok") == 0)
			{
			    //All done
			}
			else
			{
			    throw new Exception("Bad response from server!");
			}
		}
		else
		{
			throw new Exception("Bad response from server!");
		}
    }
    
    /**
     * Writes the flag and saves the whole pack so later `isRegistered` calls, in this or another
     * dialog, see it.
     */
    private void setRegistered() throws Exception {
        prefsPack.putBoolean(RegoForm.PREF_KEY_REGISTERED, true );
		savePreferences();        
    }
    
    private String getParameters() {
        String result = "";
        
        result = result + RegoForm.FieldCompanyName+txtCompanyName.getText()+"&";
        result = result + RegoForm.FieldEmail+txtEmail.getText()+"&";
        result = result + RegoForm.FieldFirstName+txtFirstName.getText()+"&";
        result = result + RegoForm.FieldSurname+txtSurname.getText()+"&";
        result = result + RegoForm.FieldCountry+txtCountry.getText()+"&";
        result = result + RegoForm.FieldPhone+txtPhone.getText()+"&";
        result = result + RegoForm.FieldPostcode+txtPostcode.getText()+"&";
        result = result + RegoForm.FieldNewsletter+chkbxReceiveNewsletter.isSelected();
        
        return result;
    }
    
    /**
     * Designed to be chained: an empty field is tinted pink and forces false, and a non-empty
     * field passes the earlier state through, so one failure persists to the end. Non-empty fields
     * are not recoloured.
     */
    private boolean checkValidText(JTextField field, boolean state) {
        if (field.getText().length() == 0) {
            setTextFieldColor(field, Color.pink);
            return false;
        } else {
            return state;
        }
    }
    
    /**
     * Every check runs regardless of earlier failures, so all empty fields get tinted in one pass.
     * Phone is not required. Email is checked both for emptiness and for an "@".
     */
    private boolean isDataValid() {
        boolean result = true;
        
        result = checkValidText(txtCompanyName, result);
        result = checkValidText(txtCountry, result);
        result = checkValidText(txtEmail, result);
        result = checkValidText(txtFirstName, result);
        result = checkValidText(txtPostcode, result);
        result = checkValidText(txtSurname, result);
    
        result = checkValidEmail(txtEmail, result);
        
        return result;
    }
    
    /**
     * The only email format rule here is that an "@" appears somewhere.
     */
    private boolean checkValidEmail(JTextField field, boolean state) {
        if (field.getText().indexOf("@") == -1) {
            setTextFieldColor(field, Color.pink);
            return false;
        } else {
            return state;
        }
    }
    
    private void setTextFieldColor(JTextField field, Color col) {
        field.setBackground(col);
    }     
    
    public static void main(String args[]) {
    }
    
    // Enables the activate button only while the edited field has text
    public void removeUpdate(DocumentEvent e) {
        btnActivate.setEnabled(e.getDocument().getLength() > 0);
    }

    public void insertUpdate(DocumentEvent e) {
        btnActivate.setEnabled(e.getDocument().getLength() > 0);
    }

    public void changedUpdate(DocumentEvent e) {
        btnActivate.setEnabled(e.getDocument().getLength() > 0);
    }
    
    /**
     * Must run before any preference access; it fetches the registry singleton and loads the pack
     * for this session and EJP id.
     */
    private void openCumulusPreferences() {
		reg = RegistryManager.getInstance().getGeneralEJPRegistry();
		prefsPack = reg.getPreferencesAsJPack(sess, EJaPId);
	}

	/**
	 * Writes the entire in-memory pack back, replacing the stored preferences for this EJP id.
	 */
	private void savePreferences() {
		reg.setPreferences(sess, EJaPId, prefsPack);
	}

	/**
	 * Returns true at once, without showing the dialog, when already registered. Otherwise the
	 * trial button is enabled only while the trial is valid, and the dialog blocks until closed.
	 * Trial and registration are re-checked afterwards, so a stale result cannot grant access.
	 * `modalResult` starts at 0, the value of `RESULT_ACTIVATE`, so closing the window frame falls
	 * into the activate branch and returns `isRegistered()`.
	 */
	public boolean enterSerial() {
		pnlDetails.setVisible(false);
		pnlSerial.setVisible(true);
		
		if (isRegistered()) return true;
		
		btnProceedWithTrial.setEnabled(isTrialPeriodValid());
    		setVisible(true);
    		
    		if ((modalResult == RegoForm.RESULT_TRIAL) && isTrialPeriodValid()) {
					return true;
			} else if ((modalResult == RegoForm.RESULT_ACTIVATE) && isRegistered()) {
					return true;
			} else if (modalResult == RegoForm.RESULT_CANCEL) {
					return isRegistered();
			} else {
				return false;
			}
	}
    
	/**
	 * Shows only the details panel and blocks until the dialog is closed; the caller reads the
	 * outcome through `getModalResult`.
	 */
	public void enterRego() {
		pnlDetails.setVisible(true);
		pnlSerial.setVisible(false);
		setVisible(true);
	} 
	
	public int getModalResult() {
		return modalResult;
	}
    /**
     * Defaults to 0, which is `RESULT_ACTIVATE`, until a button sets it.
     */
    private int modalResult;
    
    
    /**
     * Link target used both for the displayed link text and for the browser launch.
     */
    private static String REGO_URL = "http://www.vendor.example/free-registration";
    
//GEN-BEGIN:variables
    private javax.swing.JButton btnActivate;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnProceedWithTrial;
    private javax.swing.JCheckBox chkbxReceiveNewsletter;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextArea jTextArea2;
    private javax.swing.JTextArea jTextArea3;
    private javax.swing.JLabel lblCompanyname;
    private javax.swing.JLabel lblCountry;
    private javax.swing.JLabel lblEMailAddress;
    private javax.swing.JLabel lblEmail;
    private javax.swing.JLabel lblFirstName;
    private javax.swing.JLabel lblLogo;
    private javax.swing.JLabel lblPhone;
    private javax.swing.JLabel lblPostcodeZip;
    private javax.swing.JLabel lblSerial;
    private javax.swing.JLabel lblSurname;
    private javax.swing.JLabel lblTrialMode;
    private javax.swing.JPanel pnlActivation;
    private javax.swing.JPanel pnlDetails;
    private javax.swing.JPanel pnlFooter;
    private javax.swing.JPanel pnlHeader;
    private javax.swing.JPanel pnlRegistration;
    private javax.swing.JPanel pnlSerial;
    private javax.swing.JPanel pnlTrialStatus;
    /**
     * These detail fields are the values `getParameters` sends and `isDataValid` checks.
     */
    private javax.swing.JTextField txtCompanyName;
    private javax.swing.JTextField txtCountry;
    private javax.swing.JTextField txtEmail;
    private javax.swing.JTextField txtFirstName;
    private javax.swing.JTextField txtPhone;
    private javax.swing.JTextField txtPostcode;
    private javax.swing.JTextField txtRegistrationURL;
    /**
     * The code field and the email field below are compared by `isSerialValid`.
     */
    private javax.swing.JTextField txtSerial;
    private javax.swing.JTextField txtSerialEmail;
    private javax.swing.JTextField txtSurname;
    // End of variables declaration//GEN-END:variables
    
}
