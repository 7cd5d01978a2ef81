/*
 * Runs Check Process against a socket peer that the test starts, and records every line the
 * program sends to it. With one activity linked equal to Finish, the test expects the add
 * commands, the check and bye in that order, and the peer's finding in the message area. After the
 * process is closed, the same command reports that there are no processes.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Tools > Assistant > Check Process, against a CPA peer written here.
 */
public class CheckTest {
	@Test
	public void checkProcessTalksToTheCpaAndNeedsAnOpenProcess() throws Exception {
		Cpe cpe = Ui.start();
		SwingUtilities.invokeAndWait(() -> {
			cpe.newProcess();
			CpeProcess p = ((CpeProcessPanel) cpe.processPanelList.elementAt(0)).process;
			// The assertion below expects this label sent as dig__deep_, with its space and
			// parentheses turned into underscores.
			CpeNode dig = p.addNode(CpeNode.ACTIVITY, null, "Dig (deep)", 100, 100);
			p.addEdge(dig, true, p.boundingNode(1), false, CpeProcess.EQUAL);
		});
		// The peer answers each add with a line and "end", and the check with its finding.
		ServerSocket server = new ServerSocket(0);
		// Filled by the peer thread and read only after join.
		Vector lines = new Vector();
		Thread peer = new Thread(() -> {
			try (Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				PrintStream out = new PrintStream(s.getOutputStream(), true);
				// The loop stops at bye. or at end of stream, so bye. is added after it.
				for (String line; (line = in.readLine()) != null && !line.equals("bye.");) {
					lines.addElement(line);
					out.println(line.equals("check_process.") ? "consistent: 3 nodes\nend" : "ok\nend");
				}
				lines.addElement("bye.");
			} catch (Exception e) {
				lines.addElement(e.toString());
			}
		});
		peer.start();
		cpe.cpaURL = "127.0.0.1";
		cpe.cpaPort = server.getLocalPort();
		Ui.choose(cpe, "Check Process");
		Ui.press("CPA Setup", "OK");
		peer.join(10000);
		server.close();
		assertEquals("[add_node(start)., add_node(finish)., add_node(dig__deep_)., "
			+ "add_before(end_point(start),begin_point(finish))., "
			+ "add_equal(begin_point(dig__deep_),end_point(finish))., check_process., bye.]",
			lines.toString());
		// This empty task runs after the queued message update, so the text below is read once it
		// is set.
		SwingUtilities.invokeAndWait(() -> {});
		assertEquals("consistent: 3 nodes\n", cpe.cpaMessageArea.getText());

		Ui.choose(cpe, "Close Process...");
		Ui.press("Close Process...", "OK");
		Ui.choose(cpe, "Check Process");
		assertEquals("There are no processes.", Ui.press("CDE Message", "OK"));
	}
}
