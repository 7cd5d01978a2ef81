/**
 * The rationale of a process or node: questions, options and criteria joined by plain, positive
 * and negative links, on the canvas of a CpeRationPanel. It adds to CpeProcess only what differs.
 */
public class CpeRation extends CpeProcess {
	protected CpeRationPanel rationPanel;

	public CpeRation(CpeRationPanel panel, boolean host) {
		super(panel, panel.mainPanel, host);
		rationPanel = panel;
	}

	public void addQuestion() { newNode(CpeNode.QUESTION); }

	public void addOption() { newNode(CpeNode.OPTION); }

	public void addCriteria() { newNode(CpeNode.CRITERIA); }

	// The popup's "newact" and "newdummy" commands make options and criteria here.
	public void addActivity() { addOption(); }

	public void addDummy() { addCriteria(); }

	public void requestPos() { request(POSITIVE); }

	public void requestNeg() { request(NEGATIVE); }

	protected String[] popupItems(boolean onNode) {
		if (onNode) return new String[] {"Delete Node", "delnode", "Delete Selection", "delsel",
			"Add Link", "addlink", "Add Expansion", "addexp", "Show Expansion", "showexp",
			"Delete Expansion", "delexp", "Node Properties", "nodeprop"};
		return new String[] {"New Question", "newquestion", "New Option", "newact",
			"New Criteria", "newdummy", "Add Text", "addtext", "Delete Selection", "delsel",
			"Rationale Properties", "procprop"};
	}

	protected void rename(String oldLabel, String newLabel) {
		mainPanel.renameProcess(rationPanel, oldLabel, newLabel, root);
	}

	protected void setHitNode(CpeNode node) {
		rationPanel.m_hitNode = node;
	}

	public void showProcessPropertyDialog() {
		showSheet(new CpeRatProcPropertyDialog(rationPanel, "Rationale Properties"));
	}

	public void showNodePropertyDialog() {
		showSheet(new CpeRatNodePropertyDialog(rationPanel, "Node Properties"));
	}

	// The expansion of a rationale node is a rationale too.
	public void addExpansion(CpeNode node) {
		if (node == null || node.expansion != null) return;
		node.expansion = opened(mainPanel.createRationale(key));
		canvas.repaint();
	}

	public void showExpansion(CpeNode node) {
		if (node != null) toFront(node.expansion);
	}

	// Brings the frame this rationale was opened from to the front.
	public void requestUp() {
		toFront(expands);
	}

	protected void toFront(String frameKey) {
		CpeProcess p = processOf(frameKey);
		if (p != null) mainPanel.lc.moveToFront(p.frame());
	}
}
