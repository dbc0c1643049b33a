/**
 * A stage that advances once the named slot belongs to the player.
 */
class KeyPressTask extends Stage {
	
	/**
	 * Constructor initializes the stage with necessary attributes.
	 * @param game Reference to the current game instance.
	 */
	KeyPressTask(RoundGame game) {
		this.game = game;              // Store game reference
		this.count = 23;               // Stage number
		this.world = this.game.getPlayerOne(); // Assign current player
		this.level = 4;
		this.name = decodeString("");
		this.ready = true;
	}
	
	/**
	 * Determines whether the stage can advance.
	 * @return true if the named slot is owned by this stage's player.
	 */
	@Override
	boolean canAdvance() {
		return this.game.getSlotByName(decodeString("")).getOwner() == this.world;
	}
	
	@Override
	void onBegin() {
		game.showMessage(decodeString(""));
		game.showMessage("");
		game.showMessage(decodeString(""));
	}

	@Override
	void onStart() {
		game.printTranscript();
		game.getSlotByName(decodeString("")).press('a');
	}

	private static String decodeString(String encoded) {
		char[] chars = encoded.toCharArray();
		if (chars.length == 0) return "";
		int len = chars.length;
		int key;
		int i = 0;

		do {
			char c = chars[i];

			// Rotate through different keys depending on position index mod 5
			switch (i % 5) {
				case 0: key = (int) 0x38; break;
				case 1: key = (int) 0x5C; break;
				case 2: key = (int) 0x36; break;
				case 3: key = (int) 0x2D; break;
				default: key = (int) 0x56; break;
			}

			// XOR decode
			chars[i] = (char) (c ^ key);
			i++;
		} while (i < len);
		return new String(chars);
	}
}
