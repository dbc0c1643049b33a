/**
 * Holds a text and an integer index tied to a RoundGame, returned unchanged by getters.
 */
class Label2 {
	RoundGame game;
	String text;
	int index;

	Label2(RoundGame g, String t, int i) {
		game = g;
		text = t;
		index = i;
	}

	String getText() {
		return text;
	}

	int getIndex() {
		return index;
	}
}
