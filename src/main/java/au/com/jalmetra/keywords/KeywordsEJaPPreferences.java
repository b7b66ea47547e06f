/*
 * Preference entry for the keywords plug-in: getPanel builds the editing panel over the given
 * Pack, and the panel records edits in an in-memory Hashtable through setHashValue.
 * savePreferences then copies from that table into the Pack. Values are keyed by Integer-boxed int
 * keys. getPanel must run before savePreferences, since only it sets the Pack.
 */
package au.com.jalmetra.keywords;

import com.canto.cumulus.Pack;
import com.canto.cumulus.ejp.DefaultEJPPreferencePanel;
import com.canto.cumulus.ejp.EJP;

import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Preferences panel for Keywords Synonymizer.
 */
public class KeywordsEJaPPreferences extends DefaultEJPPreferencePanel
{
	private Pack thePack ;
	private Hashtable prefs = new Hashtable();
    /**
     * Constructor. Passes EJP.
     * @param ejp EJP supplied as reference.
     */
    public KeywordsEJaPPreferences(EJP ejp)
    {
        super(ejp);
    }

    /**
     * Return the Preference Panel.
     * @return Panel reference.
     */
    @Override
    public JPanel getPanel(Pack pack)
    {
		thePack = pack; 
		return new KeywordsEJaPPreferencePanel(pack, this);
	}

    /**
     * Writes only keys that have a value in the table, leaving other stored entries untouched. The
     * panel in this code sets only the synonym-file key, so the replace and search keys are
     * written only if another caller has set them.
     */
    public void savePreferences()
    {
		String strValue = null;

		strValue = getHashValue(PrefsConfig.PREF_KEY_REPLACEFIELD);
		if (strValue != null) thePack.putString(PrefsConfig.PREF_KEY_REPLACEFIELD, strValue);

		strValue = getHashValue(PrefsConfig.PREF_KEY_SEARCHFIELD);
		if (strValue != null) thePack.putString(PrefsConfig.PREF_KEY_SEARCHFIELD, strValue);

		strValue = getHashValue(PrefsConfig.PREF_KEY_SYNONYMFILE);
		if (strValue != null) thePack.putString(PrefsConfig.PREF_KEY_SYNONYMFILE, strValue);
    }

    public void setHashValue(Object key, Object value) {
		prefs.put(key, value);
	}

	/**
	 * Hashtable rejects null values, so passing a null value throws NullPointerException.
	 */
	public void setHashValue(int key, String value) {
		prefs.put(new Integer(key), value);
	}

	public void setHashValue(int key, Boolean value) {
		prefs.put(new Integer(key), value);
	}

	public Object getHashValue(Object key) {
		if (prefs.containsKey(key)) {
			return prefs.get(key);
		} else {
			return null;
		}		
	}
	
	/**
	 * Casts to String, so a Boolean stored under the same key by the other overload would throw
	 * ClassCastException here.
	 */
	public String getHashValue(int key) {
		if (prefs.containsKey(new Integer(key))) {
			return (String)prefs.get(new Integer(key));
		} else {
			return null;
		}		
	}

	public Boolean getHashValueBool(int key) {
		if (prefs.containsKey(new Integer(key))) {
			return (Boolean)prefs.get(new Integer(key));
		} else {
			return null;
		}
	}
    /**
     * Name of the Preference Panel.
     * @return Return name of the Preference Panel.
     */
    @Override
    public String getName()
    {
        return super.getName();
    }

    /**
     * Icon of the Preference Panel
     * @return Icon of the Preference Panel.
     */
    @Override
    public Icon getIcon()
    {
        return new ImageIcon(getClass().getResource("/au/com/jalmetra/ejap/resources/jalmetra.png"));
    }

}
