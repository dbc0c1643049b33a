/**
 * CloseWindowTask
 * A stage that advances once the round is no longer early and the table
 * holds no matching entries for player one.
 */
class CloseWindowTask extends Stage {
	CloseWindowTask(RoundGame game) {
		// Initialize the stage with its associated game instance
		this.game = game;
		
		// Assign the stage number and reference to Player One
		this.count = 25;
		this.world = this.game.getPlayerOne();
		
		this.level = 5;
		
		// Decode the stage name
		this.name = decodeString("");
		
		this.locked = true;
		
		this.hidden = true;
	}
	
	@Override
	boolean canAdvance() {
		boolean debug = Stage.debug;
		int w;
		
		// An early round prevents advancing
		w = this.game.isEarlyRound() ? 1 : 0;
		if (!debug) {
			if (w != 0) return false;
			
			// Count the matching table entries for player one
			w = this.game.getTable()
					.countMatching(this.game.getPlayerOne(),
							decodeString(""));
		}
		
		return debug ? (w != 0) : (w == 0);
	}
	
	@Override
	void onStart() {
		game.printTranscript();
		game.getPlayerTwo().close();
	}
	
	@Override
	void onBegin() {
		game.showMessage(decodeString(""));
		game.showMessage("");
		game.showMessage(decodeString(""));
		game.showMessage(decodeString(""));
	}
	
	private static String decodeString(String encoded) {
		// Convert the encoded string to a character array for manipulation
		char[] chars = encoded.toCharArray();
		if (chars.length == 0) return "";
		
		// Length of the character array
		int len = chars.length;
		
		// Key for the current index
		int d;
		
		int i = 0;
		
		do {
			// Retrieve the character at the current index
			char c = chars[i];
			
			// Set key depending on the current index modulo 5
			switch (i % 5) {
				case 0:
					d = (int) 0x61;
					break;
				case 1:
					d = (int) 0x6B;
					break;
				case 2:
					d = (int) 0x59;
					break;
				case 3:
					d = (int) 0x3C;
					break;
				default:
					d = (int) 0x6D;
					break;
			}
			
			// Decode character using XOR with the selected key and store the result
			chars[i] = (char) (c ^ d);
			
			// Increment character index
			i++;
		} while (i < len);
		
		// Construct and return the decoded string
		return new String(chars);
	}
}
