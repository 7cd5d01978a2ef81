/*
 * Runs the real main and logon, then checks the frame's size, its exit-on-close setting, that the
 * shared Cpe is its first content component, and the menus in order.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;

import org.junit.Test;

/**
 * The start: the window that main builds, and the menu bar that logon gives.
 */
public class StartTest {
	@Test
	public void mainBuildsTheWindowAndLogonGivesTheMenus() throws Exception {
		// Presses OK in the "CPE Logon" dialog and waits up to ten seconds for main to return.
		Cpe cpe = Ui.start();
		assertEquals(Cpe.WIDTH, Cpe.frame.getWidth());
		assertEquals(Cpe.HEIGHT, Cpe.frame.getHeight());
		assertEquals(JFrame.EXIT_ON_CLOSE, Cpe.frame.getDefaultCloseOperation());
		assertSame(cpe, Cpe.frame.getContentPane().getComponent(0));
		Vector menus = new Vector();
		for (int i = 0; i < cpe.menuBar.getMenuCount(); i++) menus.addElement(cpe.menuBar.getMenu(i).getText());
		assertEquals("[File, Options, Tools, Help]", menus.toString());
		assertEquals(2, cpe.sessionType);
	}
}
