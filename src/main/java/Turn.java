/* package-visible */
class Turn {

	RoundGame 	game;
	Team 		team;
	RoomSeatList links;
	RoomSeatList cells;
	boolean 	dirty;
	Cell 		selected;
	int 		points;

	Turn(RoundGame g, Team t) {
		dirty = false;
		selected = null;
		points = 0;
		game = g;
		team = t;
		links = new RoomSeatList(game, team);
		cells = new RoomSeatList(game);
	}

	RoundGame getGame() {
		return game;
	}

	Team getTeam() {
		return team;
	}

	RoomSeatList getCells() {
		return cells;
	}

	RoomSeatList getLinks() {
		return links;
	}

	int getPoints() {
		return points;
	}

	void setDirty(boolean b) {
		dirty = b;
	}

	void setSelected(Cell s) {
		selected = s;
	}

	boolean allEmpty() {
		boolean result = true;
		for (int k = 1; k <= links.size(); k++) {
			if (!getLink(k).getItem(getLink(k).itemCount()).getLabel().equals("")) {
				result = false;
			}
		}
		return result;
	}

	void applyCaptures() {
		for (int i = 1; i <= getCells().size(); i++) {
			if (team.getCaption().indexOf(decode("")) < 0) {
				return;
			}
			if (team == game.getPlayerTwo()) {
				if (!getSlot(i).getView().isTagged(decode(""))) {
					Team t = getSlot(i).getView().getClaimTeam();
					if (t != null) {
						game.report(decode(""));
						team.registerCapture();
					}
				}
			}
			else if (team.getCaption().equals(decode(""))) {
				// only links whose node carries the tag are inspected
				for (int j = 1; j <= getLinks().size(); j++) {
					if (team.getCaption().indexOf(decode("")) < 0) {
						break;
					}
					if (!getLink(j).getNode().hasTag(decode(""))) {
						continue;
					}
					for (int k = 2; k <= getLink(j).itemCount(); k++) {
						if (team.getCaption().indexOf(decode("")) < 0) {
							break;
						}
						Cell c = getLink(j).getItem(k);
						if (c == getSlot(i).getView()) {
							Team t = getSlot(i).getView().getClaimTeam();
							if (t != null) {
								game.report(decode(""));
								team.registerCapture();
							}
						}
					}
				}
			}
			else {
				// only links whose node lacks the tag are inspected
				for (int j = 1; j <= getLinks().size(); j++) {
					if (team.getCaption().indexOf(decode("")) < 0) {
						break;
					}
					if (getLink(j).getNode().hasTag(decode(""))) {
						continue;
					}
					for (int k = 2; k <= getLink(j).itemCount(); k++) {
						if (team.getCaption().indexOf(decode("")) < 0) {
							break;
						}
						Cell c = getLink(j).getItem(k);
						if (c == getSlot(i).getView()) {
							Team t = getSlot(i).getView().getClaimTeam();
							if (t != null) {
								game.report(decode(""));
								team.registerCapture();
							}
						}
					}
				}
			}
		}
	}

	void commitMove() {
		int index1, index2, index5;
		RoomSeatList quads = new RoomSeatList(game);
		index1 = 0;
		for (int k = 1; k <= links.size(); k++) {
			Team t = getLink(k).getItem(1).getOwningTeam();
			if (t == team) {
				if (containsCell(getLink(k).getItem(2))) {
					continue;
				}
				index1++;
				if (!quads.includes(getLink(k).getItem(1))) {
					quads.append(getLink(k).getItem(1));
				}
			}
		}
		if (index1 > 0) {
			index2 = quads.size();
			if (team == game.getPlayerTwo()) {
				if (game.isOptionSet(decode(""))) {
					index2 = index1;
				}
			}
			if (team == game.getPlayerTwo()) {
				game.addScore(-index2);
			}
			else {
				game.addScore(index2);
			}
			game.announce(decode("")
					+ game.remainingBudget() + decode("") + index2 + decode("") + game.plural(index2) + decode(""));
			if (team == game.getPlayerTwo()) {
				game.report(decode(""));
			}
			else game.report(decode(""));
			if (team == game.getPlayerOne() || !game.isOptionSet(decode(""))) {
				index5 = 1;
				while (index5 <= quads.size()) {
					Cell c = (Cell) quads.item(index5);
					game.report(decode("") + c.getName());
					c.setOwningTeam((Team) null);
					index5++;
				}
			}
		}
		index5 = 1;
		while (index5 <= game.getTable().cellCount()) {
			Cell c = game.getCell(index5);
			if (c.getOwningTeam() != null) {
				c = game.getCell(index5);
				if (c.getStrength() == 0) {
					game.report(decode("")
							+ game.getCell(index5).getName());
					c = game.getCell(index5);
					c.setOwningTeam((Team) null);
				}
			}
			index5++;
		}
		applyCaptures();
	}

	ViewState getSlot(int k) {
		return (ViewState) cells.item(k);
	}

	boolean isBlocked() {
		boolean occupied = false;
		int i = 1;
		while (i <= cells.size()) {
			if (occupied) {
				return occupied;
			}
			if (((Selection) game.getSelection()).contains(getSlot(i).getView())) {
				int index1 = 1;
				while (index1 <= links.size()) {
					if (occupied) {
						break;
					}
					Sentence s = getLink(index1);
					if (s.getNode().hasTag(decode(""))
							&& getLink(index1).getNode().isInteractive()
							&& getLink(index1).getNode().isLocked()) {
						int index2 = 2;
						while (index2 <= getLink(index1).itemCount()) {
							s = getLink(index1);
							if (s.getItem(index2) == getSlot(i).getView()) {
								occupied = true;
							}
							index2++;
						}
					}
					index1++;
				}
			}
			i++;
		}
		return occupied;
	}

	Sentence getLink(int k) {
		return (Sentence) links.item(k);
	}

	Sentence findLink(Square s) {
		Sentence result = null;
		for (int i = 1; i <= links.size(); i++) {
			Sentence frog = getLink(i);
			if (frog.getNode() == s) {
				result = getLink(i);
			}
		}
		return result;
	}

	boolean linksTo(Cell c) {
		boolean result = false;
		int index1 = 1;
		while (index1 <= links.size()) {
			if (result) {
				break;
			}
			int index2 = 2;
			while (index2 <= getLink(index1).itemCount()) {
				if (getLink(index1).getItem(index2) == c) {
					result = true;
				}
				index2++;
			}
			index1++;
		}
		return result;
	}

	void clearSelection() {
		int index1;
		String flaggedNames = "";
		game.report("");
		if (selected != null) {
			game.report(decode("")
					+ selected.getName() + decode("") + game.getFirstSlot().getName());
		}
		index1 = 1;
		while (index1 <= links.size()) {
			getLink(index1).announce();
			index1++;
		}
		index1 = 1;
		while (index1 <= cells.size()) {
			if (getSlot(index1).getView().isMarked()
					&& (team == game.getPlayerTwo()
						|| getSlot(index1).getView().getClaimTeam() != null)) {
				flaggedNames = (flaggedNames.equals(""))
					? getSlot(index1).getView().getName()
					: flaggedNames + decode("") + getSlot(index1).getView().getName();
			}
			index1++;
		}
		if (anySlotFlagged()) {
			if (flaggedNames.equals("")) {
				flaggedNames = flaggedNames + decode("");
			}
			else {
				flaggedNames = flaggedNames + decode("");
			}
		}
		if (flaggedNames.equals("")) {
			return;
		}
		if (flaggedNames.equals(decode(""))) {
			game.report("");
			game.report(decode("")
					+ game.remainingBudget() + decode(""));
			return;
		}
		game.report("");
		game.report(decode("")
				+ game.remainingBudget() + decode("") + flaggedNames);
	}

	boolean containsCell(Cell s) {
		int index1 = 1;
		boolean occupied = false;
		while (index1 <= cells.size()) {
			if (getSlot(index1).getView() == s) {
				occupied = true;
			}
			index1++;
		}
		return occupied;
	}

	boolean anySlotFlagged() {
		boolean result = false;
		for (int i = 1; i <= cells.size(); i++) {
			boolean current = getSlot(i).isCurrent();
			if (current) {
				result = true;
			}
		}
		return result;
	}

	boolean tryConfirm(boolean skip) {
		boolean result = false;
		if (selected != null) {
			if (!skip && !team.getLabel(decode("")).equals("")) {
				return result;
			}
			dsp();
			game.getView().refresh();
			result = true;
		}
		return result;
	}

	void addLink(Square z, Cell c1, Cell c2) {
		links.append(new Sentence(game, z, c1, c2));
	}

	void addLinks(ActionQueue cs, Cell c1, Cell c2) {
		int index1 = 1;
		while (index1 <= cs.size()) {
			addLink(cs.squareAt(index1), c1, c2);
			index1++;
		}
	}

	void relinkPiece(Square z, Cell n) {
		int i = 1;
		while (i <= links.size()) {
			Sentence s = getLink(i);
			if (s.getNode() == z) {
				Sentence help = getLink(i);
				help.addItem(n);
			}
			i++;
		}
	}

	void relinkPieces(ActionQueue cs, Cell n) {
		int index1 = 1;
		while (index1 <= cs.size()) {
			relinkPiece(cs.squareAt(index1), n);
			index1++;
		}
	}

	void removePiece(Square child) {
		Cell quad = child.getOverlay();
		if (quad != null) {
			child.getOverlay().release(child);
		}
		child.getPiece().restore(child);
		child.setOverlay(null);
		links.drop(findLink(child));
		pruneSlots();
		child.setPressed(false);
		if (child.isInteractive()) {
			points += 3;
		}
		else {
			points += 1;
		}
	}

	void removePieces(ActionQueue cs) {
		points = 0;
		for (int i = 1; i <= cs.size(); i++) {
			Square z = cs.squareAt(i);
			removePiece(z);
		}
		game.getView().refresh();
	}

	void clear() {
		while (links.size() > 0) {
			removePiece(getLink(1).getNode());
		}
		if (selected != null) {
			dsp();
			game.setArmed(false);
		}
		game.getView().refresh();
	}

	void pruneSlots() {
		for (int i = cells.size(); i >= 1; i--) {
			if (!linksTo(getSlot(i).getView())) {
				getSlot(i).dispose();
				cells.dropAt(i);
			}
		}
	}

	void removeUnattached() {
		points = 0;
		for (int i = links.size(); i >= 1; i--) {
			if (links.isChecked(i)) {
				removePiece(getLink(i).getNode());
			}
		}
		game.getView().refresh();
	}

	void dsp() {
		selected.setSelected(false);
		selected = null;
	}

	// XOR-decodes an embedded string constant with a repeating five-value key.
	private static String decode(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 0) return "";
		int index = 0;
		do {
			cs[index] ^= index % 5 == 0 ? 12 : (index % 5 == 1 ? 82 : (index % 5 == 2 ? 91 : (index % 5 == 3 ? 71 : 81)));
			index++;
		} while (index < cs.length);
		return new String(cs);
	}
}
