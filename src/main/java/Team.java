import java.awt.Color;

// A player: his hand of cards, the cards played in the phases of a turn, his moves
// (a Turn) and his reserve of units. The hooks come in two vocabularies, one for each
// player; where the game calls one name on both players, this version calls the other.
class Team implements Listener {

    RoundGame game;
    Hand hand;
    Color color = Color.lightGray;
    int roll, rollValue;
    int points;
    Turn turn;
    ActionQueue reserve;
    RoomSeatList pieces;
    RoomSeatList known;
    Stage[] cards = new Stage[7];
    String[] notes = new String[7];
    RoomSeatList extras;
    boolean[] flags = new boolean[8];
    boolean skipPhase;
    Square activeSquare;
    Cell target;
    EntityLayout registry;

    Team(RoundGame g) {
        game = g;
        reserve = new ActionQueue(g, this);
        pieces = new RoomSeatList(g, this);
        known = new RoomSeatList(g);
        extras = new RoomSeatList(g, this);
        finishSetup();
    }

    public boolean isArmed() {
        return game.isLocal(this);
    }

    // ---- hooks of the two players
    String label() { return getTitle(); }
    String getTitle() { return label(); }
    String title() { return getShortName(); }
    String getShortName() { return title(); }
    void scoreMove(int n) { applyRollResult(n); }
    void applyRollResult(int r) { scoreMove(r); }
    int computeLevel() { return evaluateScore(); }
    int evaluateScore() { return computeLevel(); }
    String stateLabel() { return getStatus(); }
    String getStatus() { return stateLabel(); }
    String summarize(ActionQueue q) { return buildSignature(q); }
    String buildSignature(ActionQueue q) { return summarize(q); }
    int getHitCount() { return getPairScore(); }
    int getPairScore() { return getHitCount(); }
    int getTotalPoints() { return getLineScore(); }
    int getLineScore() { return getTotalPoints(); }
    void processQueue() { showActionMenu(); }
    void showActionMenu() { promptChoice(); }
    void promptChoice() { showActionMenu(); }

    // clears the counters of the end-of-turn points
    void reset() {
    }

    // ---- names
    String getTeamName() { return label(); }
    String getName() { return getTeamName(); }
    public String getLabel() { return title(); }
    String getCaption() { return title(); }
    String getPrefix() { return title(); }
    String getKey() { return title(); }

    int getNumber() {
        return game.getTeams().indexOf(this);
    }

    String getCode() {
        return "" + getNumber();
    }

    Color getColor() {
        return color;
    }

    // ---- questions
    String ask(String q, boolean quit) {
        return game.ask(q, "", quit, this);
    }

    String ask(String q) { return ask(q, false); }

    String askChoice(String q, String other, boolean quit) {
        return game.ask(q, other, quit, this);
    }

    String getOption(String q) { return ask(q); }
    String getLabel(String q) { return ask(q); }

    String askText(String q) {
        return game.askText(q, this);
    }

    // ---- the hand and the rows of a turn
    Hand getPool() {
        return hand;
    }

    RoomSeatList getPieces() {
        return pieces;
    }

    Stage getCardAt(int k) { return cards[k]; }
    String getNoteAt(int k) { return notes[k]; }
    Stage getExtraAt(int k) { return (Stage) extras.itemAt(k); }
    Stage getLeft(int k) { return getCardAt(k); }
    String getBottom(int k) { return getNoteAt(k); }
    Stage getRight(int k) { return getExtraAt(k); }

    // the rows of the cards played in a turn are empty again
    void arrange() {
        for (int k = 1; k <= 6; k++) {
            cards[k] = null;
            notes[k] = "";
        }
        extras.clear();
    }

    // the player's move record of the turn
    void finishSetup() {
        registry = game.getTable();
        turn = new Turn(game, this);
        arrange();
    }

    void completeSetup() { finishSetup(); }

    void beginTurn() { finishSetup(); }

    // the player chooses a card of his hand and plays it
    void startPhase() {
        game.setCurrentSide(this);
        int k = Math.min(game.getPhase(), 6);
        if (skipPhase) {
            skipPhase = false;
            return;
        }
        hand.clearMarks();
        for (int i = 1; i <= hand.size(); i++) {
            if (!hand.get(i).paused) hand.markAt(i);
        }
        hand.choose(1, "", this, true);
        Stage c = hand.takeChosenCard();
        if (c != null) play(c, k);
    }

    // the card put aside at the start is played in the last phase
    void lastPhase() {
        game.setCurrentSide(this);
        while (pieces.size() > 0) {
            Stage c = (Stage) pieces.getItem(1);
            pieces.removeAt(1);
            play(c, 6);
        }
    }

    // a card is played as its event when it may be and the player says yes,
    // else for operations: moves and points worth its value
    void play(Stage c, int k) {
        cards[k] = c;
        notes[k] = "";
        game.setSelection(c);
        game.setLabel("");
        if (c.canAdvance() && ask("", false).equals("")) {
            c.onBegin();
            game.setBusy(false);
            game.reported = false;
            c.onStart();
            if (!game.isCancelled() && !game.reported) game.printTranscript();
            if (c.isLocked() && !game.isCancelled()) extras.addItem(c);
        } else {
            notes[k] = "" + c.getValue();
            scoreMove(c.getValue());
            operations(c.getValue());
        }
        game.setSelection(null);
        game.getView().refresh();
    }

    // the player moves units one space at a time; a unit's move, its whole path in the
    // phase, costs 3 points for a large unit and 1 for another, as a take-back gives
    // them back; a move into a space held by enemy units is an attack
    void operations(int n) {
        points = n;
        int undone = 1;
        while (undone > 0) {
            moves();
            undone = turn.getLinks().size();
            if (undone > 0) undo();
            undone = undone - turn.getLinks().size();
        }
        points = 0;
    }

    void moves() {
        while (!game.isFinished()) {
            ActionQueue units = new ActionQueue(game, this);
            for (int i = 1; i <= game.getTable().slotCount(); i++) {
                Cell cell = game.getSlot(i);
                for (int j = 1; j <= cell.getSquareCount(); j++) {
                    Square s = cell.getSquare(j);
                    if (s.getTeam() == this && !s.isLocked() && s.getCount() > 0
                            && (turn.findLink(s) != null || cost(s) <= points)) units.add(s);
                }
            }
            for (int i = 1; i <= reserve.size() && points > 0; i++) units.add(reserve.get(i));
            if (units.size() == 0) break;
            units.prepare();
            units.chooseUpTo(1, "", this);
            Square s = units.takeChosen();
            if (s == null) break;
            if (s.getTopPiece() == null) {
                place(s);
                continue;
            }
            Cell from = s.getEffectivePiece();
            game.getTable().clearMarks();
            for (int i = 1; i <= from.neighbourCount(); i++) {
                Cell to = from.getNeighbour(i);
                if (to.isHeldBy(game.otherSide(this)) || s.checkMove(to)) game.getTable().mark(to.getNumber());
            }
            if (game.getTable().markedCount() == 0) continue;
            game.getTable().prompt(1, "", this);
            Cell to = game.getTable().getSelection();
            if (to == null) continue;
            if (turn.findLink(s) == null) points = points - cost(s);
            if (to.isHeldBy(game.otherSide(this))) attack(s, to);
            else move(s, from, to);
        }
    }

    // what a unit's move costs, as Turn.removePiece gives it back
    int cost(Square s) {
        return s.isInteractive() ? 3 : 1;
    }

    // a unit of the reserve goes onto a space of the player with room
    void place(Square s) {
        if (game.getTable().markFree(this) == 0) return;
        game.getTable().prompt(1, "", this);
        Cell cell = game.getTable().getSelection();
        if (cell == null) return;
        reserve.remove(s);
        cell.setOption(s);
        points--;
    }

    void move(Square s, Cell from, Cell to) {
        if (turn.findLink(s) == null) turn.addLink(s, from, to);
        else turn.relinkPiece(s, to);
        if (s.getOverlay() != null) s.getOverlay().release(s);
        to.claim = to.getOwner() == this ? null : to.getOwner();
        s.setOverlay(to);
        s.setPressed(true);
        if (to.claim != null) turn.getCells().append(new ViewState(to));
        game.createSheet();
    }

    void attack(Square s, Cell to) {
        activeSquare = s;
        target = to;
        game.runWorker();
        activeSquare = null;
        target = null;
    }

    // the player may take back the moves he ticks; their points are given back
    void undo() {
        RoomSeatList links = turn.getLinks();
        links.prepare();
        links.choose(links.size(), "", this, true);
        turn.removeUnattached();
        points = points + turn.getPoints();
    }

    // the moves of the phase stand: control of the spaces entered changes
    void endPhase() {
        if (turn.getLinks().size() == 0) return;
        game.setCurrentSide(this);
        turn.commitMove();
        for (int i = 1; i <= turn.getLinks().size(); i++) {
            Square s = turn.getLink(i).getNode();
            Cell to = s.getOverlay();
            if (to == null) continue;
            s.setOverlay(null);
            to.getSquares().remove(s);
            to.receive(s);
            s.setPressed(false);
            to.setTeam(this);
        }
        turn = new Turn(game, this);
        game.clearSheet();
        refreshState();
    }

    // turn-long effects end with the turn
    void endRound() {
        for (int i = 1; i <= extras.size(); i++) getExtraAt(i).onEnter();
        extras.clear();
    }

    void clearSelection() {
        turn.clearSelection();
        reset();
    }

    // the player's next phase is lost
    void endTurn() { skipPhase = true; }
    void advance() { endTurn(); }
    void close() { endTurn(); }

    void refreshState() {
        game.getView().refresh();
    }

    // the player spends points on his reduced units of a list, one step for each choice
    void scoreGroup(ActionQueue list, int n, String s) {
        if (game.wasCancelled()) return;
        while (n > 0) {
            list.clearMarks();
            for (int i = 1; i <= list.size(); i++) {
                if (!list.get(i).isFullStrength() && !list.get(i).isDestroyed()) list.markAt(i);
            }
            if (list.markedCount() == 0) return;
            list.chooseUpTo(1, s, this);
            Square q = list.takeChosen();
            if (q == null) return;
            n = n - Math.max(1, q.getCostFor(list));
        }
    }

    void distribute(ActionQueue list, int n, String s) { scoreGroup(list, n, s); }

    // ---- state asked by cards
    boolean isActive() {
        return game.getCurrentSide() == this;
    }

    void setFlag(int k, boolean b) { flags[k] = b; }
    void setValue(int k, boolean b) { setFlag(k, b); }
    void setStatus(int k, boolean b) { setFlag(k, b); }

    void setScore(int n) {
        points = n;
    }

    int getPoints() {
        return points;
    }

    void registerCapture() {
        scoreMove(2);
    }

    RoomSeatList getKnownPlayers() {
        return known;
    }

    ActionQueue reserve() { return reserve; }
    ActionQueue getQueue() { return reserve; }
    ActionQueue getReminders() { return reserve; }
    ActionQueue getCells() { return reserve; }
    ActionQueue getList() { return reserve; }
    ActionQueue getView() { return reserve; }

    RoundGame getBoard() {
        return game;
    }

    Square getActiveSquare() {
        return activeSquare;
    }

    Cell getTargetCell() {
        return target;
    }

    // ---- the boxes of eliminated units
    Cell compactOverlay() { return game.getTable().getBox(1); }
    Cell defaultOverlay() { return game.getTable().getBox(2); }
    Cell fallbackOverlay() { return game.getTable().getBox(3); }
    Cell getHomeCell() { return defaultOverlay(); }
}
