import java.awt.Color;
import java.awt.Graphics;

// A battle: the active unit of the current player attacks the space he targets.
// First each player may play a battle card, then the attacker rolls a die: the table
// of the game gives the hits for his strength, and each hit is a step lost by a unit
// of the defender. When none of them is left, the attacker moves in.
class Inventory {

    RoundGame game;
    Team attacker, defender;
    Square unit;
    Cell target;
    ActionQueue units;
    ActionQueue losses;
    int phase;
    int bonus;
    boolean enabled;

    Inventory(RoundGame g) {
        game = g;
        attacker = g.getCurrentSide();
        defender = g.otherSide(attacker);
        units = new ActionQueue(g, attacker);
        losses = new ActionQueue(g, defender);
        if (attacker != null) {
            unit = attacker.getActiveSquare();
            target = attacker.getTargetCell();
        }
        if (unit != null) units.add(unit);
    }

    void run() {
        if (unit == null || target == null) return;
        phase = 1;
        react(attacker);
        react(defender);
        phase = 2;
        int strength = bonus;
        for (int i = 1; i <= units.size(); i++) strength = strength + units.get(i).getDrawX();
        int roll = game.rollDie(6);
        int hits = enabled ? game.tableValue(true, Math.max(1, Math.min(9, strength)), roll)
                : game.tableValue(false, Math.max(0, Math.min(7, strength)), roll);
        game.println(game.getTeamKey(attacker) + " " + roll + " " + hits);
        for (int h = 1; h <= hits; h++) {
            Square s = nextDefender();
            if (s == null) break;
            s.getValueFor(losses);
            if (s.isDestroyed()) {
                target.release(s);
                s.getOverlay().restore(s);
            }
        }
        if (nextDefender() == null) {
            Cell from = unit.getEffectivePiece();
            attacker.move(unit, from, target);
        }
        game.getView().refresh();
    }

    Square nextDefender() {
        for (int j = 1; j <= target.getSquareCount(); j++) {
            Square s = target.getSquare(j);
            if (s.getTeam() == defender && !s.isDestroyed()) return s;
        }
        return null;
    }

    // the player may play one of his battle cards that may be played now
    void react(Team t) {
        if (t == null) return;
        Hand h = t.getPool();
        h.clearMarks();
        for (int i = 1; i <= h.size(); i++) {
            if (h.get(i).paused && h.get(i).canAdvance()) h.markAt(i);
        }
        if (h.markedCount() == 0) return;
        h.choose(1, "", t, true);
        Stage c = h.takeChosenCard();
        if (c == null) return;
        c.onBegin();
        c.onStart();
    }

    int getPhase() { return phase; }
    int getCount() { return units.size(); }
    ActionQueue getSelection() { return units; }
    String getMode() { return ""; }

    Team getActiveTeam() { return attacker; }
    Team getController() { return attacker; }
    Team getOwner() { return attacker; }
    Team getTarget() { return attacker; }

    // a battle card adds to the attacker's strength or takes from it
    void award(Team t, int n) {
        bonus = t == attacker ? bonus + n : bonus - n;
    }

    void assign(Team t, int n) { award(t, n); }
    void add(Team t, int n) { award(t, n); }

    // the hits are read from the bonus table
    void setEnabled(boolean b) {
        enabled = b;
    }

    // the labels of the units of a player in the battle
    StringList getRecord(Team t) {
        StringList l = new StringList(game);
        ActionQueue q = t == attacker ? units : null;
        for (int i = 1; q != null && i <= q.size(); i++) l.addText(q.get(i).getLabelText());
        for (int j = 1; t == defender && j <= target.getSquareCount(); j++) {
            if (target.getSquare(j).getTeam() == defender) l.addText(target.getSquare(j).getLabelText());
        }
        return l;
    }

    StringList getMemory(Team t) { return getRecord(t); }

    StringList getContents() {
        StringList l = getRecord(attacker);
        StringList d = getRecord(defender);
        for (int i = 1; i <= d.size(); i++) l.addText(d.getText(i));
        return l;
    }

    boolean has(String s) {
        return getContents().has(s);
    }

    // whether a unit of the attacker ('a') or defender ('d') has the label s
    boolean matches(String s, char side) {
        return getRecord(side == 'a' ? attacker : defender).has(s);
    }

    void draw(Graphics g, int cellSize) {
        if (target == null) return;
        int size = game.getView().getLargeSize();
        g.setColor(Color.red);
        g.drawRect(target.getColumn() * cellSize - 2, target.getRow() * cellSize - 2, size + 4, size + 4);
        g.drawRect(target.getColumn() * cellSize - 3, target.getRow() * cellSize - 3, size + 6, size + 6);
    }
}
