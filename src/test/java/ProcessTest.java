import static java.awt.event.MouseEvent.*;
import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.*;
import java.awt.image.BufferedImage;
import javax.swing.*;
import org.junit.*;

// Jobs of a process canvas (shared/JOBS.md).
public class ProcessTest {
	static Cpe cpe;

	// The program in a shown frame, without the logon.
	@BeforeClass
	public static void start() {
		Cpe.frame = new JFrame();
		cpe = new Cpe();
		Cpe.frame.getContentPane().add(cpe);
		Cpe.frame.setSize(Cpe.WIDTH, Cpe.HEIGHT);
		Cpe.frame.setVisible(true);
	}

	@AfterClass
	public static void end() {
		Cpe.frame.dispose();
	}

	// A new process, its tab shown.
	static CpeProcessPanel newPanel() {
		cpe.newProcess();
		cpe.tabbedPane.setSelectedIndex(cpe.tabbedPane.getTabCount() - 1);
		Cpe.frame.validate();
		return (CpeProcessPanel) cpe.processPanelList.lastElement();
	}

	// An activity at 20,20 and its expansion.
	static CpeProcess expansion(CpeProcessPanel c) {
		tool(c, "newactivity");
		popup(c, 30, 30, "addexp");
		return c.process.processOf(c.process.findNode("N3").expansion);
	}

	static void mouse(JComponent c, int id, int x, int y, int mods, int button) {
		c.dispatchEvent(new MouseEvent(c, id, 0, mods, x, y, 1, false, button));
	}

	// Left press, drag, release.
	static void drag(JComponent c, int x, int y, int x2, int y2, int shift) {
		mouse(c, MOUSE_PRESSED, x, y, BUTTON1_DOWN_MASK | shift, BUTTON1);
		mouse(c, MOUSE_DRAGGED, x2, y2, BUTTON1_DOWN_MASK, BUTTON1);
		mouse(c, MOUSE_RELEASED, x2, y2, shift, BUTTON1);
	}

	static void click(JComponent c, int x, int y) {
		drag(c, x, y, x, y, 0);
	}

	// A press in the begin (left) or end half of n.
	static void press(JComponent c, CpeNode n, boolean begin) {
		click(c, n.x + (begin ? 5 : n.width() - 5), n.y + 5);
	}

	// Right press, then popup item cmd. The press and the read of the popup it shows are one task
	// on the event thread, so nothing there closes or changes the popup in between.
	static void popup(JComponent c, int x, int y, String cmd) {
		AbstractButton[] b = {null};
		try {
			SwingUtilities.invokeAndWait(() -> {
				mouse(c, MOUSE_PRESSED, x, y, BUTTON3_DOWN_MASK, BUTTON3);
				MenuSelectionManager m = MenuSelectionManager.defaultManager();
				b[0] = find((Container) m.getSelectedPath()[0], cmd);
				m.clearSelectedPath();
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		b[0].doClick(0);
	}

	// The toolbar button cmd of the frame holding c.
	static void tool(JComponent c, String cmd) {
		find((Container) SwingUtilities.getAncestorOfClass(JInternalFrame.class, c), cmd).doClick(0);
	}

	static AbstractButton find(Container c, String cmd) {
		for (Component k : c.getComponents()) {
			AbstractButton b = k instanceof AbstractButton && cmd.equals(((AbstractButton) k).getActionCommand())
				? (AbstractButton) k : k instanceof Container ? find((Container) k, cmd) : null;
			if (b != null) return b;
		}
		return null;
	}

	// A toolbar link between two presses.
	static void link(JComponent c, String kind, int x, int y, int x2, int y2) {
		tool(c, kind);
		click(c, x, y);
		click(c, x2, y2);
	}

	// The AWT 1.0 event of the OK button.
	static Event ok(Button b) {
		return new Event(b, Event.ACTION_EVENT, "OK");
	}

	// Non-bounding nodes: key kind x,y.
	static String nodes(CpeProcess p) {
		String s = "";
		for (Object o : p.m_nodes) {
			CpeNode n = (CpeNode) o;
			if (n.m_kind != CpeNode.BOUND) s += n.m_key + " " + n.m_kind + " " + n.x + "," + n.y + " ";
		}
		return s;
	}

	// Each link: kind, ends' keys and b(egin) or e(nd).
	static String edges(CpeProcess p) {
		String s = "";
		for (Object o : p.m_edges) {
			CpeEdge e = (CpeEdge) o;
			s += CpeProcess.linkKind(e) + " " + e.m_from.m_key + (e.fromPosition ? "b " : "e ")
				+ e.m_to.m_key + (e.toPosition ? "b, " : "e, ");
		}
		return s;
	}

	// J4
	@Test
	public void newProcess() {
		var c = newPanel();
		int i = cpe.tabbedPane.indexOfTab("P" + cpe.processCount + "_1");
		assertSame(c.mainPanel.getParent(), cpe.tabbedPane.getComponentAt(i));
		assertSame(c.mainPanel.lc, c.frame.getParent());
		var p = c.process;
		assertEquals("0 N1e N2b, ", edges(p));
		assertEquals("StartFinish", p.boundingNode(0).m_lbl + p.boundingNode(1).m_lbl);
		p.setStartFinishFlag(false);
		assertEquals("BeginEnd", p.boundingNode(0).m_lbl + p.boundingNode(1).m_lbl);
	}

	// J18
	@Test
	public void nodes() {
		var c = newPanel();
		var p = c.process;
		popup(c, 300, 150, "newact");
		tool(c, "newref");
		drag(c, 25, 25, 125, 225, 0);
		tool(c, "newdummy");
		assertEquals("N3 0 300,150 N4 1 120,220 N5 2 20,20 ", nodes(p));
		link(c, "newbefore", 350, 160, 130, 230);
		link(c, "newbefore", 130, 230, 30, 30);
		popup(c, 310, 160, "delnode");
		assertEquals("0 N1e N2b, 0 N4b N5b, ", edges(p));
		click(c, 130, 230);
		drag(c, 30, 30, 30, 30, SHIFT_DOWN_MASK);
		var s = p.boundingNode(0);
		drag(c, s.x + 5, s.y + 5, s.x + 5, s.y + 5, SHIFT_DOWN_MASK);
		popup(c, 500, 400, "delsel");
		assertEquals("2 0 N1e N2b, ", p.m_nodes.size() + " " + nodes(p) + edges(p));
	}

	// J19: ends by the half pressed.
	@Test
	public void links() {
		var c = newPanel();
		tool(c, "newactivity");
		popup(c, 300, 150, "newact");
		link(c, "newbefore", 30, 30, 380, 160);
		link(c, "newequal", 100, 30, 310, 160);
		popup(c, 380, 160, "addlink");
		click(c, 100, 30);
		assertEquals("0 N1e N2b, 0 N3b N4e, 1 N3e N4b, 0 N4e N3e, ", edges(c.process));
	}

	// J20
	@Test
	public void text() {
		var c = newPanel();
		popup(c, 300, 200, "addtext");
		var d = c.textDlg;
		d.txtName.setText("a note");
		d.action(ok(d.btnOK), "OK");
		var t = (CpeNode) c.process.m_text.lastElement();
		assertEquals("a note 300,200", t.m_lbl + " " + t.x + "," + t.y);
	}

	// J21: new keys, inner links only.
	@Test
	public void copyPasteAlign() {
		var a = newPanel();
		tool(a, "newactivity");
		popup(a, 300, 150, "newdummy");
		popup(a, 300, 250, "newact");
		link(a, "newbefore", 100, 30, 310, 160);
		link(a, "newbefore", 380, 260, 310, 160);
		click(a, 30, 30);
		drag(a, 310, 160, 310, 160, SHIFT_DOWN_MASK);
		tool(a, "copy");
		var b = newPanel();
		var p = b.process;
		tool(b, "newactivity");
		tool(b, "paste");
		assertEquals("N3 0 20,20 N4 0 40,40 N5 2 320,170 ", nodes(p));
		assertEquals("0 N1e N2b, 0 N4e N5b, ", edges(p));
		CpeNode n = p.findNode("N4"), m = p.findNode("N5");
		tool(b, "aligntop");
		assertEquals(40, m.y);
		tool(b, "alignleft");
		assertEquals(40, m.x);
		tool(b, "aligncenter");
		assertEquals(2 * n.x + n.width(), 2 * m.x + m.width());
	}

	// J22
	@Test
	public void properties() {
		var c = newPanel();
		var p = c.process;
		tool(c, "newactivity");
		click(c, 30, 30);
		tool(c, "properties");
		var n = (CpeNodePropertyDialog) p.m_sheet;
		n.txtName.setText("Dig");
		n.m_status.select(2);
		n.varInput.setText("depth");
		find(n.getContentPane(), "Add").doClick(0);
		// Enter in the variable field neither commits nor closes; a later right press elsewhere
		// does not change the node edited.
		n.varInput.dispatchEvent(new ActionEvent(n.varInput, ActionEvent.ACTION_PERFORMED, ""));
		assertSame(n, p.m_sheet);
		popup(c, 300, 200, "newdummy");
		n.action(ok(n.btnOK), "OK");
		var x = p.findNode("N3");
		assertEquals("Dig 2 [depth]", x.m_lbl + " " + x.m_status + " " + x.variables);
		click(c, 500, 400);
		tool(c, "properties");
		var d = (CpeProcPropertyDialog) p.m_sheet;
		d.txtName.setText("House");
		d.expands.setText("P9_1");
		d.action(ok(d.btnOK), "OK");
		assertEquals("House P9_1", c.frame.getTitle() + " " + p.expands);
		assertSame(c.mainPanel.getParent(), cpe.tabbedPane.getComponentAt(cpe.tabbedPane.indexOfTab("House")));
		cpe.closeProcess("House");
		assertEquals(-1, cpe.tabbedPane.indexOfTab("House"));
		assertFalse(cpe.processPanelList.contains(c));
	}

	// J23: frames step 20 px.
	@Test
	public void expansions() {
		var c = newPanel();
		var lc = c.mainPanel.lc;
		var child = expansion(c);
		var f = child.frame();
		assertEquals(c.process.key, child.expands);
		assertEquals(new Point(20, 20), f.getLocation());
		tool(child.panel, "up");
		assertEquals(0, lc.getIndexOf(c.frame));
		click(c, 30, 30);
		tool(c, "expand");
		assertEquals(0, lc.getIndexOf(f));
		popup(c, 30, 30, "delexp");
		assertNull(c.process.findNode("N3").expansion);
		assertEquals(-1, lc.getIndexOf(f));
	}

	// J24: frames made after a rationale are still found.
	@Test
	public void rationale() {
		var c = newPanel();
		popup(c, 500, 400, "pration");
		var child = expansion(c);
		popup(c, 30, 30, "nration");
		int k = 0;
		for (Object o : c.mainPanel.processPanels) if (o instanceof CpeRationPanel) k++;
		assertEquals(2, k);
		tool(child.panel, "up");
		popup(c, 30, 30, "showexp");
		assertEquals(0, c.mainPanel.lc.getIndexOf(child.frame()));
	}

	// J12: a line per node or link added or removed.
	@Test
	public void debugLines() {
		var c = newPanel();
		cpe.messageArea.setText("");
		cpe.setDebug(true);
		tool(c, "newactivity");
		tool(c, "newbefore");
		click(c, 100, 30);
		press(c, c.process.boundingNode(1), true);
		popup(c, 30, 30, "delnode");
		cpe.setDebug(false);
		tool(c, "newactivity");
		var lines = cpe.messageArea.getText().split("\n");
		assertEquals(4, lines.length);
		for (String s : lines) assertTrue(s, s.contains("N3"));
	}

	// J13: the key is drawn above the node.
	@Test
	public void nodeKeys() {
		var c = newPanel();
		int off = ink(c);
		cpe.showNodeKeys(true);
		int on = ink(c);
		cpe.showNodeKeys(false);
		assertTrue(on > off);
	}

	// Opacity painted (print: no stale buffer).
	static int ink(JComponent c) {
		BufferedImage img = new BufferedImage(800, 800, BufferedImage.TYPE_INT_ARGB);
		c.print(img.getGraphics());
		int n = 0;
		for (int x : img.getRGB(0, 0, 800, 800, null, 0, 800)) n += x >>> 24;
		return n;
	}

	// J15: equal links do not order; a cycle is left out.
	@Test
	public void linear() {
		var p = newPanel().process;
		CpeNode[] n = new CpeNode[4];
		for (int i = 0; i < 4; i++) n[i] = p.addNode(CpeNode.ACTIVITY, null, "" + "ABXY".charAt(i), 0, 0);
		p.addEdge(n[1], false, n[0], true, CpeProcess.BEFORE);
		p.addEdge(n[0], false, n[1], true, CpeProcess.EQUAL);
		p.addEdge(n[2], false, n[3], true, CpeProcess.BEFORE);
		p.addEdge(n[3], false, n[2], true, CpeProcess.BEFORE);
		assertEquals("Start\nFinish\nB\nA\n", p.getLinear());
	}

	// Rule: no link to a deleted node, even one pending.
	@Test
	public void noLinkToDeletedNode() {
		var c = newPanel();
		tool(c, "newactivity");
		tool(c, "newbefore");
		click(c, 30, 30);
		popup(c, 30, 30, "delnode");
		press(c, c.process.boundingNode(1), true);
		assertEquals("0 N1e N2b, ", edges(c.process));
	}

	// Rule: a deleted expansion leaves no icon.
	@Test
	public void deleteIconifiedExpansion() throws Exception {
		var c = newPanel();
		expansion(c).frame().setIcon(true);
		popup(c, 30, 30, "delexp");
		assertEquals(1, c.mainPanel.lc.getComponentCount());
	}
}
