// A list of units. Marked units are still to be placed; the player chooses among them.
class ActionQueue extends CardCollection {

    /**
     * The team given to the two-argument constructor, null with the one-argument one; copy hands
     * it on to the new queue.
     */
    Team source;

    ActionQueue(RoundGame game) {
        super(game);
    }

    ActionQueue(RoundGame game, Team team) {
        super(game, team);
        source = team;
    }

    Team getSource() {
        return source;
    }

    void add(Square s) {
        addCard(s);
    }

    void addOption(Square s) { add(s); }

    @Override
    Square get(int i) {
        return (Square) cardAt(i);
    }

    Square at(int i) { return get(i); }
    Square entryAt(int i) { return get(i); }
    Square getEntry(int i) { return get(i); }
    Square getSquare(int i) { return get(i); }
    Square squareAt(int i) { return get(i); }

    void remove(Square s) {
        int i = indexOf(s);
        // Only a position above zero from indexOf leads to removal.
        if (i > 0) removeAt(i);
    }

    /**
     * The unit stays in the list but is no longer among those to be placed.
     */
    void exclude(Square s) {
        marked.removeElement(s);
    }

    void select(int i) {
        markAt(i);
    }

    // every unit is to be placed again and none is chosen
    void prepare() {
        // Every unit becomes marked again and the choice is emptied, so Action.queueActions starts
        // each call with all units to be placed.
        marked.removeAllElements();
        marked.addAll(cards);
        chosen.removeAllElements();
    }

    void open() { prepare(); }
    void start() { prepare(); }
    void reset() { prepare(); }
    void sort() { prepare(); }

    @Override
    void clear() {
        // Overridden to reset the marks only: the units themselves stay in the list.
        prepare();
    }

    int pendingCount() {
        return markedCount();
    }

    int countReady() { return pendingCount(); }
    int remaining() { return pendingCount(); }

    boolean isPending(int i) {
        return isMarked(i);
    }

    @Override
    boolean isSelectable(int i) {
        return isMarked(i);
    }

    // the player chooses from min to max of the units to be placed
    void select(int min, int max, String s, Team t) {
        // min only decides whether choosing nothing is allowed; Action passes min 1 and max 3
        // minus the units already on the cell, so a cell holding one unit allows one or two.
        choose(max, s, t, min == 0);
    }

    void request(int min, int max, String s, Team t) { select(min, max, s, t); }
    void chooseBetween(int min, int max, String s, Team t) { select(min, max, s, t); }
    void ask(int min, int max, String s, Team t) { select(min, max, s, t); }
    void selectItems(int min, int max, String s, Team t) { select(min, max, s, t); }

    // the player chooses up to n of the units
    void chooseUpTo(int n, String s, Team t) {
        choose(n, s, t, true);
    }

    void choose(int n, String s, Team t) { chooseUpTo(n, s, t); }
    void add(int n, String s, Team t) { chooseUpTo(n, s, t); }
    void insert(int n, String s, Team t) { chooseUpTo(n, s, t); }
    void execute(int n, String s, Team t) { chooseUpTo(n, s, t); }

    void choose(String s, Team t) {
        chooseUpTo(size(), s, t);
    }

    // the next chosen unit; it is no longer to be placed
    Square next() {
        Square s = takeChosen();
        // Unmarking lowers countReady, which ends the placing loop of Action once every unit is
        // placed; a null result leaves the marks alone.
        if (s != null) marked.removeElement(s);
        return s;
    }

    Square takeSelected() { return next(); }
    Square getItem() { return next(); }
    Square removeFirst() { return next(); }

    @Override
    Square takeChosen() {
        return (Square) super.takeChosen();
    }

    /**
     * These count chosen units, unlike pendingCount, which counts marked ones.
     */
    int pending() { return chosenCount(); }
    int selectedCount() { return chosenCount(); }
    int available() { return chosenCount(); }
    int countRemaining() { return chosenCount(); }

    // the chosen units
    ActionQueue copy() {
        // The copy holds only the chosen units, not the marked ones.
        ActionQueue q = new ActionQueue((RoundGame) app, source);
        for (int k = 0; k < chosen.size(); k++) q.add((Square) chosen.elementAt(k));
        return q;
    }

    ActionQueue snapshot() { return copy(); }
    ActionQueue getSelected() { return copy(); }
}
