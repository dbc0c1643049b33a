// The map: its spaces (Cells, numbered from 1) and the links between them, then the
// spaces beside the map, then the three boxes of eliminated units. Marked spaces are
// the ones a player may pick; the game also keeps here a list of units to choose from.
class EntityLayout extends Board {

    RoundGame game;
    int mapCount;
    ActionQueue queue;
    Team activeTeam;
    int score;

    EntityLayout(RoundGame g) {
        super(g);
        game = g;
        queue = new ActionQueue(g);
    }

    // the map in its plainest form: a 6 by 5 grid of spaces, one of each nation, the
    // first space of the second and the last of the first, linked to their neighbours;
    // six spaces beside the map; the three boxes
    void registerEntries() {
        String kinds = "    x  ygcbx m  s  x     x    ";
        for (int i = 1; i <= 30; i++) {
            int r = (i - 1) / 6, c = (i - 1) % 6;
            Cell cell = new Cell(game, this, "", "", kinds.charAt(i - 1), i == 16, i == 17, i == 14 || i == 15,
                    i == 19 ? 'a' : (i == 21 ? 'b' : (i == 22 ? 'u' : ' ')), "", 60 + 28 * r, 40 + 36 * c);
            enter(cell, game.getSide(i % 29 + 1));
        }
        mapCount = 30;
        for (int i = 1; i <= 30; i++) {
            if (i % 6 != 0) link(i, i + 1, i == 3 ? 's' : (i == 9 ? 'l' : (i == 13 ? 'r' : 'c')));
            if (i <= 24) link(i, i + 6, i == 8 ? 'i' : 'c');
        }
        enter(new HeaderItem(game, this, "", 230, 40), game.getSide(29));
        enter(new TitleItem(game, this, "", 230, 76), game.getSide(29));
        enter(new ShortcutItem(game, this, "", 230, 112), game.getSide(29));
        for (int i = 0; i < 3; i++) enter(new Cell(game, this, "", "", ' ', false, false, false, ' ', "", 230, 148 + 36 * i), game.getSide(29));
        for (int i = 0; i < 3; i++) {
            Cell box = new SeparatorItem(game, this, "", 260, 40 + 36 * i);
            box.strength = 0;
            enter(box, null);
        }
    }

    // a space of a nation, held by the player the nation sides with
    void enter(Cell cell, Side side) {
        addCard(cell);
        cell.number = size();
        cell.side = side;
        cell.team = side == null ? null : side.getTarget();
    }

    // links of types s and l cost one step more
    void link(int a, int b, char type) {
        RoutedLink l = new RoutedLink(game, cellAt(a), cellAt(b), type, "");
        if (!l.isFree()) l.count = 1;
        cells.addCell(l);
    }

    // ---- the spaces
    Cell cellAt(int i) {
        return (Cell) cardAt(i);
    }

    @Override
    RoutedLink getCell(int i) {
        return (RoutedLink) super.getCell(i);
    }

    Cell getBox(int k) {
        return cellAt(size() - 3 + k);
    }

    Cell findCell(String name) {
        for (int i = 1; i <= size(); i++) {
            if (cellAt(i).getName().equals(name)) return cellAt(i);
        }
        return null;
    }

    Cell find(String name) { return findCell(name); }

    // the space drawn at the grid position x, y with boxes of the given size
    Cell findCell(int x, int y, int boxSize) {
        for (int i = 1; i <= slotCount(); i++) {
            Cell c = cellAt(i);
            if (x >= c.getColumn() && x <= c.getColumn() + boxSize && y >= c.getRow() && y <= c.getRow() + boxSize) return c;
        }
        return null;
    }

    // spaces of the map and beside it; the boxes come after them
    int slotCount() { return size() - 3; }
    int getLastIndex() { return slotCount(); }
    int cellCount() { return slotCount(); }
    int getSlotCount() { return slotCount(); }
    int getTotalSlotCount() { return slotCount(); }
    int getUsedSlotCount() { return slotCount(); }
    int count() { return slotCount(); }
    int getCount() { return slotCount(); }
    int getCapacity() { return slotCount(); }
    int countActiveSlots() { return slotCount(); }

    // the spaces of the map itself
    int getFirstIndex() { return mapCount; }
    int getPlayerCount() { return mapCount; }
    int countSlots() { return mapCount; }

    // ---- the spaces a player may pick
    void mark(int i) { markAt(i); }
    void markSlot(int i) { markAt(i); }
    void addCandidate(int i) { markAt(i); }
    void select(int i) { markAt(i); }
    @Override void remove(int i) { markAt(i); }
    @Override void removeAt(int i) { markAt(i); }
    void unmark(int i) { unmarkAt(i); }
    void reset() { clearMarks(); }
    void clearCandidates() { clearMarks(); }
    void clearTargets() { clearMarks(); }
    void addTarget(Cell c) { mark(c); }
    int getMarkedCount() { return markedCount(); }
    int candidateCount() { return markedCount(); }
    int getSelectedCount() { return markedCount(); }
    int remaining() { return markedCount(); }

    void clearSelection() {
        clearMarks();
        queue.cards.removeAllElements();
        queue.prepare();
    }

    @Override
    boolean isSelectable(int i) {
        return isMarked(i);
    }

    // the player picks n of the marked spaces
    void prompt(int n, String s, Team t) {
        choose(n, s, t, false);
    }

    void append(int n, String s, Team t) { prompt(n, s, t); }
    void add(int n, String s, Team t) { prompt(n, s, t); }
    void requestChoice(int n, String s, Team t) { prompt(n, s, t); }
    void resolve(int n, String s, Team t) { prompt(n, s, t); }
    void pickCells(int n, String s, Team t) { prompt(n, s, t); }
    void pick(int n, String s, Team t) { prompt(n, s, t); }
    void selectCells(int n, String s, Team t) { prompt(n, s, t); }
    void show(int n, String s, Team t) { prompt(n, s, t); }
    void insert(int n, String s, Team t, boolean b) { prompt(n, s, t); }

    void pickAny(String s, Team t) {
        choose(markedCount(), s, t, true);
    }

    Cell getSelection() { return (Cell) firstChosen(); }
    Cell getCurrentCell() { return getSelection(); }
    Cell getSelected() { return getSelection(); }
    Cell getSelectedSquare() { return getSelection(); }
    Cell getFirst() { return getSelection(); }
    Cell getChoice() { return getSelection(); }
    Object lastAdded() { return getSelection(); }
    Cell newestSlot() { return getSelection(); }
    int getResult() { return chosenCount(); }
    int pending() { return chosenCount(); }
    int getPendingCount() { return chosenCount(); }
    int pickedCount() { return chosenCount(); }
    Cell nextChosen() { return (Cell) takeChosen(); }
    Cell takeNext() { return nextChosen(); }
    Cell poll() { return nextChosen(); }
    Cell takePicked() { return nextChosen(); }

    // a middle click gives the space in the field as the answer
    void dispatch(Listener l) {
        game.handleCommand("");
    }

    // marks the spaces of a player with room for a unit; the room there in all
    int markFree(Team t) {
        clearMarks();
        for (int i = 1; i <= slotCount(); i++) {
            if (t != null && cellAt(i).getOwner() == t && cellAt(i).getCount() < 3) markAt(i);
        }
        return freeRoom();
    }

    // the room for units on the marked spaces
    int freeRoom() {
        int n = 0;
        for (int i = 1; i <= slotCount(); i++) {
            if (isMarked(i)) n = n + 3 - cellAt(i).getCount();
        }
        return n;
    }

    int countEntries() { return freeRoom(); }
    int getProgress() { return freeRoom(); }
    int countPlayers() { return freeRoom(); }

    // a full space is picked no more
    void clearSquare(Cell c) { unmarkAt(c.getNumber()); }
    void complete(Cell c) { clearSquare(c); }
    void completeCell(Cell c) { clearSquare(c); }
    void markFull(Cell c) { clearSquare(c); }
    void resolve(Cell c) { clearSquare(c); }

    // ---- the units to choose from: those of the current player on the map
    ActionQueue getQueue() { return queue; }
    ActionQueue getActions() { return queue; }
    ActionQueue getActionQueue() { return queue; }

    @Override
    void clear() {
        clearSelection();
        for (int i = 1; i <= slotCount(); i++) {
            Cell c = cellAt(i);
            for (int j = 1; j <= c.getCount(); j++) {
                if (c.getSquare(j).getTeam() == game.getCurrentSide()) queue.add(c.getSquare(j));
            }
        }
        queue.prepare();
    }

    void clearAll() { clear(); }
    void update() { clear(); }
    void resetDisplay() { clear(); }

    // ---- the map graph
    // a move from one space to a neighbour along a link that costs one step
    Sentence getMove(Cell from, Cell to) {
        return new Sentence(game, null, from, to);
    }

    void prepare() { enableAll(); }
    void finish() { resetItems(); }

    void reset(boolean clear) {
        if (clear) clearMarks();
        setSelectedAll(false);
    }

    // ---- counts for the rules
    int countMatching(Team t, String tag) {
        int n = 0;
        for (int i = 1; i <= slotCount(); i++) {
            if (cellAt(i).getOwner() == t && cellAt(i).hasTag(tag)) n++;
        }
        return n;
    }

    // objective spaces held by player one
    int countMatchingVisible() {
        int n = 0;
        for (int i = 1; i <= slotCount(); i++) {
            if (cellAt(i).getSymbol() == 'x' && cellAt(i).getOwner() == game.getPlayerOne()) n++;
        }
        return n;
    }

    // every objective space is held
    boolean isLocked() {
        for (int i = 1; i <= slotCount(); i++) {
            if (cellAt(i).getSymbol() == 'x' && cellAt(i).getOwner() == null) return false;
        }
        return true;
    }

    boolean isFinished() { return isLocked(); }

    // no battle is being fought
    boolean isOpen() {
        return game.getWorker() == null;
    }

    int getUsedCount() {
        int n = 0;
        for (int i = 1; i <= slotCount(); i++) {
            if (cellAt(i).isFlagged()) n++;
        }
        return n;
    }

    // ---- end-of-turn points
    void setActiveTeam(Team t) {
        activeTeam = t;
    }

    // units of the scoring player in the boxes
    int getPenalty() {
        int n = 0;
        for (int i = 1; i <= slotCount(); i++) {
            for (int j = 1; j <= cellAt(i).getCount(); j++) {
                if (cellAt(i).getSquare(j).getTeam() == activeTeam && cellAt(i).getSquare(j).isDestroyed()) n++;
            }
        }
        return n;
    }

    void evaluate(Team t) {
        activeTeam = t;
        score = t.computeLevel();
    }

    int getScore() { return score; }

    void recalculate() {
        if (activeTeam != null) evaluate(activeTeam);
    }

    // the units chosen in the spaces
    void beginScan() {
        for (int i = 1; i <= size(); i++) cellAt(i).getSlots().clearMarks();
    }

    ActionQueue collectPieces() {
        ActionQueue q = new ActionQueue(game, game.getCurrentSide());
        for (int i = 1; i <= size(); i++) {
            ActionQueue s = cellAt(i).getSlots();
            for (int j = 1; j <= s.size(); j++) {
                if (s.isMarked(j)) q.add(s.get(j));
            }
        }
        return q;
    }

    // the points spent stand
    void advance() {
        clearMarks();
        game.getView().refresh();
    }

    void refresh() { advance(); }
    void finishRound() { clearMarks(); }
    void finishScoring() { finishRound(); }

    // the points spent are taken back: every unit is as it was
    void cleanup() {
        for (int i = 1; i <= slotCount(); i++) {
            for (int j = 1; j <= cellAt(i).getCount(); j++) cellAt(i).getSquare(j).restoreBaseline();
        }
    }

    void resetScoring() { cleanup(); }

    void setChanged(boolean b) {
        if (b) game.repaintView();
    }
}
