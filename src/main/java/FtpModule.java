import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Opens, saves and imports the process of one panel, over FTP or through streams the caller
 * opened. Open ('O') reads a process file with the cpl parser; import reads a plan with the opo
 * parser. Save writes the process in the form cpl reads.
 */
public class FtpModule {
	// The FTP control port; a test may point it at its own server.
	static int port = 21;

	protected CpeProcessPanel panel;
	protected FTPClient ftp = new FTPClient();
	protected boolean loggedIn = false;

	public FtpModule(CpeProcessPanel panel) {
		this.panel = panel;
	}

	public boolean connect(String host) {
		try {
			ftp.connect(host, port);
			if (FTPReply.isPositiveCompletion(ftp.getReplyCode())) return true;
			ftp.disconnect();
		} catch (IOException e) {}
		return false;
	}

	public boolean login(String user, String password) {
		try {
			loggedIn = ftp.login(user, password);
			if (loggedIn) ftp.enterLocalPassiveMode();
		} catch (IOException e) {}
		return loggedIn;
	}

	// Logs out first if logged in.
	public void disconnect() {
		try {
			if (loggedIn) ftp.logout();
		} catch (IOException e) {}
		try {
			if (ftp.isConnected()) ftp.disconnect();
		} catch (IOException e) {}
		loggedIn = false;
	}

	public void getFile(char type, String path) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			if (ftp.retrieveFile(path, b)) {
				getFileLocal(type, path, new ByteArrayInputStream(b.toByteArray()));
				return;
			}
		} catch (IOException e) {}
		message("Unable to get " + path);
	}

	/**
	 * A process file is checked whole before the process is cleared and read, so a bad file
	 * leaves the process as it was.
	 */
	public void getFileLocal(char type, String name, InputStream in) {
		Cpe cpe = Cpe.sharedInstance();
		CpeProcess p = panel.process;
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
			if (type == 'O') {
				parse(b).file(null);
				parse(b).file(p);
				message("Opened process " + p.label + " from " + name);
			} else {
				parse(b);
				cpe.opoParse.reset();
				cpe.opoParse.plan(p);
				message("Imported " + name + " into process " + p.label);
			}
		} catch (Exception e) {
			message("Error in " + name + ": " + e.getMessage());
		} catch (TokenMgrError e) {
			message("Error in " + name + ": " + e.getMessage());
		}
		panel.repaint();
	}

	// Both parsers read the stream of cpl, so this gives them the new input.
	private cpl parse(ByteArrayOutputStream b) {
		cpl c = Cpe.sharedInstance().cplParse;
		c.ReInit(new ByteArrayInputStream(b.toByteArray()), "UTF-8");
		return c;
	}

	public void sendFile(char type, boolean ascii, String path) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try {
			write(panel.process, b);
			ftp.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE);
			if (ftp.storeFile(path, new ByteArrayInputStream(b.toByteArray()))) {
				message("Saved process " + panel.process.label + " to " + path);
				return;
			}
		} catch (IOException e) {}
		message("Unable to save " + path);
	}

	public void sendFileLocal(char type, String name, OutputStream out) {
		try {
			write(panel.process, out);
			message("Saved process " + panel.process.label + " to " + name);
		} catch (IOException e) {
			message("Unable to save " + name + ": " + e.getMessage());
		}
	}

	private void write(CpeProcess p, OutputStream out) throws IOException {
		StringBuffer b = new StringBuffer();
		write(p, b, "");
		out.write(b.toString().getBytes("UTF-8"));
		out.flush();
	}

	/**
	 * One process: label, flag, the six lists, nodes (each followed by its expansion), links
	 * and text items.
	 */
	private void write(CpeProcess p, StringBuffer b, String indent) {
		String in = indent + "\t";
		b.append(indent + "process " + quote(p.label) + (p.startFinishFlag ? " start {\n" : " begin {\n"));
		list(b, in + "requirements", p.requirements);
		list(b, in + "preferences", p.preferences);
		list(b, in + "variables", p.variables);
		list(b, in + "preconditions", p.preconditions);
		list(b, in + "effects", p.effects);
		list(b, in + "resources", p.resources);
		Enumeration e = p.m_nodes.elements();
		while (e.hasMoreElements()) {
			CpeNode n = (CpeNode) e.nextElement();
			list(b, in + "node " + CpeNode.KINDS[n.m_kind] + " " + n.m_key + " " + quote(n.m_lbl)
				+ " " + n.x + " " + n.y + " " + n.m_status, n.variables);
			CpeProcess child = n.expansion == null ? null : p.processOf(n.expansion);
			if (child != null) write(child, b, in + "\t");
		}
		e = p.m_edges.elements();
		while (e.hasMoreElements()) {
			CpeEdge edge = (CpeEdge) e.nextElement();
			b.append(in + "link " + (CpeProcess.linkKind(edge) == CpeProcess.EQUAL ? "equal " : "before ")
				+ edge.m_from.m_key + (edge.fromPosition ? " begin " : " end ")
				+ edge.m_to.m_key + (edge.toPosition ? " begin\n" : " end\n"));
		}
		e = p.m_text.elements();
		while (e.hasMoreElements()) {
			CpeNode n = (CpeNode) e.nextElement();
			b.append(in + "text " + quote(n.m_lbl) + " " + n.x + " " + n.y + "\n");
		}
		b.append(indent + "}\n");
	}

	// The head, then each entry quoted, on one line.
	private void list(StringBuffer b, String head, Vector v) {
		b.append(head);
		for (int i = 0; i < v.size(); i++) b.append(" " + quote(String.valueOf(v.elementAt(i))));
		b.append("\n");
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	private void message(String s) {
		Cpe.sharedInstance().displayMessage(s);
	}
}
