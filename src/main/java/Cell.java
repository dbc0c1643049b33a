/*
 * Keeps a map space's fixed setup from construction (kind letter, tag string, row and column)
 * beside the state that changes in play: controlling player, native nation, marker level, mark
 * letter and turn flags. Its units live in an ActionQueue that placement methods fill and release
 * methods empty. Most one-line methods are aliases that forward to a few core members. Neighbours
 * come from the inherited map-graph children, while marking goes through the number under which
 * the EntityLayout entered the space.
 */
import java.awt.Color;
import java.awt.Graphics;

// A space of the map, or a box beside it. It belongs to a nation (side), is held by a
// player (team) and holds up to three units. As a Unit of the map graph it is linked
// to its neighbours.
class Cell extends Unit {

    RoundGame game;
    EntityLayout layout;
    String originalName;
    String text;
    String tag;
    /**
     * Kind letter read by the colour, mine and capital tests below; 'x' also makes a space an
     * objective in the layout's counts.
     */
    char symbol;
    boolean special, open, hexagon;
    char mark;
    String requirement;
    /**
     * Stored as given; EntityLayout passes pixel offsets here and hit-tests clicks against them,
     * which is why getX returns col and getY returns row.
     */
    int row, col;
    /**
     * Set by EntityLayout.enter to the space's position in the layout; isMarked looks the space up
     * by it.
     */
    int number;
    /**
     * Boxes of eliminated units are given 0 by the layout.
     */
    int strength = 1;

    Team team;
    Team claim;
    Side side;
    ActionQueue squares;
    /**
     * Marker level: above 0 the space counts as fortified, and clear sets it back to 0.
     */
    int level;
    int state;
    int mode;
    boolean active, blocked, flagged, tapped, triggered;
    boolean isHeader, isTitle, isShortcut, isSeparator;

    Cell(RoundGame rg, EntityLayout sg, String n, String t, char s, boolean sp, boolean op, boolean hex,
            char m, String req, int r, int c) {
        super(rg, sg, n);
        game = rg;
        layout = sg;
        originalName = n;
        // The displayed text starts as the name, but setText changes only it; getText and describe
        // keep returning the name.
        text = n;
        tag = t;
        symbol = s;
        special = sp;
        open = op;
        hexagon = hex;
        mark = m;
        requirement = req;
        row = r;
        col = c;
        squares = new ActionQueue(rg);
    }

    // ---- name and kind
    int getNumber() { return number; }
    String getCellName() { return getName(); }
    String getOriginalName() { return originalName; }
    String getText() { return getName(); }
    String describe() { return getName(); }
    String getDisplayText() { return text; }
    void setText(String s) { text = s; }
    String getTag() { return tag; }
    String getRequirement() { return requirement; }
    char getSymbol() { return symbol; }
    char getCharCode() { return symbol; }
    /**
     * Gives the kind letter's character code as an int.
     */
    int getType() { return symbol; }
    boolean isSpecial() { return special; }
    boolean isOpen() { return open; }
    boolean isHexagon() { return hexagon; }
    boolean isYellow() { return symbol == 'y'; }
    boolean isGreen() { return symbol == 'g'; }
    boolean isCyan() { return symbol == 'c'; }
    boolean isBrown() { return symbol == 'b'; }
    boolean hasMine() { return symbol == 'm'; }
    boolean isCapital() { return symbol == 'x'; }
    boolean hasPrefix() { return isCapital(); }
    boolean hasSuffix() { return isFortified(); }
    int getStrength() { return strength; }
    int getRow() { return row; }
    int getColumn() { return col; }
    int getCol() { return col; }
    int getX() { return col; }
    int getY() { return row; }

    /**
     * A substring test, so "ab" matches the tag "xaby"; a null tag throws here.
     */
    boolean hasTag(String s) { return tag.indexOf(s) >= 0; }
    boolean matches(String s) { return hasTag(s); }
    boolean hasKeyword(String s) { return hasTag(s); }
    boolean hasFeature(String s) { return hasTag(s); }
    boolean holdsTag(String s) { return hasTag(s); }
    boolean isTagged(String s) { return hasTag(s); }
    boolean hasType(String s) { return hasTag(s); }
    boolean matches(Cell c) { return c == this; }
    boolean hasName(String s) { return getName().equals(s); }

    @Override
    public String getLabel() {
        // Number 7 with display text "Pass" gives "7 Pass".
        return number + " " + getDisplayText();
    }

    // ---- control
    Team getTeam() { return team; }
    Team getOwner() { return team; }
    Team getOwningTeam() { return team; }
    Team getHolder() { return team; }
    Team getClaimTeam() { return claim; }
    void setTeam(Team t) { team = t; }
    void setOwningTeam(Team t) { setTeam(t); }
    // a space native to a player is one of a nation on his side
    boolean belongsTo(Team t) { return side != null && side.getTarget() == t; }
    boolean contains(Team t) { return belongsTo(t); }
    Side getSide() { return side; }
    boolean isControlled() { return team != null; }

    boolean isProtectedFrom(Team t) { return belongsTo(t); }

    // control goes back to the player the space is native to
    void release() { team = side == null ? null : side.getTarget(); }
    boolean isReleased() { return belongsTo(team); }

    /**
     * Resets control, marker level and mark letter, but keeps the units, the nation and the turn
     * flags.
     */
    void clear() {
        team = null;
        level = 0;
        mark = ' ';
    }

    /**
     * Concerns control, not units: a space holding units but with no controlling player is empty.
     */
    boolean isEmpty() { return team == null; }

    // ---- units
    ActionQueue getSquares() { return squares; }
    ActionQueue getSlots() { return squares; }
    ActionQueue getEntries() { return squares; }
    ActionQueue getItems() { return squares; }
    ActionQueue getStack() { return squares; }
    Square getSquare(int j) { return squares.get(j); }
    Square pieceAt(int j) { return getSquare(j); }
    Square getEntry(int j) { return getSquare(j); }
    Square get(int j) { return getSquare(j); }
    Square getItem(int j) { return getSquare(j); }
    int getSquareCount() { return squares.size(); }
    int getCount() { return getSquareCount(); }
    int pieceCount() { return getSquareCount(); }
    int squareCount() { return getSquareCount(); }
    int getItemCount() { return getSquareCount(); }
    int count() { return getSquareCount(); }
    int getSize() { return getSquareCount(); }
    int depth() { return getSquareCount(); }
    int getOccupancy() { return getSquareCount(); }
    int getHeight() { return getSquareCount(); }
    boolean isOccupied() { return getSquareCount() > 0; }
    boolean isFilled() { return getSquareCount() >= 3; }

    // puts a unit here
    void receive(Square s) {
        // The unit is appended only when indexOf reports 0; setPiece and placeOn run whether or
        // not it was appended.
        if (squares.indexOf(s) == 0) squares.add(s);
        s.setPiece(this);
        s.placeOn(this);
    }

    void addOption(Square s) { receive(s); }
    void add(Square s) { receive(s); }
    void setOption(Square s) { receive(s); }
    void place(Square s) { receive(s); }
    void apply(Square s) { receive(s); }
    void placeSquare(Square s) { receive(s); }
    void putBack(Square s) { receive(s); }

    // a unit that moved away comes back
    void restore(Square s) {
        // Unlike receive, only the list entry comes back; the unit's own placement calls are not
        // made.
        if (squares.indexOf(s) == 0) squares.add(s);
    }

    // takes a unit away
    void release(Square s) { squares.remove(s); }
    void detach(Square s) { release(s); }
    void removePiece(Square s) { release(s); }
    void setSquare(Square s) { release(s); }
    void bind(Square s) { release(s); }
    void record(Square s) { release(s); }
    void attachSquare(Square s) { release(s); }

    /**
     * Finds the first unit in stack order whose owner matches caption and whose label text equals
     * name, or null.
     */
    Square findPiece(String caption, String name) {
        for (int j = 1; j <= getSquareCount(); j++) {
            if (getSquare(j).isOwner(caption) && getSquare(j).getLabelText().equals(name)) return getSquare(j);
        }
        return null;
    }

    // the unit here that is the same as s
    Square findSquare(Square s) {
        for (int j = 1; j <= getSquareCount(); j++) {
            // s itself is skipped, so a unit already standing here is not returned as its own
            // match.
            if (getSquare(j) != s && getSquare(j).isSameAs(s)) return getSquare(j);
        }
        return null;
    }

    Square findFor(Square s) { return findSquare(s); }
    Square matchFor(Square s) { return findSquare(s); }

    boolean has(String label) {
        for (int j = 1; j <= getSquareCount(); j++) {
            if (getSquare(j).getLabelText().equals(label)) return true;
        }
        return false;
    }

    boolean holdsOther(String caption) {
        for (int j = 1; j <= getSquareCount(); j++) {
            // True as soon as one unit is not owned by caption; an empty space gives false.
            if (!getSquare(j).isOwner(caption)) return true;
        }
        return false;
    }

    int countFor(String key) {
        int n = 0;
        for (int j = 1; j <= getSquareCount(); j++) {
            Team t = getSquare(j).getTeam();
            // Units without a team are skipped before their key is compared.
            if (t != null && t.getKey().equals(key)) n++;
        }
        return n;
    }

    boolean isHeldBy(Team t) {
        for (int j = 1; j <= getSquareCount(); j++) {
            // A null t never counts, even when units here have no team.
            if (getSquare(j).getTeam() == t && t != null) return true;
        }
        return false;
    }

    boolean isSupportedBy(Team t) { return isHeldBy(t); }

    boolean isContested() {
        // True only when both players have at least one unit in the space.
        return isHeldBy(game.getPlayerOne()) && isHeldBy(game.getPlayerTwo());
    }

    boolean isBattlefield() { return isContested(); }

    Team getOccupier() {
        // The team of the unit listed first; null for an empty space.
        return getSquareCount() == 0 ? null : getSquare(1).getTeam();
    }

    // ---- neighbours
    PlayerList getNeighbors() { return getChildren(); }
    /**
     * The child is cast to Cell, so a neighbour of any other type throws ClassCastException.
     */
    Cell getNeighbor(int i) { return (Cell) unitAt(i); }
    int neighbourCount() { return childCount(); }
    Cell getNeighbour(int i) { return getNeighbor(i); }

    // ---- markers and flags
    int getLevel() { return level; }
    int getCounter() { return level; }
    void take(int n) { level = n; }
    void moveTo(int n) { level = n; }
    /**
     * Needs both a level above 0 and a controlling player.
     */
    boolean hasMarker() { return level > 0 && team != null; }
    boolean isFortified() { return level > 0; }
    char getMark() { return mark; }
    char getMarkCode() { return mark; }
    void setMark(char c) { mark = c; }
    void press(char c) { setMark(c); }
    /**
     * The state comes back as a decimal string, so 3 gives "3".
     */
    String getState() { return "" + state; }
    void setState(int s) { state = s; }
    void setMode(int m) { mode = m; }

    void activate() { active = true; }
    boolean isActive() { return active; }
    boolean isPlaced() { return active; }
    boolean isBlocked() { return blocked; }
    void setBlocked(boolean b) { blocked = b; }
    boolean isFlagged() { return flagged; }
    boolean isChecked() { return flagged; }
    void setHighlighted(boolean b) { flagged = b; }
    boolean isTapped() { return tapped; }
    void setTapped(boolean b) { tapped = b; }
    boolean isTriggered() { return triggered; }
    void setTriggered(boolean b) { triggered = b; }
    /**
     * Asks the layout by number, so number must match the space's position there.
     */
    boolean isMarked() { return layout.isMarked(number); }
    void highlight() { setSelected(true); }
    void toggle() { setSelected(!isSelected()); }

    // the spaces this one reaches in one step are marked, besides the marks there are
    void simulate() {
        layout.insertItemFlag(this, false);
    }

    /**
     * Flagged, tapped, triggered and active are left as they are for the next turn.
     */
    void resetTurn() {
        blocked = false;
        claim = null;
        setSelected(false);
    }

    // ---- supply and sight: units of a player are seen and supplied in spaces he holds
    boolean isVisibleToRival() { return team == game.getPlayerTwo(); }
    boolean isMarkedForRival() { return isVisibleToRival(); }
    boolean isVisibleToFirstSide() { return team == game.getPlayerOne(); }
    boolean isMarkedForFirstSide() { return isVisibleToFirstSide(); }
    boolean isVisibleToSecondSide() { return isVisibleToFirstSide(); }
    boolean isMarkedForSecondSide() { return isVisibleToFirstSide(); }
    boolean isVisibleByDefault() { return isVisibleToFirstSide(); }
    boolean isMarkedByDefault() { return isVisibleToFirstSide(); }
    /**
     * True in mode 1 or for a separator box, whoever holds the space.
     */
    boolean isAlwaysVisible() { return mode == 1 || isSeparator; }

    // a unit put into this box; holding boxes keep it for three turns
    void applyTo(Square s) {
        s.setOverlay(this);
    }

    // draws a box with its units, at a pixel position
    void draw(Graphics g, int x, int y) {
        int size = game.getView().getLargeSize();
        // n is at least 1, so an empty box is still drawn one unit wide. With size 20 and two
        // units the frame is 44 by 24, and the units are drawn at x+2 and x+22, y+2.
        int n = Math.max(1, getSquareCount());
        g.setColor(Color.white);
        g.fillRect(x, y, n * size + 4, size + 4);
        g.setColor(Color.black);
        g.drawRect(x, y, n * size + 4, size + 4);
        for (int j = 1; j <= getSquareCount(); j++) {
            getSquare(j).draw(g, x + 2 + (j - 1) * size, y + 2);
        }
    }
}
