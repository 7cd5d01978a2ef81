/**
 * An equal link: both points it joins happen at the same time.
 */
public class CpeEqEdge extends CpeEdge {
	public CpeEqEdge(CpeNode from, boolean fromPosition, CpeNode to, boolean toPosition) {
		super(from, fromPosition, to, toPosition);
	}
}
