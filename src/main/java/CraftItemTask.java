class CraftItemTask extends Stage {
	// Constructor to initialize stage properties and game reference
	CraftItemTask(RoundGame game) {
		this.game = game;           // Store reference to main game
		count = 21;                 // Stage number
		world = this.game.getPlayerOne(); // Assign player one to this stage
		level = 4;
		name = decodeString("");
		ready = true;
	}
	
	// Checks if conditions are met to complete this stage
	@Override
	boolean canAdvance() {
		boolean debug = Stage.debug;
		
		// Find the target square
		Square s = this.game.findTile(decodeString(""), decodeString(""));
		
		Square square = s;
		if (!debug) {
			if (square == null) { // The target square is missing
				return false;
			}
			square = s;
		}
		
		// Check if the square's piece is occupied
		int state = square.getPiece().isOccupied() ? 1 : 0;
		if (!debug) {
			if (state == 0) {
				return false;
			}
			state = s.isMarked() ? 1 : 0;
		}
		
		if (!debug) {
			if (state == 0) {
				return false;
			}
			state = this.game.getTurnCount(); // Get current turn count
		}
		
		// Turn count must exceed the rule index
		if (!debug) {
			if (state <= this.game.indexOfRule(decodeString(""))) {
				return false;
			}
			
			state = this.game.getHandPanel().check(false) ? 1 : 0;
		}
		
		if (debug) {
			return state != 0;
		} else {
			if (state == 0) {
				return false;
			}
			return true;
		}
	}
	
	// Places the square on its piece and updates the hand panel
	@Override
	void onStart() {
		game.printTranscript();
		
		// Find the board square
		Square square = game.findTile(decodeString(""), decodeString(""));
		
		Cell cell = square.getPiece();
		
		cell.setSquare(square); // Attach the square to its piece
		
		cell.add(new OptionFirst(this.game.getHandPanel(), decodeString("")));
		
		// Add the square to the player's view
		world.getView().add(square);
		
		// Show a message describing the placed square
		game.showMessage(
				decodeString("") + square.getDescription() + decodeString("") + cell.getName() + decodeString(""));
		
		game.getHandPanel().update(true);
	}
	
	// Displays the encoded stage messages
	@Override
	void onBegin() {
		game.showMessage(decodeString(""));
		game.showMessage("");               // Empty message for spacing
		game.showMessage(decodeString(""));
		game.showMessage(decodeString(""));
	}
	
	/**
	 * Decodes an XOR-encoded string using a repeating key cycle.
	 */
	private static String decodeString(String enc) {
		char[] chars = enc.toCharArray();
		if (chars.length == 0) return "";
		int len = chars.length;
		int i = 0;
		final int CYCLE_LEN = 5; // XOR cycle based on index mod 5
		
		do {
			char ec = chars[i];
			int key;
			
			// Determine key value based on index mod CYCLE_LEN
			switch (i % CYCLE_LEN) {
				case 0:
					key = (int) 0x24;
					break;
				case 1:
					key = (int) 0x34;
					break;
				case 2:
					key = (int) 0x46;
					break;
				case 3:
					key = (int) 0x3A;
					break;
				default:
					key = (int) 0x07;
					break;
			}
			
			// XOR each character with the key to decode
			chars[i] = (char) (ec ^ key);
			i++;
		} while (i < len);
		
		return new String(chars);
	}
}
