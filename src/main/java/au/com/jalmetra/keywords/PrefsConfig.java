/*
 * Holds the plug-in's settings and fixed user-facing texts as static members. SetPreferences loads
 * the preferences pack stored in the general EJaP registry for the current record collection's
 * session, then copies the synonyms file, search field and replace field into public static
 * strings, using defaults for absent or unreadable entries. saveSynonymsPath writes a new synonyms
 * file path back to that registry. Both share one static pack field, so getPrefValue reads
 * whichever pack was loaded last.
 */
package au.com.jalmetra.keywords;

import com.canto.cumulus.CumulusSession;
import com.canto.cumulus.Pack;
import com.canto.cumulus.modules.RegistryManager;
import com.canto.cumulus.modules.ejpregistries.general.GeneralEJPRegistry;
import com.canto.cumulus.ui.Application;
import com.canto.cumulus.ui.RecordCollection;
import com.canto.cumulus.utils.JPack;

public class PrefsConfig {
  /**
   * Not final, and read once when MessageAbout is built during class initialization, so a later
   * change here does not reach that text.
   */
  public static String ProductVersion="1.0";
  /**
   * Holds the synonyms file setting from the last SetPreferences call that found a current record
   * collection; stays empty until then.
   */
  public static String strSynonymsFiles = "";
  /**
   * Field names, not GUIDs; like strSynonymsFiles these stay empty until SetPreferences succeeds.
   */
  public static String strSearchField = "";
  public static String strReplaceField = "";
  /**
   * Last pack loaded by SetPreferences or saveSynonymsPath; while it is null every getPrefValue
   * call returns its default.
   */
  private static JPack prefsPack;


  public static void SetPreferences(String EJaPId) {
    RecordCollection coll = Application.getInstance().getCurrentRecordCollection();
    // With no current record collection nothing is loaded, and the three strings and the pack keep
    // their earlier values.
    if (coll != null) {
      GeneralEJPRegistry reg = RegistryManager.getInstance().getGeneralEJPRegistry();
      prefsPack = reg.getPreferencesAsJPack(coll.getCumulusSession(), EJaPId);

      // Each setting falls back on its own, so a pack holding only the synonyms path still yields
      // the default field names.
      strSynonymsFiles = getPrefValue(PREF_KEY_SYNONYMFILE, PREF_DEFAULT_SYNONYMFILE);
      strSearchField= getPrefValue(PREF_KEY_SEARCHFIELD, PREF_DEFAULT_SEARCHFIELD);
      strReplaceField = getPrefValue(PREF_KEY_REPLACEFIELD, PREF_DEFAULT_REPLACEFIELD);
    }
  }

  /**
   * Returns the default when no pack is loaded, when the key is absent, or when reading the entry
   * as a string throws.
   */
  private static String getPrefValue(int key, String defaultValue) {

    if ((prefsPack != null) && (prefsPack.hasItem(key))) {
      try {
        return prefsPack.getString(key);
      }
      catch (Exception e) {
        return defaultValue;
      }
    }
    else
      return defaultValue;
  }
  /**
   * Key under which the synonyms file path is stored; the load and save paths both use this
   * constant.
   */
  public static final int PREF_KEY_SYNONYMFILE = Pack.buildKey("SynonymFile");
  public static final String PREF_DEFAULT_SYNONYMFILE = "Synonyms.txt";

  /**
   * Reloads the pack for the given session before writing, which replaces any pack loaded earlier
   * through SetPreferences, and stores it back in the registry.
   */
  public static void saveSynonymsPath(String newPath,CumulusSession sess, String ejapID){
    GeneralEJPRegistry reg = RegistryManager.getInstance().getGeneralEJPRegistry();
    prefsPack = reg.getPreferencesAsJPack(sess, ejapID);
    // The path is put into the pack just read from the registry and that same pack is written
    // back, so entries already in it go back with it; strSynonymsFiles is not changed here, and
    // only a later SetPreferences call reads the new path.
    prefsPack.putString(PREF_KEY_SYNONYMFILE,newPath);
    reg.setPreferences(sess, ejapID, prefsPack);
  }

  /**
   * Same fallback rules as the string overload, but reads the entry as a boolean.
   */
  private static boolean getPrefValue(int key, boolean defaultValue) {

    if ((prefsPack != null) && (prefsPack.hasItem(key))) {
      try {
        return prefsPack.getBoolean(key);
      }
      catch (Exception e) {
        return defaultValue;
      }
    }
    else
      return defaultValue;
  }
  /**
   * Search and replace fields default to the same name, so with no stored preferences both
   * settings name one field.
   */
  public static final int PREF_KEY_SEARCHFIELD = Pack.buildKey("SearchField");
  public static final String PREF_DEFAULT_SEARCHFIELD = "keywords";

  public static final int PREF_KEY_REPLACEFIELD = Pack.buildKey("ReplaceField");
  public static final String PREF_DEFAULT_REPLACEFIELD = "keywords";



  /**
   * Fixed menu and display strings for the plug-in, plus its identifier string.
   */
  public static final String MenuGroupName = "Essentials";
  public static final String MenuItemCatalog = "Keywords Synonymizer ..";
  public static final String EJapName = "Keywords Synonymizer";
  public static final String EJapID = "au.com.jalmetra.keywords.KeywordsEJaP";
  /**
   * Display names of the source and destination fields, as the help text refers to them.
   */
  public static final String FieldSource = "Keywords";
  public static final String FieldDestination = "Synonyms";

  /**
   * User help text; its example lines follow the format getSynonymsAsVector parses, one group of
   * related words per line separated by spaces and compared without regard to case.
   */
  public static final String MessageHelp ="The Examplesoft Cumulus Synonymizer will add synonyms to your keyword fields so that you can search on synonyms as well\n"
                                         +"as keywords.\n\n"
                                         +"IMPORTANT: Have a recent back up of your catalog so that you can recover from any inadvertent catalog-wide changes.\n\n"
                                         +"First enter lists of synonyms in the text box called \"Synonyms\". For example you might add:\n\n"
                                         +"Car Automobile\n"
                                         +"Baby Babies Infants\n"
                                         +"Examplesoft quality value\n\n"
                                         +"Related synonyms should be all on one line and separated by spaces. The order in which the words appear is irrelevant and\n"
                                         +"upper and lower case will be treated the same so it makes no difference if you use capital letters. So \"Car\" is the same as\n"
                                         +"\"car\".\n\n"
                                         +"Now select the records that you want to process in Cumulus and click the \"Go\" button.  Synonymizer will examine the Keywords\n"
                                         +"field of each record and for each keyword found will add its synonyms to the Synonyms field.\n\n"
                                         +"You will see the records being processed in the \"Actions\" window.  You can stop the processing at any time by clicking the \"Stop\" button.\n\n"
                                         +"Note: If you do not have a Keywords or Synonyms field in your catalog Synonymizer will automatically create it for you.\n"
                                         +"In order to view these fields in the information window you need to add them to \"Fields Shown in List\" for the Info Window in\n"
                                         +"Preferences->Record View Sets\n\n"
                                         +"Feedback about this EJaP is welcome by e-mail at\n"
                                         +"  feedback@examplesoft.example\n\n"
                                         +"Before reporting any bugs please try the latest version of this EJaP which can be found at:\n"
                                         +"  http://updates.examplesoft.example/free-software-updates\n\n"
                                         +"If this EJaP does not fit your requirements we can customise it to your needs - please contact us at sales@examplesoft.example for more information.";

  /**
   * Built once at class initialization; ProductVersion is declared earlier in the class, so its
   * value is already set when this runs.
   */
  public static final String MessageAbout = new StringBuffer().append("Examplesoft Cumulus Synonymizer v").append(PrefsConfig.ProductVersion).append(" - Free Version\n")
                                          .append("\n")
                                          .append("(c) 2005 Examplesoft Pty Ltd\n")
                                          .append("\n")
                                          .append("Feedback about this EJaP is welcome by e-mail at\n")
                                          .append("  feedback@examplesoft.example\n")
                                          .append("\n")
                                          .append("Before reporting any bugs please try the latest version\n")
                                          .append("of this EJaP which can be found at:\n")
                                          .append("http://updates.examplesoft.example/free-software-updates\n")
                                          .append("\n")
                                          .append("Disclaimer\n")
                                          .append("This free software is provided AS IS and no warranty is\n")
                                          .append("expressed or implied, including fitness for use. By using\n")
                                          .append("this software you take full responsibility for what happens\n")
                                          .append("including unforeseen behaviour. We strongly advise you to\n")
                                          .append("have a recent back up of your Cumulus catalog in case you\n")
                                          .append("make unwanted changes that can only be reversed by restoring\n")
                                          .append("from backup.").toString();

  /**
   * Public and not final, so callers can replace the message shown to users of the free version.
   */
  public static String nagMsg = "Thank you for using this free version of the Examplesoft Keywords Synonymizer. Please contact \n" +
                          "us at sales@examplesoft.example if you would like to purchase a more advanced version or \n" +
                          "have it customised to your exact requirements";
}
