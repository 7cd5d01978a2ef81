import static org.junit.Assert.*;

import org.junit.*;

// Rationale jobs J24, J25 (shared/JOBS.md), by the input helpers of ProcessTest.
public class RationaleTest {
	@BeforeClass
	public static void start() {
		ProcessTest.start();
	}

	@AfterClass
	public static void end() {
		ProcessTest.end();
	}

	// The rationale the popup of c opens with cmd at x,y.
	static CpeRationPanel open(CpeProcessPanel c, int x, int y, String cmd) {
		ProcessTest.popup(c, x, y, cmd);
		return (CpeRationPanel) c.mainPanel.processPanels.lastElement();
	}

	// J24: a node rationale; "up" brings the frame it was opened from to the front.
	@Test
	public void up() {
		var c = ProcessTest.newPanel();
		ProcessTest.tool(c, "newactivity");
		var r = open(c, 30, 30, "nration");
		assertEquals(c.process.key, r.process.expands);
		assertEquals(0, c.mainPanel.lc.getIndexOf(r.frame));
		ProcessTest.tool(r, "up");
		assertEquals(0, c.mainPanel.lc.getIndexOf(c.frame));
	}

	// J25: questions, options, criteria by popup and toolbar; plain, positive, negative links.
	@Test
	public void nodesAndLinks() {
		var r = open(ProcessTest.newPanel(), 500, 400, "pration");
		var p = r.process;
		ProcessTest.popup(r, 20, 200, "newquestion");
		ProcessTest.popup(r, 150, 200, "newact");
		ProcessTest.popup(r, 300, 200, "newdummy");
		for (String t : "newquestion newoption newcriteria".split(" ")) ProcessTest.tool(r, t);
		assertEquals("N3 4 20,200 N4 5 150,200 N5 6 300,200 N6 4 20,20 N7 5 20,20 N8 6 20,20 ",
			ProcessTest.nodes(p));
		ProcessTest.link(r, "newlink", 100, 210, 155, 210);
		ProcessTest.link(r, "newpositive", 215, 210, 305, 210);
		ProcessTest.link(r, "newnegative", 380, 210, 25, 210);
		assertEquals("0 N1e N2b, 0 N3e N4b, 2 N4e N5b, 3 N5e N3b, ", ProcessTest.edges(p));
		String s = "";
		for (Object e : p.m_edges) s += ((CpeEdge) e).m_sign + " ";
		assertEquals("0 0 1 -1 ", s);
	}

	// J25: text and node dialogs; the rationale dialog renames the frame and keeps Begin/End.
	@Test
	public void dialogs() {
		var r = open(ProcessTest.newPanel(), 500, 400, "pration");
		var p = r.process;
		ProcessTest.popup(r, 200, 150, "addtext");
		var t = r.textDlg;
		t.txtName.setText("why");
		t.action(ProcessTest.ok(t.btnOK), "OK");
		var x = (CpeNode) p.m_text.lastElement();
		assertEquals("why 200,150", x.m_lbl + " " + x.x + "," + x.y);
		ProcessTest.tool(r, "newquestion");
		ProcessTest.click(r, 30, 30);
		ProcessTest.tool(r, "properties");
		var n = (CpeRatNodePropertyDialog) p.m_sheet;
		n.txtName.setText("Cost?");
		n.m_status.select(3);
		ProcessTest.popup(r, 300, 150, "newdummy");
		n.action(ProcessTest.ok(n.btnOK), "OK");
		x = p.findNode("N3");
		assertEquals("Cost? 3", x.m_lbl + " " + x.m_status);
		p.setStartFinishFlag(false);
		ProcessTest.popup(r, 500, 400, "procprop");
		var d = (CpeRatProcPropertyDialog) p.m_sheet;
		d.txtName.setText("Why");
		// Enter in a list's field is no OK.
		d.reqInput.dispatchEvent(new java.awt.event.ActionEvent(d.reqInput, 1001, "a permit"));
		assertSame(d, p.m_sheet);
		d.action(ProcessTest.ok(d.btnOK), "OK");
		assertEquals("Why", r.frame.getTitle());
		assertEquals("BeginEnd", p.boundingNode(0).m_lbl + p.boundingNode(1).m_lbl);
	}
}
