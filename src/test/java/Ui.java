import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Runs the program's own start in the tests and answers its modal dialogs as a user would.
 */
public class Ui {
	// Starts the program as its users do, and presses OK in the logon dialog.
	static Cpe start() throws Exception {
		Thread main = new Thread(() -> Cpe.main(new String[0]));
		main.start();
		press("CPE Logon", "OK");
		main.join(10000);
		return Cpe.sharedInstance();
	}

	// Waits for the showing dialog with that title, presses its button with that text and
	// returns the dialog's message, if it is an option pane.
	static Object press(String title, String button) throws Exception {
		Dialog w = showing(title);
		JOptionPane pane = (JOptionPane) find(w, JOptionPane.class, null);
		AbstractButton b = (AbstractButton) find(w, AbstractButton.class, button);
		SwingUtilities.invokeAndWait(() -> b.doClick());
		return pane == null ? null : pane.getMessage();
	}

	// Waits for the showing dialog with that title.
	static Dialog showing(String title) throws Exception {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing() && title.equals(((Dialog) w).getTitle()))
					return (Dialog) w;
			Thread.sleep(100);
		}
		fail("no dialog " + title);
		return null;
	}

	// Chooses a menu item, as a click does, on the event thread.
	static void choose(Cpe cpe, String text) {
		AbstractButton item = (AbstractButton) find(cpe.menuBar, AbstractButton.class, text);
		SwingUtilities.invokeLater(() -> item.doClick());
	}

	// The first component of that class (and button text) under c, menus included.
	static Component find(Component c, Class type, String text) {
		if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
			return c;
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
			: c instanceof Container ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			Component found = find(child, type, text);
			if (found != null) return found;
		}
		return null;
	}
}
