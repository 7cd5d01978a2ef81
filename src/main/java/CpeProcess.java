import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The model and the drawing of one process: its nodes, links and text items, the mouse handling
 * of its canvas and the commands of the canvas's popup and toolbar. CpeRation builds on it.
 */
public class CpeProcess {
	// Kinds of link.
	public static final int BEFORE = 0, EQUAL = 1, POSITIVE = 2, NEGATIVE = 3;
	// Fill of a node by its status: Not Yet, Complete, Executing, Possible, Impossible.
	static final Color[] STATUS = {Color.white, new Color(170, 220, 170),
		new Color(250, 230, 140), new Color(180, 210, 240), new Color(240, 170, 170)};
	// Outline of a node by its kind: 0 box, 1 double box, 2 oval, 3 rounded box.
	static final int[] SHAPE = {0, 1, 2, 3, 2, 0, 1};

	public CpeMainPanel mainPanel;
	// The canvas; panel is the same canvas for a process, and null in a rationale.
	public CpeProcessPanel panel = null;
	protected JPanel canvas;
	public boolean root;

	public String label = "";
	public String key = "";
	// Key of the process this one expands, or of the process a rationale was opened from.
	public String expands = "";
	public boolean startFinishFlag = true;

	public Vector requirements = new Vector();
	public Vector preferences = new Vector();
	public Vector variables = new Vector();
	public Vector preconditions = new Vector();
	public Vector effects = new Vector();
	public Vector resources = new Vector();

	public Vector m_nodes = new Vector();
	public Vector m_edges = new Vector();
	// Text items, kept as nodes of the kind TEXT.
	public Vector m_text = new Vector();

	// The property dialog that is open, if any.
	public JDialog m_sheet = null;
	// Where the canvas was last pressed; toolbar commands set it to 20,20 before adding.
	public Point popupPoint = new Point(20, 20);

	protected Point m_mouse = new Point();
	protected Point m_dragPoint = null;
	// The kind of link being made (-1 for none) and its source end once chosen.
	protected int m_linkKind = -1;
	protected CpeNode m_linkFrom = null;
	protected boolean m_linkFromPos;
	protected int m_count = 0;

	public CpeProcess(CpeProcessPanel panel, boolean start) {
		this(panel, panel.mainPanel, start);
		this.panel = panel;
	}

	protected CpeProcess(JPanel canvas, CpeMainPanel m, boolean root) {
		this.canvas = canvas;
		mainPanel = m;
		this.root = root;
	}

	/**
	 * Makes the two bounding nodes and a before link from the end of the first to the begin of
	 * the second.
	 */
	public void newProcess() {
		CpeNode first = addNode(CpeNode.BOUND, null, "Start", 20, 50);
		CpeNode second = addNode(CpeNode.BOUND, null, "Finish", 220, 50);
		setStartFinishFlag(startFinishFlag);
		addEdge(first, false, second, true, BEFORE);
	}

	/**
	 * A new process takes its key as its label too.
	 */
	public void setKey(String k) {
		key = k;
		if (label.length() == 0) label = k;
	}

	/**
	 * Renames the frame, and the tab of a root process.
	 */
	public void setLabel(String s) {
		if (s.equals(label)) return;
		String old = label;
		label = s;
		rename(old, s);
	}

	protected void rename(String oldLabel, String newLabel) {
		mainPanel.renameProcess(panel, oldLabel, newLabel, root);
	}

	public void setStartFinishFlag(boolean flag) {
		startFinishFlag = flag;
		CpeNode first = boundingNode(0), second = boundingNode(1);
		if (first != null) first.m_lbl = flag ? "Start" : "Begin";
		if (second != null) second.m_lbl = flag ? "Finish" : "End";
		canvas.repaint();
	}

	public CpeNode boundingNode(int i) {
		Enumeration e = m_nodes.elements();
		while (e.hasMoreElements()) {
			CpeNode n = (CpeNode) e.nextElement();
			if (n.m_kind == CpeNode.BOUND && i-- == 0) return n;
		}
		return null;
	}

	/**
	 * Adds a node; a null key gives the next free key, and a null label the kind's name with the
	 * key's number.
	 */
	public CpeNode addNode(int kind, String nodeKey, String lbl, int x, int y) {
		if (nodeKey == null) nodeKey = "N" + (++m_count);
		else try {
			m_count = Math.max(m_count, Integer.parseInt(nodeKey.substring(1)));
		} catch (NumberFormatException e) {}
		if (lbl == null)
			lbl = CpeNode.KINDS[kind].substring(0, 1).toUpperCase()
				+ CpeNode.KINDS[kind].substring(1) + " " + nodeKey.substring(1);
		CpeNode node = new CpeNode(kind, nodeKey, lbl, x, y);
		m_nodes.addElement(node);
		debug("added node " + nodeKey + " (" + lbl + ")");
		canvas.repaint();
		return node;
	}

	protected void newNode(int kind) {
		addNode(kind, null, null, popupPoint.x, popupPoint.y);
	}

	public void addActivity() { newNode(CpeNode.ACTIVITY); }

	public void addRef() { newNode(CpeNode.REFERENCE); }

	public void addDummy() { newNode(CpeNode.DUMMY); }

	public CpeEdge addEdge(CpeNode from, boolean fromPos, CpeNode to, boolean toPos, int kind) {
		CpeEdge edge = kind == EQUAL ? new CpeEqEdge(from, fromPos, to, toPos)
			: new CpeEdge(from, fromPos, to, toPos);
		edge.m_sign = kind == POSITIVE ? 1 : kind == NEGATIVE ? -1 : 0;
		m_edges.addElement(edge);
		debug("added link " + from.m_key + " - " + to.m_key);
		canvas.repaint();
		return edge;
	}

	public static int linkKind(CpeEdge e) {
		if (e instanceof CpeEqEdge) return EQUAL;
		return e.m_sign > 0 ? POSITIVE : e.m_sign < 0 ? NEGATIVE : BEFORE;
	}

	public void addText(String text) {
		addText(text, popupPoint.x, popupPoint.y);
	}

	public CpeNode addText(String text, int x, int y) {
		CpeNode item = new CpeNode(CpeNode.TEXT, null, text, x, y);
		m_text.addElement(item);
		canvas.repaint();
		return item;
	}

	public CpeNode findNode(String nodeKey) {
		Enumeration e = m_nodes.elements();
		while (e.hasMoreElements()) {
			CpeNode n = (CpeNode) e.nextElement();
			if (n.m_key.equals(nodeKey)) return n;
		}
		return null;
	}

	public void renameNode(String nodeKey, String text) {
		CpeNode n = findNode(nodeKey);
		if (n != null) n.m_lbl = text;
		canvas.repaint();
	}

	/**
	 * Removes a node or text item with its links. Bounding nodes stay.
	 */
	public void removeNode(CpeNode node) {
		if (node == null || node.m_kind == CpeNode.BOUND) return;
		if (node == m_linkFrom) request(-1);
		for (int i = m_edges.size() - 1; i >= 0; i--) {
			CpeEdge e = (CpeEdge) m_edges.elementAt(i);
			if (e.m_from == node || e.m_to == node) {
				m_edges.removeElementAt(i);
				debug("removed link " + e.m_from.m_key + " - " + e.m_to.m_key);
			}
		}
		if (m_nodes.removeElement(node)) debug("removed node " + node.m_key + " (" + node.m_lbl + ")");
		m_text.removeElement(node);
		canvas.repaint();
	}

	public void removeSelected() {
		Enumeration e = items().elements();
		while (e.hasMoreElements()) {
			CpeNode n = (CpeNode) e.nextElement();
			if (n.m_selected) removeNode(n);
		}
	}

	/**
	 * Empties the process, deleting the frames of its expansions.
	 */
	public void clear() {
		Enumeration e = m_nodes.elements();
		while (e.hasMoreElements()) delExpansion((CpeNode) e.nextElement());
		m_nodes.removeAllElements();
		m_edges.removeAllElements();
		m_text.removeAllElements();
		requirements.removeAllElements();
		preferences.removeAllElements();
		variables.removeAllElements();
		preconditions.removeAllElements();
		effects.removeAllElements();
		resources.removeAllElements();
		canvas.repaint();
	}

	protected void debug(String s) {
		if (Cpe.sharedInstance().debugFlag) Cpe.sharedInstance().displayMessage(key + ": " + s);
	}

	// Nodes and text items together.
	protected Vector items() {
		Vector v = (Vector) m_nodes.clone();
		v.addAll(m_text);
		return v;
	}

	protected CpeNode itemAt(Point p) {
		Vector v = items();
		for (int i = v.size() - 1; i >= 0; i--) {
			CpeNode n = (CpeNode) v.elementAt(i);
			if (n.contains(p.x, p.y)) return n;
		}
		return null;
	}

	protected CpeNode firstSelected() {
		Enumeration e = m_nodes.elements();
		while (e.hasMoreElements()) {
			CpeNode n = (CpeNode) e.nextElement();
			if (n.m_selected) return n;
		}
		return null;
	}

	protected void selectNone() {
		Enumeration e = items().elements();
		while (e.hasMoreElements()) ((CpeNode) e.nextElement()).m_selected = false;
	}

	// Links

	public void addLink(CpeNode node, boolean complete) { link(node, complete, BEFORE); }

	public void addEqLink(CpeNode node, boolean complete) { link(node, complete, EQUAL); }

	/**
	 * Without complete, node becomes the source of a new link; with it, the link goes from that
	 * source to node. Each end is the begin point of its node when the left half was pressed,
	 * else the end point.
	 */
	protected void link(CpeNode node, boolean complete, int kind) {
		if (node == null) return;
		if (!complete) {
			m_linkKind = kind;
			m_linkFrom = node;
			m_linkFromPos = node.beginHalf(popupPoint.x);
		} else if (m_linkFrom != null) {
			addEdge(m_linkFrom, m_linkFromPos, node, node.beginHalf(popupPoint.x), m_linkKind);
			m_linkKind = -1;
			m_linkFrom = null;
		}
		canvas.repaint();
	}

	// The next two presses on nodes choose the source and the target.
	protected void request(int kind) {
		m_linkKind = kind;
		m_linkFrom = null;
	}

	public void requestLink() { request(BEFORE); }

	public void requestNewEqual() { request(EQUAL); }

	// Copy space

	public void copySelected() {
		Cpe cpe = Cpe.sharedInstance();
		cpe.clearCopySpace();
		Enumeration e = m_nodes.elements();
		while (e.hasMoreElements()) {
			CpeNode n = (CpeNode) e.nextElement();
			if (n.m_selected && n.m_kind != CpeNode.BOUND) cpe.cpNodes.addElement(n);
		}
		e = m_edges.elements();
		while (e.hasMoreElements()) {
			CpeEdge edge = (CpeEdge) e.nextElement();
			if (cpe.cpNodes.contains(edge.m_from) && cpe.cpNodes.contains(edge.m_to))
				cpe.cpEdges.addElement(edge);
		}
		e = m_text.elements();
		while (e.hasMoreElements()) {
			CpeNode n = (CpeNode) e.nextElement();
			if (n.m_selected) cpe.cpText.addElement(n);
		}
	}

	/**
	 * Adds copies of the copy space with new keys, 20 px down and right, and selects them.
	 */
	public void pasteSelected() {
		Cpe cpe = Cpe.sharedInstance();
		Hashtable copies = new Hashtable();
		selectNone();
		Enumeration e = cpe.cpNodes.elements();
		while (e.hasMoreElements()) {
			CpeNode n = (CpeNode) e.nextElement();
			CpeNode copy = addNode(n.m_kind, null, n.m_lbl, n.x + 20, n.y + 20);
			copy.m_status = n.m_status;
			copy.variables = (Vector) n.variables.clone();
			copy.m_selected = true;
			copies.put(n, copy);
		}
		e = cpe.cpEdges.elements();
		while (e.hasMoreElements()) {
			CpeEdge edge = (CpeEdge) e.nextElement();
			addEdge((CpeNode) copies.get(edge.m_from), edge.fromPosition,
				(CpeNode) copies.get(edge.m_to), edge.toPosition, linkKind(edge));
		}
		e = cpe.cpText.elements();
		while (e.hasMoreElements()) {
			CpeNode n = (CpeNode) e.nextElement();
			addText(n.m_lbl, n.x + 20, n.y + 20).m_selected = true;
		}
	}

	// Alignment of the selected nodes and text: 0 top, 1 bottom, 2 left, 3 right, 4 centre.

	protected void align(int side) {
		int top = Integer.MAX_VALUE, left = Integer.MAX_VALUE, bottom = 0, right = 0;
		Vector v = items();
		for (int pass = 0; pass < 2; pass++) {
			Enumeration e = v.elements();
			while (e.hasMoreElements()) {
				CpeNode n = (CpeNode) e.nextElement();
				if (!n.m_selected) continue;
				if (pass == 0) {
					top = Math.min(top, n.y);
					left = Math.min(left, n.x);
					bottom = Math.max(bottom, n.y + n.height());
					right = Math.max(right, n.x + n.width());
				} else if (side == 0) n.y = top;
				else if (side == 1) n.y = bottom - n.height();
				else if (side == 2) n.x = left;
				else if (side == 3) n.x = right - n.width();
				else n.x = (left + right - n.width()) / 2;
			}
		}
		canvas.repaint();
	}

	public void alignTop() { align(0); }

	public void alignBottom() { align(1); }

	public void alignLeft() { align(2); }

	public void alignRight() { align(3); }

	public void alignCenter() { align(4); }

	// Expansions and rationale

	/**
	 * Returns the process of the frame with the given key in this main panel, or null.
	 */
	public CpeProcess processOf(String k) {
		Enumeration e = mainPanel.processPanels.elements();
		while (e.hasMoreElements()) {
			Object o = e.nextElement();
			CpeProcess p = o instanceof CpeRationPanel ? (CpeProcess) ((CpeRationPanel) o).process
				: ((CpeProcessPanel) o).process;
			if (p.key.equals(k)) return p;
		}
		return null;
	}

	public JInternalFrame frame() {
		return (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, canvas);
	}

	public void addExpansion(CpeNode node) {
		if (node == null || node.expansion != null) return;
		node.expansion = mainPanel.createExpansion(key);
		canvas.repaint();
	}

	public void showExpansion(CpeNode node) {
		if (node != null && node.expansion != null) mainPanel.showExpansion(node, panel);
	}

	/**
	 * Deletes the frame of the node's expansion, and those of the expansions inside it.
	 */
	public void delExpansion(CpeNode node) {
		if (node == null || node.expansion == null) return;
		CpeProcess child = processOf(node.expansion);
		if (child != null) {
			child.clear();
			mainPanel.processPanels.removeElement(child.canvas);
			JInternalFrame f = child.frame();
			mainPanel.lc.remove(f.isIcon() ? f.getDesktopIcon() : f);
			mainPanel.lc.repaint();
		}
		node.expansion = null;
		canvas.repaint();
	}

	// The toolbar's expand shows the selected node's expansion, making it first if need be.
	public void requestExpansion() {
		CpeNode n = firstSelected();
		if (n != null && n.expansion == null) addExpansion(n);
		showExpansion(n);
	}

	public void requestUp() {
		mainPanel.showExpansion(expands, panel);
	}

	// A rationale remembers the process it was opened from.
	protected String opened(String rationaleKey) {
		processOf(rationaleKey).expands = key;
		return rationaleKey;
	}

	public void editRationale(CpeNode node) {
		if (node != null) opened(mainPanel.createRationale(key, node.m_key));
	}

	public void editRationale() {
		opened(mainPanel.createRationale(key));
	}

	// Dialogs

	protected void setHitNode(CpeNode node) {
		panel.m_hitNode = node;
	}

	protected void showSheet(JDialog sheet) {
		m_sheet = sheet;
		sheet.setLocation(Cpe.sharedInstance().getCenteringPoint(sheet));
		sheet.show();
	}

	public void showProcessPropertyDialog() {
		showSheet(new CpeProcPropertyDialog(panel, "Process Properties"));
	}

	public void showNodePropertyDialog() {
		showSheet(new CpeNodePropertyDialog(panel, "Node Properties"));
	}

	// Node properties for a selected node, else the process's.
	public void requestProperties() {
		CpeNode n = firstSelected();
		if (n == null) showProcessPropertyDialog();
		else {
			setHitNode(n);
			showNodePropertyDialog();
		}
	}

	/**
	 * One order of the node labels, one a line, that the before links allow. Equal links do not
	 * order, and nodes caught in a cycle are left out.
	 */
	public String getLinear() {
		Vector left = (Vector) m_nodes.clone();
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < left.size(); i++) {
			CpeNode n = (CpeNode) left.elementAt(i);
			boolean free = true;
			Enumeration e = m_edges.elements();
			while (e.hasMoreElements()) {
				CpeEdge edge = (CpeEdge) e.nextElement();
				if (edge.m_to == n && edge.m_from != n && !(edge instanceof CpeEqEdge)
					&& left.contains(edge.m_from)) free = false;
			}
			if (free) {
				result.append(n.m_lbl).append("\n");
				left.removeElementAt(i);
				i = -1;
			}
		}
		return result.toString();
	}

	// Mouse

	protected String[] popupItems(boolean onNode) {
		if (onNode) return new String[] {"Delete Node", "delnode", "Delete Selection", "delsel",
			"Add Before Link", "addlink", "Add Equal Link", "addeqlink", "Add Expansion", "addexp",
			"Show Expansion", "showexp", "Delete Expansion", "delexp",
			"Node Rationale", "nration", "Node Properties", "nodeprop"};
		return new String[] {"New Activity", "newact", "New Reference", "newref",
			"New Dummy", "newdummy", "Add Text", "addtext", "Delete Selection", "delsel",
			"Process Rationale", "pration", "Process Properties", "procprop"};
	}

	/**
	 * A right press shows the popup, of node commands over a node. A left press ends a pending
	 * link, or selects (with shift, adds to the selection) and starts a drag.
	 */
	public void mouseDown(MouseEvent ev) {
		popupPoint = ev.getPoint();
		m_mouse = popupPoint;
		CpeNode hit = itemAt(popupPoint);
		if (hit != null && hit.m_kind == CpeNode.TEXT && (SwingUtilities.isRightMouseButton(ev) || m_linkKind >= 0))
			hit = null;
		if (SwingUtilities.isRightMouseButton(ev)) {
			setHitNode(hit);
			String[] items = popupItems(hit != null);
			JPopupMenu popup = new JPopupMenu();
			for (int i = 0; i < items.length; i += 2) {
				JMenuItem item = new JMenuItem(items[i]);
				item.setActionCommand(items[i + 1]);
				item.addActionListener((ActionListener) canvas);
				popup.add(item);
			}
			popup.show(canvas, popupPoint.x, popupPoint.y);
			return;
		}
		if (m_linkKind >= 0) {
			if (hit == null) request(-1);
			else link(hit, m_linkFrom != null, m_linkKind);
			return;
		}
		if (hit == null || !hit.m_selected && !ev.isShiftDown()) selectNone();
		if (hit != null) hit.m_selected = true;
		m_dragPoint = hit == null ? null : popupPoint;
		canvas.repaint();
	}

	public void mouseDrag(MouseEvent ev) {
		if (m_dragPoint == null) return;
		Point p = ev.getPoint();
		Enumeration e = items().elements();
		while (e.hasMoreElements()) {
			CpeNode n = (CpeNode) e.nextElement();
			if (n.m_selected) {
				n.x += p.x - m_dragPoint.x;
				n.y += p.y - m_dragPoint.y;
			}
		}
		m_dragPoint = p;
		canvas.repaint();
	}

	public void mouseUp(MouseEvent ev) {
		m_dragPoint = null;
	}

	public void mouseMove(MouseEvent ev) {
		m_mouse = ev.getPoint();
		if (m_linkFrom != null) canvas.repaint();
	}

	// Drawing

	public void update(Graphics g) {
		g.setFont(Cpe.sharedInstance().defaultFont);
		Enumeration e = m_edges.elements();
		while (e.hasMoreElements()) drawEdge(g, (CpeEdge) e.nextElement());
		e = items().elements();
		while (e.hasMoreElements()) drawNode(g, (CpeNode) e.nextElement());
		if (m_linkFrom != null) {
			g.setColor(Color.gray);
			g.drawLine(pointX(m_linkFrom, m_linkFromPos), m_linkFrom.y + m_linkFrom.height() / 2,
				m_mouse.x, m_mouse.y);
		}
	}

	protected int pointX(CpeNode n, boolean begin) {
		return begin ? n.x : n.x + n.width();
	}

	protected void drawEdge(Graphics g, CpeEdge edge) {
		int x1 = pointX(edge.m_from, edge.fromPosition), y1 = edge.m_from.y + edge.m_from.height() / 2;
		int x2 = pointX(edge.m_to, edge.toPosition), y2 = edge.m_to.y + edge.m_to.height() / 2;
		int kind = linkKind(edge);
		g.setColor(kind == EQUAL ? Color.blue : kind == POSITIVE ? new Color(0, 140, 0)
			: kind == NEGATIVE ? Color.red : Color.black);
		g.drawLine(x1, y1, x2, y2);
		double a = Math.atan2(y2 - y1, x2 - x1);
		if (kind != EQUAL)
			for (int s = -1; s <= 1; s += 2)
				g.drawLine(x2, y2, x2 - (int) (10 * Math.cos(a + s * 0.4)), y2 - (int) (10 * Math.sin(a + s * 0.4)));
		if (kind != BEFORE)
			g.drawString(kind == EQUAL ? "=" : kind == POSITIVE ? "+" : "-", (x1 + x2) / 2 + 3, (y1 + y2) / 2 - 3);
	}

	protected void drawNode(Graphics g, CpeNode n) {
		int w = n.width(), h = n.height();
		Color line = n.m_selected ? Color.blue : Color.black;
		if (n.m_kind == CpeNode.TEXT) {
			if (n.m_selected) {
				g.setColor(line);
				g.drawRect(n.x, n.y, w - 1, h - 1);
			}
		} else {
			int shape = SHAPE[n.m_kind];
			g.setColor(n.m_kind == CpeNode.BOUND ? Color.lightGray : STATUS[n.m_status]);
			if (shape == 2) g.fillOval(n.x, n.y, w, h);
			else if (shape == 3) g.fillRoundRect(n.x, n.y, w, h, 16, 16);
			else g.fillRect(n.x, n.y, w, h);
			g.setColor(line);
			if (shape == 2) g.drawOval(n.x, n.y, w, h);
			else if (shape == 3) g.drawRoundRect(n.x, n.y, w, h, 16, 16);
			else g.drawRect(n.x, n.y, w, h);
			if (shape == 1) g.drawRect(n.x + 3, n.y + 3, w - 6, h - 6);
			if (n.expansion != null) g.drawString("+", n.x + w - 9, n.y + h - 3);
			if (Cpe.sharedInstance().nodeKeysFlag) g.drawString(n.m_key, n.x, n.y - 3);
		}
		g.setColor(Color.black);
		FontMetrics fm = g.getFontMetrics();
		String[] lines = n.m_lbl.split("\n", -1);
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], n.x + (w - fm.stringWidth(lines[i])) / 2, n.y + 18 + 14 * i);
	}
}
