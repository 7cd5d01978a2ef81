/*
 * Builds a rationale frame's content: a toolbar from the label and command pairs in TOOLS above a
 * scroll pane that holds a new CpeRationPanel. Every toolbar action is handed to that panel
 * through the scroll field, so the panel receives all toolbar commands.
 */
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Content pane of a rationale frame: a toolbar over the scrolled canvas.
 */
public class CpeRationPane extends JPanel {
	// Button labels and the toolbar commands of CpeRationPanel, in pairs.
	static final String[] TOOLS = {"Question", "newquestion", "Option", "newoption",
		"Criteria", "newcriteria", "Text", "newtext", "Link", "newlink", "Positive", "newpositive",
		"Negative", "newnegative", "Equal", "newequal", "Cut", "cut", "Copy", "copy",
		"Paste", "paste", "Top", "aligntop", "Bottom", "alignbottom", "Left", "alignleft",
		"Right", "alignright", "Centre", "aligncenter", "Expand", "expand", "Up", "up",
		"Props", "properties"};

	/**
	 * The Scroll keeps its panel in a field so the toolbar listener can reach it as scroll.panel.
	 */
	public Scroll scroll;

	public CpeRationPane(CpeMainPanel m, int type, boolean host) {
		setLayout(new BorderLayout());
		scroll = new Scroll(new CpeRationPanel(m, host));
		add(CpeChildPane.buildToolBar(TOOLS, 5, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The listener reads scroll only when a button is pressed, by which time the
				// constructor has set it.
				scroll.panel.toolbarActionPerformed(e);
			}
		}), BorderLayout.NORTH);
		add(scroll, BorderLayout.CENTER);
	}

	public static class Scroll extends JScrollPane {
		public CpeRationPanel panel;

		Scroll(CpeRationPanel panel) {
			// The panel becomes the viewport view, so it scrolls inside this pane.
			super(panel);
			this.panel = panel;
		}
	}
}
