/*
 * Plugs the keyword synonym feature into the Cumulus client: on initialize it listens for catalog
 * events and adds a menu item whose action opens a KeywordsFrame. Choosing the item runs showForm,
 * which checks that the current catalog has usable source and destination fields, offering to
 * create missing ones. It then runs the registration check, and only after both pass creates or
 * refreshes the single frame. Closing a catalog disables the menu item, and opening one runs
 * prepareMenu again, which through EJPHelper enables it when a record collection is current.
 */
package au.com.jalmetra.keywords;

import au.com.jalmetra.ejap.Registration.RegoForm;
import au.com.jalmetra.ejap.resources.EJPHelper;

import com.canto.cumulus.Catalog;
import com.canto.cumulus.FieldDefinition;
import com.canto.cumulus.FieldDefinitions;
import com.canto.cumulus.GUID;
import com.canto.cumulus.ejp.AbstractGenericEJP;
import com.canto.cumulus.ejp.EJPContext;
import com.canto.cumulus.modules.ejpregistries.EJPPreferencePanel;
import com.canto.cumulus.ui.Application;
import com.canto.cumulus.ui.Menu;
import com.canto.cumulus.ui.MenuBar;
import com.canto.cumulus.ui.MenuItem;
import com.canto.cumulus.ui.event.CatalogEvent;
import com.canto.cumulus.ui.event.CatalogListener;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Keywords Synonymizer Implementation class.
 * 
 */
public class KeywordsEJaP extends AbstractGenericEJP implements CatalogListener
{

    private RegoForm registrationForm = null;

    private Application AppInstance;
    private KeywordsFrame keywordsForm;

    private static final Logger log = Logger.getLogger(KeywordsEJaP.class);

    /**
     * Accept any Cumulus scripting commands, and return a result.
     *
     * @param cmd The command with parameters.
     * @return The return value.
     */
    @Override
    public String executeScriptingCommand(String cmd)
    {
        return super.executeScriptingCommand(cmd);
    }

    /**
     * Initialize the EJP. Registers as catalog listener and adds the menu.
     * @param context The EJP Context.
     */
    @Override
    public void initialize(EJPContext context)
    {
        super.initialize(context);

        //--- Add the menu for Cumulus UI registration.
        AppInstance = Application.getInstance();

        // Registering before the menu is built lets later catalogOpened and catalogClosed calls
        // keep the item's enabled state in step with the open catalog.
        AppInstance.addCatalogListener(this);
        
        prepareMenu();
    }

    /**
     * Only disables the menu item rather than removing it, so prepareMenu can find the same item
     * later and re-enable it. Errors are logged inside, so nothing is thrown in practice.
     */
    private void removeMenu() throws Exception
    {
        Menu mnu;
        try
        {
            mnu = AppInstance.getMenuBar().getMenu(PrefsConfig.MenuGroupName);
            MenuItem mi = mnu.getMenuItem(PrefsConfig.MenuItemCatalog);
            mi.setEnabled(false);
        }
        catch(Exception e)
        {
            log.error(e);
        }
    }

    private void prepareMenu()
    {
        PrefsConfig.SetPreferences(getID());
        
        MenuBar mbar = AppInstance.getMenuBar();
		Menu JalmetraMenu = null;

        
		// getMenu is expected to throw when the group is missing, so the catch creates it;
		// EJPHelper.addMenuItem repeats the same lookup and also covers a null result.
		try
		{
			JalmetraMenu = mbar.getMenu(PrefsConfig.MenuGroupName);
		}
		catch (Exception e)
		{
			JalmetraMenu = new Menu(PrefsConfig.MenuGroupName);
			mbar.addMenu(JalmetraMenu);
		}

        EJPHelper.addMenuItem(PrefsConfig.MenuGroupName, PrefsConfig.MenuItemCatalog, new Runnable()
        {
            public void run()
            {
                showForm();
            }
        });

    }

    /**
     * ID used for registration - required - DO NOT CHANGE AFTER YOU RELEASE IT.
     * @return ID used for registration - required - DO NOT CHANGE AFTER YOU RELEASE IT.
     */
    public String getID() {
        return PrefsConfig.EJapID;
    }

    /**
     * EJPPreference panel.
     * @return EJPPreference panel, which edits the synonyms file path.
     */
    @Override
    public EJPPreferencePanel getPreferencePanel()
    {
        return new KeywordsEJaPPreferences(this);
    }

    /**
     * Friendly name of this module.
     * @return Friendly name of this module.
     */
    @Override
    public String getName() {
        return PrefsConfig.EJapName;
    }

    /**
     * Clean up before closing.
     */
    @Override
    public void close()
    {
        super.close();
    }
    
    /**
     * A fresh RegoForm is built on every call, tied to the session of the current record
     * collection; the result of enterSerial decides whether the form opens.
     */
    private boolean isRegoValid()
    {
        registrationForm = new RegoForm(Application.getInstance().getCurrentRecordCollection().getCumulusSession(), getID());

        return registrationForm.enterSerial();
    }

    /**
     * Both fields go through the same three-way check. Present and valid passes, present but
     * invalid shows the error and fails, and absent asks the user and fails on No. Any exception,
     * including one from createField, becomes an error dialog and a false result.
     */
    private boolean isCatalogValid()
    {
        try
        {
            if (isFieldFound(PrefsConfig.FieldSource))
            {
                if (!isFieldValid(PrefsConfig.FieldSource))
                {
                    showFieldNotValidMessage(PrefsConfig.FieldSource);
                    return false;
                }
            }
            else
            {
                int Answer = JOptionPane.showConfirmDialog(null, "To use Keywords Synonymizer your catalog needs the Keywords field.  Do you want to create it now?", "Keywords field required.", JOptionPane.YES_NO_OPTION);
                if (Answer == JOptionPane.YES_OPTION)
                {
                    createField(PrefsConfig.FieldSource);
                }
                else
                {
                    return false;
                }
            }

            if (isFieldFound(PrefsConfig.FieldDestination))
            {
                if (!isFieldValid(PrefsConfig.FieldDestination))
                {
                    showFieldNotValidMessage(PrefsConfig.FieldDestination);
                    return false;
                }
            }
            else
            {
                int Answer = JOptionPane.showConfirmDialog(null, "To use Keywords Synonymizer your catalog needs the Synonyms field.  Do you want to create it now?", "Synonyms field required.", JOptionPane.YES_NO_OPTION);
                if (Answer == JOptionPane.YES_OPTION)
                {
                    createField(PrefsConfig.FieldDestination);
                }
                else
                {
                    return false;
                }
            }
            
            return true;
            
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "An error has occurred and Keywords Synonymizer will now shutdown\n\n" + e,
                "Error", JOptionPane.ERROR_MESSAGE);
            
            return false;
        }
    }
    
    private void showFieldNotValidMessage(String fieldName)
    {
        JOptionPane.showMessageDialog(null, "The field '" + fieldName + "' exists but is not valid for Cumulus Synonymizer\n\n" +
            "It must be marked in Preferences with the following properties:\n" +
            "- User Editable\n" +
            "- String datatype\n\n" +
            PrefsConfig.EJapName + " will now shutdown."
           , "Error", JOptionPane.ERROR_MESSAGE);
    }
    
    /**
     * The new field gets a freshly generated GUID and is then looked up by that GUID to set its
     * index kind and make it user-editable; the type and index codes are passed as given.
     */
    private void createField(String fieldName) throws Exception
    {
        GUID guid = new GUID();
 		FieldDefinitions fds = getFieldDefs();
        fds.addFieldDefinition(guid, 0, fieldName);
        FieldDefinition fd = fds.getFieldDefinitionByID(guid);
        fd.setIndexKind(3);
        fd.setAllowUserToEdit(true);
    }
    
    private boolean isFieldValid(String fieldName)
    {
 		FieldDefinitions fds = getFieldDefs();
        
        try {
            FieldDefinition fd = fds.getFieldDefinition(fieldName);
            // Valid means field type code 0 and user-editable; a lookup that throws also counts as
            // invalid.
            if (fd.getFieldType() == 0 && fd.getAllowUserToEdit()) return true;
            else return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    /**
     * Relies on getFieldDefinition throwing for an unknown name; any exception, whatever its
     * cause, reads as not found.
     */
    private boolean isFieldFound(String fieldName)
    {
        FieldDefinitions fds = getFieldDefs();
        
        try {
            fds.getFieldDefinition(fieldName);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
    
    private FieldDefinitions getFieldDefs()
    {
 		// Uses only record 0 of the multi-catalog collection, so with several catalogs open only
 		// the first one's layout is checked or changed.
 		Catalog cat = AppInstance.getCurrentRecordCollection().getMultiCatalogCollection().getRecord(0).getCatalogCollection().getCatalog();
        return cat.getRecordLayout().getFieldDefinitions();
    }
	protected void showForm()
    {
 		try
		{
			// Create the form
            PrefsConfig.SetPreferences(getID());
            
            // Short-circuit order matters: the registration prompt appears only after the catalog
            // check has passed.
            if(isCatalogValid() && isRegoValid())
            {
                // The frame is created once and kept; later openings call configStartup on the
                // same instance instead of building a new one.
                if (keywordsForm == null)
                {
                    keywordsForm = new KeywordsFrame(this);
                }
                else
                {
                    keywordsForm.configStartup();
                }
                
                if(!keywordsForm.isVisible())
                {
                    keywordsForm.setVisible(true);
                }
                keywordsForm.toFront();
            }
		}
		catch (Exception e)
		{
            JOptionPane.showMessageDialog(null, e.toString(), "An error occurred", JOptionPane.ERROR_MESSAGE);
			if (keywordsForm != null)
			{
				keywordsForm.dispose();
			}
			log.error(e);
		}
    }

    /**
     * Disables the menu item when a catalog is closed.
     */
	@Override
    public void catalogClosed(CatalogEvent event)
    {
        try
        {
            removeMenu();
        }
        catch(Exception e) {
            log.error(e);
        }
    }

    @Override
    public void catalogOpened(CatalogEvent event)
    {
        // Reopening a catalog rebuilds the menu through the same path as initialize, which
        // re-enables the item disabled in catalogClosed.
        prepareMenu();
    }

    public static void main(String args[]) 
    {
    }
}
