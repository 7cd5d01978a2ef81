import javax.swing.JPanel;

import java.awt.BorderLayout;

/**
 * The domain pane: it holds the process tree.
 */
public class CpeDomainPane extends JPanel {
	public CpeProcessTreePanel treePanel;

	public CpeDomainPane(Cpe cpe) {
		setLayout(new BorderLayout());
		treePanel = new CpeProcessTreePanel(cpe);
		add(treePanel, BorderLayout.CENTER);
	}
}
