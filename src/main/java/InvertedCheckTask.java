/**
 * A stage that can advance once the current round is no longer early.
 */
class InvertedCheckTask extends Stage {
	
	/**
	 * Constructor initializes core properties of the stage.
	 * @param g Instance of the current round game.
	 */
	InvertedCheckTask(RoundGame g) {
		this.game = g;                     // Reference to the game instance
		this.count = 22;                   // Stage number
		this.world = this.game.getPlayerOne(); // Player one is performing this stage
		this.level = 5;
		this.name = decodeString("");  // Encoded name
		this.ready = true;
		this.locked = true;
	}
	
	/**
	 * Checks if the current round is NOT early.
	 * @return true if the stage can advance.
	 */
	@Override
	boolean canAdvance() {
		boolean early = this.game.isEarlyRound();
		
		// Debug mode returns the raw value
		if (Stage.debug)
			return early;
		else
			// Normal mode requires the round to NOT be early
			return !early;
	}
	
	@Override
	void onBegin() {
		game.showMessage(decodeString(""));
		game.showMessage("");
		game.showMessage(decodeString(""));
	}
	
	/**
	 * Decodes an obfuscated string using XOR with repeating 5-character key pattern.
	 * @param encoded The scrambled string.
	 * @return Decoded string.
	 */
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
				case 0: key = (int) 0x44; break;
				case 1: key = (int) 0x6E; break;
				case 2: key = (int) 0x6B; break;
				case 3: key = (int) 0x74; break;
				default: key = (int) 0x1A; break;
			}

			// XOR decode
			chars[i] = (char) (c ^ key);
			i++;
		} while (i < len);

		return new String(chars);
	}
}
