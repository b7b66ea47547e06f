// Stand-in for the Cumulus Java classes: each EJaP's preferences, kept by EJaP ID in the file
// <ID>.prefs of the cumulus.home folder, so they last from one run to the next.
package com.canto.cumulus.modules.ejpregistries.general;

import com.canto.cumulus.Cumulus;
import com.canto.cumulus.CumulusSession;
import com.canto.cumulus.Pack;
import com.canto.cumulus.utils.JPack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GeneralEJPRegistry
{
    private File getFile(String ejpID)
    {
        return new File(Cumulus.getHome(), ejpID + ".prefs");
    }

    public JPack getPreferencesAsJPack(CumulusSession session, String ejpID)
    {
        File file = getFile(ejpID);
        if (!file.exists()) return new JPack();
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)))
        {
            return (JPack) in.readObject();
        }
        catch (IOException | ClassNotFoundException e)
        {
            throw new IllegalStateException("Preferences file " + file + " can not be read", e);
        }
    }

    public void setPreferences(CumulusSession session, String ejpID, Pack pack)
    {
        File file = getFile(ejpID);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
        {
            out.writeObject(pack);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Preferences file " + file + " can not be written", e);
        }
    }
}
