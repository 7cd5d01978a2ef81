/*
 * Builds the content of a process frame: a toolbar of small text buttons above a scroll pane
 * holding a new CpeProcessPanel. Each button's action command is handed to that panel's
 * toolbarActionPerformed.
 */
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Content pane of a process frame: a toolbar over the scrolled canvas.
 */
public class CpeChildPane extends JPanel {
	// Button labels and the toolbar commands of CpeProcessPanel, in pairs.
	static final String[] TOOLS = {"Activity", "newactivity", "Dummy", "newdummy",
		"Ref", "newref", "Text", "newtext", "Before", "newbefore", "Equal", "newequal",
		"Cut", "cut", "Copy", "copy", "Paste", "paste", "Top", "aligntop", "Bottom", "alignbottom",
		"Left", "alignleft", "Right", "alignright", "Centre", "aligncenter",
		"Expand", "expand", "Up", "up", "Properties", "properties"};

	public Scroll scroll;

	public CpeChildPane(CpeMainPanel m, int type, boolean root) {
		setLayout(new BorderLayout());
		// The toolbar listener reads scroll when a button is pressed, so scroll is assigned here
		// before the toolbar is built.
		scroll = new Scroll(new CpeProcessPanel(m, root));
		// TOOLS holds 17 pairs, so 9 columns give two rows: 9 buttons, then 8.
		add(buildToolBar(TOOLS, 9, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				scroll.panel.toolbarActionPerformed(e);
			}
		}), BorderLayout.NORTH);
		add(scroll, BorderLayout.CENTER);
	}

	/**
	 * Plain text buttons, in rows of the given length.
	 */
	static JToolBar buildToolBar(String[] tools, int columns, ActionListener listener) {
		JToolBar bar = new JToolBar();
		// Zero rows lets GridLayout add as many rows as the buttons need.
		bar.setLayout(new GridLayout(0, columns));
		// Steps through label and command pairs, so an odd-length array would throw at tools[i +
		// 1].
		for (int i = 0; i < tools.length; i += 2) {
			JButton button = new JButton(tools[i]);
			button.setActionCommand(tools[i + 1]);
			button.setMargin(new Insets(1, 1, 1, 1));
			button.setFont(new Font("Dialog", Font.PLAIN, 9));
			button.addActionListener(listener);
			bar.add(button);
		}
		return bar;
	}

	public static class Scroll extends JScrollPane {
		/**
		 * Held so the toolbar listener reaches the panel directly.
		 */
		public CpeProcessPanel panel;

		Scroll(CpeProcessPanel panel) {
			super(panel);
			this.panel = panel;
		}
	}
}
