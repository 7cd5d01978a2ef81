/*
 * Shows the help page in a read-only editor inside this scroll pane. It acts as the editor's own
 * hyperlink listener and loads each activated link into the same editor. A page that fails to load
 * is replaced by a message.
 */
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import java.io.IOException;

/**
 * A scroll pane showing the help page; it follows the links in it.
 */
public class HtmlPane extends JScrollPane implements HyperlinkListener {
	static final String HELP = "http://www.process-lab.example/cpe/swing/help.html";

	JEditorPane html = new JEditorPane();

	public HtmlPane() {
		html.setEditable(false);
		html.addHyperlinkListener(this);
		try {
			html.setPage(HELP);
		} catch (IOException e) {
			html.setText("The help page could not be read: " + e.getMessage());
		}
		setViewportView(html);
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicks load a page; hover events are ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				html.setPage(e.getURL());
			} catch (IOException ie) {
				html.setText("The page could not be read: " + ie.getMessage());
			}
		}
	}
}
