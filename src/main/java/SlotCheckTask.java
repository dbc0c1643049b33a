class SlotCheckTask extends Stage {
	// Constructor initializes game reference, stage number, player, and level
	SlotCheckTask(RoundGame game) {
		this.game = game;               // Assign game reference
		count = 20;                     // Stage number
		world = this.game.getPlayerOne();       // Assign player one
		level = 2;
		name = decodeString("");  // Encoded stage name
		paused = true;
		active = true;
	}
	
	// Checks whether the stage can advance, based on worker presence and ownership
	@Override
	boolean canAdvance() {
		boolean debug = Stage.debug;
		Inventory inventory = this.game.getWorker(); // Retrieve worker inventory
		
		if (!debug) {
			if (inventory == null) {    // Fail advancement if no worker exists
				return false;
			}
			inventory = this.game.getWorker();
		}
		
		// If the worker's owner matches the player, advancement is allowed
		return inventory.getOwner() == world;
	}
	
	@Override
	void onStart() {
		game.getWorker().add(world, 1);
	}
	
	// Displays the encoded stage messages
	@Override
	void onBegin() {
		game.showMessage(decodeString(""));
		game.showMessage("");               // Blank line
		game.showMessage(decodeString(""));
	}
	
	// Decodes an XOR-encoded string with a repeating five-key cycle
	private static String decodeString(String enc) {
		char[] chars = enc.toCharArray();         // Convert string to character array
		if (chars.length == 0) return "";
		int len = chars.length;                   // Cache length
		int i = 0;
		
		do {
			char item = chars[i];                 // Current character
			int key;                           // Key used for XOR decoding
			switch (i % 5) {                   // Choose key based on index mod 5
				case 0:
					key = 101;
					break;
				case 1:
					key = 40;
					break;
				case 2:
					key = 66;
					break;
				case 3:
					key = 21;
					break;
				default:
					key = 35;
					break;
			}
			
			chars[i] = (char) (item ^ key);  // Decode character using XOR
			i++;                              // Move to next index
		} while (i < len);
		
		return new String(chars);                 // Convert decoded char array back to string
	}
}
