import static org.junit.Assert.*;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AbstractDocument;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The help page, the look and feel, and the domain pane.
 */
public class HelpTest {
	@Test
	public void helpShowsThePageThroughTheProxySettingAndFollowsLinks() throws Exception {
		// A web site standing in for the help site, reached as a proxy, as the README's start does.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", x -> {
			byte[] page = ("<html><body>Page " + x.getRequestURI().getPath()
				+ " <a href=\"two.html\">two</a></body></html>").getBytes();
			x.getResponseHeaders().set("Content-Type", "text/html");
			x.sendResponseHeaders(200, page.length);
			try (OutputStream out = x.getResponseBody()) { out.write(page); }
		});
		site.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		try {
			Cpe cpe = Ui.start();
			// With no site at the proxy's port, a message, and the next press tries again.
			java.net.ServerSocket closed = new java.net.ServerSocket(0);
			closed.close();
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
			Ui.choose(cpe, "Contents");
			assertEquals("Unable to load the help page!", Ui.press("CPE Message", "OK"));
			System.setProperty("http.proxyPort", "" + site.getAddress().getPort());
			Ui.choose(cpe, "Contents");
			JEditorPane editor = null;
			for (int i = 0; i < 50 && editor == null; i++, Thread.sleep(100))
				if (cpe.helpBox != null) editor = (JEditorPane) Ui.find(cpe.helpBox, JEditorPane.class, null);
			assertTrue(shows(editor, "Page /cpe/swing/help.html"));

			HtmlPane pane = new HtmlPane();
			assertTrue(shows(pane.html, "Page /cpe/swing/help.html"));
			pane.hyperlinkUpdate(new HyperlinkEvent(pane.html, HyperlinkEvent.EventType.ACTIVATED,
				new URL("http://www.process-lab.example/cpe/swing/two.html")));
			assertTrue(shows(pane.html, "Page /cpe/swing/two.html"));
		} finally {
			System.clearProperty("http.proxyHost");
			site.stop(0);
		}
	}

	// Whether the editor comes to show that text while its page loads.
	static boolean shows(JEditorPane editor, String text) throws Exception {
		for (int i = 0; i < 50 && !text(editor).contains(text); i++) Thread.sleep(100);
		return text(editor).contains(text);
	}

	// The editor's text, read on the event thread (where the page's document is set) under the
	// document's read lock, so the page loader writes no part of it meanwhile.
	static String text(JEditorPane editor) throws Exception {
		String[] s = {null};
		SwingUtilities.invokeAndWait(() -> {
			AbstractDocument d = (AbstractDocument) editor.getDocument();
			d.readLock();
			try {
				s[0] = editor.getText();
			} finally {
				d.readUnlock();
			}
		});
		return s[0];
	}

	@Test
	public void lookAndFeelChangesWithNoProcessAndWindowsIsDisabled() throws Exception {
		Cpe cpe = Ui.start();
		Ui.choose(cpe, "Motif Look and Feel");
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("CDE/Motif", UIManager.getLookAndFeel().getName());
		assertEquals("Motif", cpe.currentUI);
		Ui.choose(cpe, "Windows Style Look and Feel");
		SwingUtilities.invokeAndWait(() -> {});
		assertFalse(Ui.find(cpe.menuBar, javax.swing.AbstractButton.class, "Windows Style Look and Feel").isEnabled());
		Ui.choose(cpe, "Java Look and Feel (Khaki)");
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals(new java.awt.Color(231, 215, 183), UIManager.getColor("control"));
		Ui.choose(cpe, "Java Look and Feel (Metal)");
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("Metal", UIManager.getLookAndFeel().getName());
		// Metal's default theme is back after Khaki, in the defaults and in the window.
		assertEquals(new java.awt.Color(204, 204, 204), UIManager.getColor("control"));
		assertEquals(new java.awt.Color(204, 204, 204), cpe.menuBar.getBackground());
	}

	@Test
	public void newDomainHoldsTheProcessTree() throws Exception {
		Cpe cpe = Ui.start();
		SwingUtilities.invokeAndWait(() -> cpe.newDomain());
		assertTrue(Ui.find(cpe.domainPane, JTree.class, null) != null);
	}
}
