package au.com.jalmetra.ejap.resources;

import com.canto.cumulus.CumulusException;
import com.canto.cumulus.ui.Application;
import com.canto.cumulus.ui.Menu;
import com.canto.cumulus.ui.MenuBar;
import com.canto.cumulus.ui.MenuItem;
import com.canto.cumulus.ui.event.ActionHandler;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

/**
 * Helper functions that are generally needed by EJP's.
 * 
 */
public class EJPHelper
{

    private static final Logger log = Logger.getLogger(EJPHelper.class);

    /**
     * Adds a menu item.
     * @param menuName Name of the menu to add the item to.
     * @param itemName Unique name of the item to add.
     * @param r Callback to call when the menu item is executed.
     */
    public static void addMenuItem(String menuName, String itemName, Runnable r)
    {
        // Combined path used only in log messages, e.g. "Tools/Export".
        String name = menuName + "/" + itemName;

        log.info("Adding menu item " + name);

        MenuBar menuBar = Application.getInstance().getMenuBar();
        Menu menu = null;
        try
        {
            // A lookup failure is treated the same as a menu that does not exist, so a new menu
            // gets created.
            menu = menuBar.getMenu(menuName);
        }
        catch(CumulusException e)
        {
            menu = null;
        }
        if (menu == null)
        {
            menu = new Menu(menuName);
            menuBar.addMenu(menu);
        }
        MenuItem item = null;
        try
        {
            // If the item already exists, it is reused and keeps its original handler; the
            // Runnable passed in this time is ignored.
            item = menu.getMenuItem(itemName);
            item.setEnabled(true);
        }
        catch(Exception ex)
        {
            item = new MenuItem(itemName);
            ActionHandler handler = new ActionHandlerImpl(name, r);
            item.setActionHandler(handler);
            menu.addMenuItem(item);
        }
        // Overrides the enable above: the item is usable only while a record collection is open.
        item.setEnabled(Application.getInstance().getCurrentRecordCollection() != null);
    }

    /**
     * Implementation of the ActionHandler which ensures that menu items are executed asynchronously.
     */
    private static class ActionHandlerImpl implements ActionHandler, Runnable
    {
        private String name;
        private Runnable runnable;

        public ActionHandlerImpl(String name, Runnable runnable)
        {
            this.name = name;
            this.runnable = runnable;
        }

        public void handleAction(ActionEvent e)
        {
            EventQueue.invokeLater(this);
        }

        public void run()
        {
            log.info("Executing menu item " + name);

            try
            {
                runnable.run();
            }
            catch(Exception ex)
            {
                log.error("Exception during execution of menu item " + name, ex);
            }
            finally
            {
                log.info("Completed execution of menu item " + name);
            }
        }
    }
}
