/*
 * Gives a Side its colours and a fixed layout. It accepts a move when the target cell, or any
 * neighbour indexed 1 through neighbourCount, belongs to this side. applyLayout always passes the
 * same constants to the square's setBounds.
 */
import java.awt.Color;

class Highlight extends Side {

	Highlight(RoundGame g) {
		super(g);
		label = decode("");
		caption = decode("");
		primaryColor = Color.red;
		secondaryColor = new Color(240, 80, 0);
	}

	@Override
	boolean isValidMove(Cell slot, Square source) {
		boolean result = false;
		if (slot.getSide() == this) {
			result = true;
		}
		if (!result) {
			for (int i = 1; i <= slot.neighbourCount(); i++) {
				if (slot.getNeighbour(i).getSide() == this) {
					result = true;
				}
			}
		}
		return result;
	}

	@Override
	void applyLayout(Square center) {
		int dx0, dy0, w0, h0, gap0;
		char dir0;
		dx0 = 3;
		dy0 = 3;
		w0 = 2;
		h0 = 2;
		gap0 = 3;
		dir0 = 'b';
		center.setBounds(dx0, dy0, w0, h0, gap0, 2, dir0);
	}

	// XOR-decodes an embedded string constant with a repeating five-value key.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 0) return "";
		int index = 0;
		do {
			cs[index] ^= index % 5 == 0 ? 67 : (index % 5 == 1 ? 36 : (index % 5 == 2 ? 108 : (index % 5 == 3 ? 93 : 87)));
			index++;
		} while (index < cs.length);
		return new String(cs);
	}
}
