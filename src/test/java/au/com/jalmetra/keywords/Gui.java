package au.com.jalmetra.keywords;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Finds the windows and components that a user sees, and clicks them as a user does.
 */
class Gui
{
    /** The showing components of a type below a container, in the order they are laid out. */
    static <T extends Component> List<T> findAll(Container root, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        for (Component child : root.getComponents())
        {
            // A hidden component is skipped with everything below it, so matches inside it are
            // never found.
            if (!child.isShowing()) continue;
            if (type.isInstance(child)) found.add(type.cast(child));
            // A match that is also a container is searched too, so nested matches follow their
            // parent in the list.
            if (child instanceof Container) found.addAll(findAll((Container) child, type));
        }
        return found;
    }

    static AbstractButton button(Container root, String text)
    {
        for (AbstractButton button : findAll(root, AbstractButton.class))
        {
            if (text.equals(button.getText())) return button;
        }
        throw new AssertionError("No button " + text);
    }

    /** Clicks later on the event thread, since a click may open a modal dialog. */
    static void click(AbstractButton button)
    {
        EventQueue.invokeLater(button::doClick);
    }

    /** Waits up to ten seconds for a showing window that passes the test. */
    static <T extends Window> T waitFor(Class<T> type, Predicate<T> test) throws Exception
    {
        // 100 tries of 100 ms make the ten seconds.
        for (int tries = 0; tries < 100; tries++)
        {
            for (Window window : Window.getWindows())
            {
                if (type.isInstance(window) && window.isShowing() && test.test(type.cast(window))) return type.cast(window);
            }
            Thread.sleep(100);
        }
        throw new AssertionError("No " + type.getSimpleName() + " showed");
    }

    /**
     * Waits for a dialog with the button, clicks it, waits for the dialog to close and gives the
     * dialog's message, if it has one.
     */
    static Object answer(String buttonText) throws Exception
    {
        // Any showing dialog that holds a button with this text will do, so the first one found is
        // answered.
        JDialog dialog = waitFor(JDialog.class, d -> findAll(d, AbstractButton.class).stream().anyMatch(b -> buttonText.equals(b.getText())));
        // Found before the click, because findAll sees only showing components and gives nothing
        // once the dialog has closed.
        List<JOptionPane> panes = findAll(dialog, JOptionPane.class);
        click(button(dialog, buttonText));
        waitUntil(() -> !dialog.isShowing());
        return panes.isEmpty() ? null : panes.get(0).getMessage();
    }

    /** Waits up to ten seconds for the condition. */
    static void waitUntil(BooleanSupplier condition) throws Exception
    {
        // Unlike waitFor, this raises no error after ten seconds; the caller's assertions fail
        // instead.
        for (int tries = 0; tries < 100 && !condition.getAsBoolean(); tries++)
        {
            Thread.sleep(100);
        }
    }

    /** Lets the event thread finish what is queued. */
    static void settle() throws Exception
    {
        // An empty task that is waited for only runs after every event queued before it.
        EventQueue.invokeAndWait(() -> { });
    }
}
