/* package-visible */
class Turn {

	/**
	 * The lists are 1-based throughout; links holds Sentence entries and cells holds ViewState
	 * entries, as the casts in getLink and getSlot show.
	 */
	RoundGame 	game;
	Team 		team;
	RoomSeatList links;
	RoomSeatList cells;
	boolean 	dirty;
	Cell 		selected;
	/**
	 * Accumulated by removePiece and reset to zero at the start of removePieces and
	 * removeUnattached, so it reflects only the latest batch.
	 */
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

	/**
	 * Looks only at the last item of each link; with no links the result stays true.
	 */
	boolean allEmpty() {
		boolean result = true;
		for (int k = 1; k <= links.size(); k++) {
			if (!getLink(k).getItem(getLink(k).itemCount()).getLabel().equals("")) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * The caption check inside every loop ends the whole scan, or the current link loop, as soon
	 * as the caption lacks the marker. Items are scanned from index 2, so a link's first item is
	 * never treated as captured. A cell reached through several links registers one capture per
	 * link.
	 */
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

	/**
	 * A link counts as a move when its first item is owned by this team and its second item is not
	 * one of this turn's cells. For example, three such links leaving two distinct origin cells
	 * give moveCount 3 and penalty 2, or 3 for player two when the option is set.
	 */
	void commitMove() {
		int moveCount, penalty, i;
		RoomSeatList vacated = new RoomSeatList(game);
		moveCount = 0;
		for (int k = 1; k <= links.size(); k++) {
			Team t = getLink(k).getItem(1).getOwningTeam();
			if (t == team) {
				if (containsCell(getLink(k).getItem(2))) {
					continue;
				}
				moveCount++;
				if (!vacated.includes(getLink(k).getItem(1))) {
					vacated.append(getLink(k).getItem(1));
				}
			}
		}
		if (moveCount > 0) {
			penalty = vacated.size();
			if (team == game.getPlayerTwo()) {
				if (game.isOptionSet(decode(""))) {
					penalty = moveCount;
				}
			}
			if (team == game.getPlayerTwo()) {
				// The sign depends on the side: player two's penalty lowers the shared score and
				// any other team's raises it.
				game.addScore(-penalty);
			}
			else {
				game.addScore(penalty);
			}
			game.announce(decode("")
					+ game.remainingBudget() + decode("") + penalty + decode("") + game.plural(penalty) + decode(""));
			if (team == game.getPlayerTwo()) {
				game.report(decode(""));
			}
			else game.report(decode(""));
			// Origin cells lose their owner here before the strength sweep and applyCaptures, so
			// both later steps see the cleared ownership.
			if (team == game.getPlayerOne() || !game.isOptionSet(decode(""))) {
				i = 1;
				while (i <= vacated.size()) {
					Cell c = (Cell) vacated.item(i);
					game.report(decode("") + c.getName());
					c.setOwningTeam(null);
					i++;
				}
			}
		}
		// Sweeps every table cell and drops ownership from owned cells whose strength is zero.
		i = 1;
		while (i <= game.getTable().cellCount()) {
			Cell c = game.getCell(i);
			if (c.getOwningTeam() != null) {
				c = game.getCell(i);
				if (c.getStrength() == 0) {
					game.report(decode("")
							+ game.getCell(i).getName());
					c = game.getCell(i);
					c.setOwningTeam(null);
				}
			}
			i++;
		}
		applyCaptures();
	}

	ViewState getSlot(int k) {
		return (ViewState) cells.item(k);
	}

	/**
	 * True when a slot's view is in the game selection and also appears, from item 2 on, in a link
	 * whose node is tagged, interactive and locked. The check at the top of the outer loop returns
	 * on the iteration after a hit.
	 */
	boolean isBlocked() {
		boolean occupied = false;
		int i = 1;
		while (i <= cells.size()) {
			if (occupied) {
				return occupied;
			}
			if (((Selection) game.getSelection()).contains(getSlot(i).getView())) {
				int j = 1;
				while (j <= links.size()) {
					if (occupied) {
						break;
					}
					Sentence s = getLink(j);
					if (s.getNode().hasTag(decode(""))
							&& getLink(j).getNode().isInteractive()
							&& getLink(j).getNode().isLocked()) {
						int k = 2;
						while (k <= getLink(j).itemCount()) {
							s = getLink(j);
							if (s.getItem(k) == getSlot(i).getView()) {
								occupied = true;
							}
							k++;
						}
					}
					j++;
				}
			}
			i++;
		}
		return occupied;
	}

	Sentence getLink(int k) {
		return (Sentence) links.item(k);
	}

	/**
	 * Returns the last matching link, or null when none matches; removePiece passes this straight
	 * to links.drop.
	 */
	Sentence findLink(Square s) {
		Sentence result = null;
		for (int i = 1; i <= links.size(); i++) {
			Sentence link = getLink(i);
			if (link.getNode() == s) {
				result = getLink(i);
			}
		}
		return result;
	}

	/**
	 * Item 1 of each link is skipped, so a cell that only starts a link does not count.
	 */
	boolean linksTo(Cell c) {
		boolean result = false;
		int i = 1;
		while (i <= links.size()) {
			if (result) {
				break;
			}
			int j = 2;
			while (j <= getLink(i).itemCount()) {
				if (getLink(i).getItem(j) == c) {
					result = true;
				}
				j++;
			}
			i++;
		}
		return result;
	}

	/**
	 * Joins the names of marked slot views; for player two a claim is not required. The
	 * anySlotFlagged suffix then decides which of the three report forms is used, or whether
	 * nothing more is reported.
	 */
	void clearSelection() {
		int i;
		String flaggedNames = "";
		game.report("");
		if (selected != null) {
			game.report(decode("")
					+ selected.getName() + decode("") + game.getFirstSlot().getName());
		}
		i = 1;
		while (i <= links.size()) {
			getLink(i).announce();
			i++;
		}
		i = 1;
		while (i <= cells.size()) {
			if (getSlot(i).getView().isMarked()
					&& (team == game.getPlayerTwo()
						|| getSlot(i).getView().getClaimTeam() != null)) {
				flaggedNames = (flaggedNames.equals(""))
					? getSlot(i).getView().getName()
					: flaggedNames + decode("") + getSlot(i).getView().getName();
			}
			i++;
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
		int i = 1;
		boolean occupied = false;
		while (i <= cells.size()) {
			if (getSlot(i).getView() == s) {
				occupied = true;
			}
			i++;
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

	/**
	 * Returns false when nothing is selected. Without skip, a non-empty team label for the key
	 * also refuses. Otherwise the selection is cleared and the view refreshed.
	 */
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
		int i = 1;
		while (i <= cs.size()) {
			addLink(cs.squareAt(i), c1, c2);
			i++;
		}
	}

	/**
	 * Appends n to every link on square z, not just the first one found.
	 */
	void relinkPiece(Square z, Cell n) {
		int i = 1;
		while (i <= links.size()) {
			Sentence s = getLink(i);
			if (s.getNode() == z) {
				Sentence link = getLink(i);
				link.addItem(n);
			}
			i++;
		}
	}

	void relinkPieces(ActionQueue cs, Cell n) {
		int i = 1;
		while (i <= cs.size()) {
			relinkPiece(cs.squareAt(i), n);
			i++;
		}
	}

	/**
	 * Detaches the overlay and restores the piece before the link is dropped. pruneSlots then
	 * discards slots that no remaining link reaches. Interactive squares score 3 and others 1; for
	 * example, two interactive squares plus one other add 7.
	 */
	void removePiece(Square child) {
		Cell box = child.getOverlay();
		if (box != null) {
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

	/**
	 * Terminates only because each removePiece drops the link found for that node, shrinking the
	 * list.
	 */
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
		// Walks backwards so that dropAt does not shift slots not yet visited.
		for (int i = cells.size(); i >= 1; i--) {
			if (!linksTo(getSlot(i).getView())) {
				getSlot(i).dispose();
				cells.dropAt(i);
			}
		}
	}

	void removeUnattached() {
		points = 0;
		// Runs backwards because removePiece drops links, which would otherwise shift the
		// unvisited checked indices.
		for (int i = links.size(); i >= 1; i--) {
			if (links.isChecked(i)) {
				removePiece(getLink(i).getNode());
			}
		}
		game.getView().refresh();
	}

	/**
	 * Requires selected to be non-null; tryConfirm and clear check this before calling.
	 */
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
