/**
 * A before link (or, in a rationale, a plain, positive or negative link) from the begin or end
 * point of one node to the begin or end point of another.
 */
public class CpeEdge {
	public CpeNode m_from;
	public CpeNode m_to;
	// true: the begin point of that node; false: its end point.
	public boolean fromPosition;
	public boolean toPosition;
	// 0 plain, 1 positive, -1 negative.
	public int m_sign = 0;

	public CpeEdge(CpeNode from, boolean fromPosition, CpeNode to, boolean toPosition) {
		m_from = from;
		m_to = to;
		this.fromPosition = fromPosition;
		this.toPosition = toPosition;
	}
}
