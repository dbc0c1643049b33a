/**
 * A stage that removes matching items from the table cells and releases
 * tagged cells owned by player two.
 */
class DropItemsTask extends Stage {
	
	/**
	 * Constructor initializing the DropItemsTask stage with required properties.
	 * @param g - Reference to the current game instance.
	 */
	DropItemsTask(RoundGame g) {
		this.game = g;                            // Assign the current game reference
		this.count = 27;                          // Stage number
		this.world = this.game.getPlayerOne();        // Assign player one
		this.level = 2;
		this.name = decodeString("");   // Encoded stage name
		this.ready = true;
	}
	
	/**
	 * Determines if the player can advance from this stage.
	 * Advancement is allowed if the table has at least four matching entries for the player.
	 * @return true if the count is at least 4, else false
	 */
	@Override
	boolean canAdvance() {
		// Count the matching table entries for the player
		int items = this.game.getTable().countMatching(this.world, decodeString(""));
		
		if (!Stage.debug) {
			items = items >= 4 ? 1 : 0;
		}
		return (items & 1) != 0;
	}
	
	/**
	 * Removes matching items from every table cell and releases tagged cells
	 * owned by player two.
	 */
	@Override
	void onStart() {
		this.game.printTranscript(); // Print current transcript
		this.game.addRule(this.name);
		int released = 0; // Number of released cells
		int s = 0;
		
		// Loop through all table slots
		for (int i = 1; i <= this.game.getTable().size(); i++) {
			s = this.game.getSlot(i).getSize(); // Number of items in the current slot
			
			// Loop from the top of the stack down to bottom
			for (int j = s; j >= 1; j--) {
				Cell slot = this.game.getSlot(i); // Get the slot
				
				// Remove items that match
				if (slot.get(j).isOwner(decodeString(""))) {
					this.game.getSlot(i).getStack().remove(j); // Remove item
				}
			}
			
			Cell slot = this.game.getSlot(i);
			
			// Release a tagged slot owned by player two unless it is protected from them
			if (slot.hasTag(decodeString("")) && this.game.getSlot(i).getOwner() == this.game.getPlayerTwo()
					&& !this.game.getSlot(i).isProtectedFrom(this.game.getPlayerTwo())) {
				this.game.getSlot(i).release();
				if (this.game.getSlot(i).isReleased()) {
					released++;
				}
			}


		}
		
		// Display a message if any slots were released
		if (released > 0) {
			this.game.showMessage(
					decodeString("") + this.game.remainingBudget() + decodeString(
							"") + this.game.getName(released) + decodeString(""));
		}
	}
	
	/**
	 * Displays the encoded stage messages.
	 */
	@Override
	void onBegin() {
		this.game.showMessage(decodeString(""));
		this.game.showMessage(decodeString(""));
		this.game.showMessage("");
		this.game.showMessage(decodeString(""));
		this.game.showMessage(decodeString(""));
	}
	
	/**
	 * Decodes an obfuscated string using an XOR character transformation with rotating keys.
	 * @param enc - Encoded string to decode
	 * @return The decoded string
	 */
	private static String decodeString(String enc) {
		// Convert the encoded string to a character array for manipulation
		char[] chars = enc.toCharArray();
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
					d = (int) 0x2F;
					break;
				case 1:
					d = (int) 0x5E;
					break;
				case 2:
					d = (int) 0x1F;
					break;
				case 3:
					d = (int) 0x0F;
					break;
				default:
					d = (int) 0x41;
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
