import java.util.Vector;

/**
 * One node of a process or rationale: an activity, reference, dummy or bounding node, a question,
 * option or criteria, or a text item. Its place is the top-left corner of its box.
 */
public class CpeNode {
	public static final int ACTIVITY = 0, REFERENCE = 1, DUMMY = 2, BOUND = 3,
		QUESTION = 4, OPTION = 5, CRITERIA = 6, TEXT = 7;
	// The kind names, in the order of the numbers above; the process files use them.
	public static final String[] KINDS = {
		"activity", "reference", "dummy", "bound", "question", "option", "criteria", "text"};

	public String m_key;
	public String m_lbl;
	public int m_kind;
	// 0 Not Yet, 1 Complete, 2 Executing, 3 Possible, 4 Impossible.
	public int m_status = 0;
	public Vector variables = new Vector();
	// Key of the process that expands this node, or null.
	public String expansion = null;
	public int x, y;
	public boolean m_selected = false;

	public CpeNode(int kind, String key, String label, int x, int y) {
		m_kind = kind;
		m_key = key;
		m_lbl = label;
		this.x = x;
		this.y = y;
	}

	public void setStatus(int status) {
		m_status = status;
	}

	public int width() {
		int longest = 0;
		String[] lines = m_lbl.split("\n", -1);
		for (int i = 0; i < lines.length; i++)
			longest = Math.max(longest, lines[i].length());
		return Math.max(m_kind == TEXT ? 10 : 70, 7 * longest + 16);
	}

	public int height() {
		return 14 * m_lbl.split("\n", -1).length + 12;
	}

	public boolean contains(int px, int py) {
		return px >= x && px < x + width() && py >= y && py < y + height();
	}

	/**
	 * True for a point in the left half, which stands for the begin point of the node; the right
	 * half stands for its end point.
	 */
	public boolean beginHalf(int px) {
		return px < x + width() / 2;
	}
}
