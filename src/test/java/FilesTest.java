/*
 * Checks that a process saved by FtpModule reads back unchanged, both through a temp file and
 * through a fake FTP server. It also checks that the file dialog's chooser sets a local name and
 * reports a failed save, that a plan import gives the expected order and links, and that a parse
 * error leaves the process as it was. describe turns a process and its expansions into text, so
 * two processes can be compared as strings.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/**
 * Open, save and import through FtpModule, locally and over FTP.
 */
public class FilesTest {
	static Cpe cpe;

	@BeforeClass
	public static void setUp() {
		// One frame and one Cpe serve every test; each test adds its own process through newPanel.
		Cpe.frame = new JFrame();
		cpe = new Cpe();
		Cpe.frame.getContentPane().add(cpe);
	}

	// A new process, and its panel.
	static CpeProcessPanel newPanel() {
		cpe.newProcess();
		// The test treats the last panel in the list as the one newProcess just made.
		return (CpeProcessPanel) cpe.processPanelList.lastElement();
	}

	// A process with an expansion, an equal link, text and a list entry.
	static CpeProcessPanel sample() {
		CpeProcessPanel panel = newPanel();
		CpeProcess p = panel.process;
		// The quotes here, the newline in the node label and the backslash in the text cover all
		// three escapes that quote applies when saving.
		p.setLabel("House \"A\"");
		p.requirements.addElement("a permit");
		CpeNode dig = p.addNode(CpeNode.ACTIVITY, null, "Dig\nfoundations", 120, 40);
		dig.setStatus(2);
		dig.variables.addElement("depth");
		// These two links give both link kinds and both begin and end positions.
		p.addEdge(p.boundingNode(0), false, dig, true, CpeProcess.BEFORE);
		p.addEdge(dig, true, p.boundingNode(1), false, CpeProcess.EQUAL);
		p.addText("a \\ note", 30, 160);
		p.addExpansion(dig);
		CpeProcess child = p.processOf(dig.expansion);
		// The child writes begin instead of start, so reading it back must restore the flag inside
		// a nested process.
		child.setStartFinishFlag(false);
		child.addNode(CpeNode.DUMMY, null, null, 100, 100);
		return panel;
	}

	// All a process holds, its expansions included, as text.
	static String describe(CpeProcess p) {
		// Of the six lists, only requirements is compared.
		String s = p.label + " " + p.startFinishFlag + " " + p.requirements + "\n";
		for (Enumeration e = p.m_nodes.elements(); e.hasMoreElements();) {
			CpeNode n = (CpeNode) e.nextElement();
			s += n.m_kind + " " + n.m_key + " " + n.m_lbl + " " + n.x + " " + n.y + " " + n.m_status
				+ " " + n.variables + "\n";
			// Recursing into expansions compares nested processes as well.
			if (n.expansion != null) s += "{" + describe(p.processOf(n.expansion)) + "}\n";
		}
		for (Enumeration e = p.m_edges.elements(); e.hasMoreElements();) {
			CpeEdge g = (CpeEdge) e.nextElement();
			s += CpeProcess.linkKind(g) + " " + g.m_from.m_key + g.fromPosition + g.m_to.m_key + g.toPosition + "\n";
		}
		for (Enumeration e = p.m_text.elements(); e.hasMoreElements();) {
			CpeNode n = (CpeNode) e.nextElement();
			s += n.m_lbl + " " + n.x + " " + n.y + "\n";
		}
		return s;
	}

	static void same(CpeProcessPanel a, CpeProcessPanel b) {
		assertEquals(describe(a.process), describe(b.process));
		// The reopened process must also update the last tab title and the child frame title. N3
		// is the first node added after Start and Finish.
		assertEquals(a.process.label, cpe.tabbedPane.getTitleAt(cpe.tabbedPane.getTabCount() - 1));
		String k = a.process.findNode("N3").expansion;
		CpeProcess child = b.process.processOf(b.process.findNode("N3").expansion);
		assertEquals(a.process.processOf(k).label, child.frame().getTitle());
	}

	@Test
	public void localRoundTrip() throws Exception {
		CpeProcessPanel a = sample();
		File f = File.createTempFile("cpe", ".txt");
		f.deleteOnExit();
		FileOutputStream out = new FileOutputStream(f);
		// sendFileLocal flushes but does not close, so the caller closes the stream.
		new FtpModule(a).sendFileLocal('S', f.getPath(), out);
		out.close();
		CpeProcessPanel b = newPanel();
		FileInputStream in = new FileInputStream(f);
		// 'O' parses a process file; any other type imports a plan.
		new FtpModule(b).getFileLocal('O', f.getPath(), in);
		in.close();
		same(a, b);
	}

	@Test
	public void ftpRoundTrip() throws Exception {
		FakeFtpServer server = new FakeFtpServer();
		// Port 0 lets the server pick a free port, which is read back after start into
		// FtpModule.port.
		server.setServerControlPort(0);
		UnixFakeFileSystem fs = new UnixFakeFileSystem();
		fs.add(new DirectoryEntry("/home/cpe/cpedata"));
		server.setFileSystem(fs);
		server.addUserAccount(new UserAccount("cpe", "secret", "/home/cpe"));
		server.start();
		try {
			FtpModule.port = server.getServerControlPort();
			CpeProcessPanel a = sample(), b = newPanel();
			FtpModule m = new FtpModule(a);
			assertTrue(m.connect("localhost"));
			// A failed login returns false and leaves the connection open for the right password.
			assertFalse(m.login("cpe", "wrong"));
			assertTrue(m.login("cpe", "secret"));
			// The process is stored in ASCII mode and read in binary mode, and the comparison
			// shows the text survives both.
			m.sendFile('S', true, "cpedata/house");
			m.disconnect();
			// The path is relative to the account's home directory.
			assertTrue(fs.exists("/home/cpe/cpedata/house"));
			m = new FtpModule(b);
			assertTrue(m.connect("localhost") && m.login("cpe", "secret"));
			m.getFile('O', "cpedata/house");
			m.disconnect();
			same(a, b);
		} finally {
			server.stop();
		}
	}

	// The chooser sets the name and Local; a local file that cannot be written is told.
	@Test
	public void dialogChoosesLocalAndTellsAFailedSave() throws Exception {
		sample();
		SwingUtilities.invokeAndWait(() -> cpe.saveAsProcess());
		CpeFileFTPDialog d = cpe.ftpDlg;
		// FTP is selected first, so the check below proves that choosing a file switches the
		// dialog to Local.
		d.m_ftp.setSelected(true);
		// The click runs later on the event thread, because the chooser it opens blocks that call
		// until it is closed.
		SwingUtilities.invokeLater(() -> ((AbstractButton) Ui.find(d, AbstractButton.class, "...")).doClick());
		JFileChooser fc = (JFileChooser) Ui.find(Ui.showing("Select File..."), JFileChooser.class, null);
		// The folder does not exist, so opening the file for writing fails.
		File f = new File(System.getProperty("java.io.tmpdir"), "no-such-folder/house");
		SwingUtilities.invokeAndWait(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(d.m_local.isSelected());
		assertEquals(f.getPath(), d.m_fileName.getText());
		SwingUtilities.invokeLater(() -> d.btnOK.doClick());
		assertEquals("Unable to save " + f.getPath() + "!", Ui.press("CPE Message", "OK"));
	}

	@Test
	public void importPlan() throws Exception {
		String plan = "nodes 1 start,\n 2 finish,\n 3 action {dig foundations},\n"
			+ " 4 action {build walls},\n 5 dummy;\norderings 1 ---> 3, 3 ---> 4, 4 ---> 5, 5 ---> 2;\n";
		// twice, so that the second import shows the shared stream starts again
		for (int i = 0; i < 2; i++) {
			CpeProcess p = newPanel().process;
			// 'I' reads the text as a plan.
			new FtpModule(p.panel).getFileLocal('I', "plan", new ByteArrayInputStream(plan.getBytes()));
			// Dummy nodes take the label Dummy followed by their number.
			assertEquals("Start\ndig foundations\nbuild walls\nDummy 5\nFinish\n", p.getLinear());
			String[] keys = {"N1", "N3", "N4", "N5", "N2"};
			// Each of the four orderings must give a BEFORE link from the end of one node to the
			// begin of the next.
			for (int k = 0; k < 4; k++) {
				boolean found = false;
				for (Enumeration e = p.m_edges.elements(); e.hasMoreElements();) {
					CpeEdge g = (CpeEdge) e.nextElement();
					found |= g.m_from.m_key.equals(keys[k]) && !g.fromPosition
						&& g.m_to.m_key.equals(keys[k + 1]) && g.toPosition
						&& CpeProcess.linkKind(g) == CpeProcess.BEFORE;
				}
				assertTrue(keys[k] + " ---> " + keys[k + 1], found);
			}
		}
	}

	@Test
	public void parseError() {
		CpeProcess p = newPanel().process;
		// The whole file is parsed once before the process is cleared, so a bad file should leave
		// this text unchanged.
		String before = describe(p);
		new FtpModule(p.panel).getFileLocal('O', "bad.txt",
			new ByteArrayInputStream("process \"X\" start { node".getBytes()));
		String text = cpe.messageArea.getText();
		// The message names the file and the line where parsing failed.
		assertTrue(text, text.contains("bad.txt") && text.contains("line 1"));
		assertEquals(before, describe(p));
	}
}
