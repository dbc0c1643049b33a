/**
 * A stage built around a queue of three layout options placed into table cells.
 */
class MultiStepActionTask extends Stage {
	
	/**
	 * Constructor for the MultiStepActionTask.
	 * @param g Reference to the current game round.
	 */
	MultiStepActionTask(RoundGame g) {
		this.game = g;                   // Assign the current game instance
		this.count = 24;                 // Stage number
		this.world = this.game.getPlayerOne(); // Get the player associated with this stage
		this.level = 3;
		this.name = decodeString("");  // Encoded stage name
		this.ready = true;
	}
	
	/**
	 * Checks whether the stage requirements are met to advance.
	 * @return {@code true} if the layout is open and the table contains at least 3 items.
	 */
	@Override
	boolean canAdvance() {
		boolean debug = Stage.debug;
		int s;
		
		// Check if layout view is open
		s = this.game.getLayoutView().isOpen() ? 1 : 0;
		
		if (!debug) {
			// Early exit if layout is not open
			if (s == 0) return false;
			
			// Fetch the number of items on the table
			s = this.game.getTable().getCount();
		}
		
		return debug ? (s != 0) : (s >= 3);
	}
	
	@Override
	void onStart() {
		// Create a new queue associated with the current player
		ActionQueue cards = new ActionQueue(this.game, this.world);
		
		cards.add(new OptionFirst(this.game.getLayoutView(), decodeString("")));
		cards.add(new OptionFirst(this.game.getLayoutView(), decodeString("")));
		cards.add(new OptionFirst(this.game.getLayoutView(), decodeString("")));
		
		cards.start();
		
		// Keep processing while queued entries remain and nothing blocks the game
		while (!this.game.isBlocked() && cards.pendingCount() > 0) {
			// Let the player pick a table cell
			this.game.getTable().selectCells(1,
					decodeString(""),
					this.world);
			
			if (this.game.isBlocked()) continue;
			
			Cell gridSquare = this.game.getTable().getCurrentCell();
			
			int freePlaces = 3 - gridSquare.getSize(); // Free places left in the cell
			
			cards.selectItems(1, freePlaces,
					decodeString(
							"") + this.game.getName(freePlaces) + decodeString("") + decodeString(
							"") + gridSquare.getName(), this.world);
			
			if (this.game.isBlocked()) continue;
			
			// Move the chosen entries into the cell
			while (cards.available() > 0) {
				gridSquare.add(cards.getItem());
			}
			if (cards.pendingCount() > 0) {
				this.game.getView().refresh();
			}
			
			// Complete the cell once it is full
			if (gridSquare.getSize() == 3) {
				this.game.getTable().completeCell(gridSquare);
			}
		}
		
		boolean blocked = this.game.isBlocked();
		
		if (!blocked) {
			this.game.printTranscript();
			
			// List each queued square with its piece
			for (int i = 1; i <= cards.size(); i++) {
				this.game.showMessage(decodeString("") +
						cards.getSquare(i)
								.getDescription() + decodeString("") +
						cards.getSquare(i)
								.getPiece()
								.getName()
				);
			}
			
			this.game.showMessage(decodeString(""));
			
			this.world.getCells().add(new OptionSecond(this.game.getLayoutView(), decodeString("")));
			this.world.getCells().add(new OptionSecond(this.game.getLayoutView(), decodeString("")));
			this.world.getCells().add(new OptionSecond(this.game.getLayoutView(), decodeString("")));
			
			// Activate the layout view for interaction
			this.game.getLayoutView().setActive(true);
		} else {
			// Reattach every queued square to its piece
			for (int i = 1; i <= cards.size(); i++) {
				Cell cell = cards.getSquare(i).getPiece();
				
				if (cell != null) {
					cell = cards.getSquare(i).getPiece();
					cell.setSquare(cards.getSquare(i)); // Link square to cell
				}
			}
		}
	}
	
	@Override
	void onBegin() {
		this.game.showMessage(decodeString(""));
		this.game.showMessage(decodeString(""));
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
				case 0:
					key = (int) 0x1F;
					break;
				case 1:
					key = (int) 0x0C;
					break;
				case 2:
					key = (int) 0x3B;
					break;
				case 3:
					key = (int) 0x36;
					break;
				default:
					key = (int) 0x6B;
					break;
			}
			
			// XOR decode
			chars[i] = (char) (c ^ key);
			i++;
		} while (i < len);
		return new String(chars);
	}
}
