/*
 * Holds the base state and default behaviour for one side of a RoundGame: the board, label and
 * caption text, a target team, the done and flag booleans, and three colours that default to cyan,
 * blue and black. propagateTarget gives this side's team-less slots the target, sets done and then
 * calls the setupPieces hook. evaluate marks candidate slots only once done is set, the turn count
 * is above 1 and flag is clear. The base isValidMove accepts every move, getFirstPiece returns
 * null, and setupPieces and applyLayout do nothing. Slots are indexed from 1.
 */
import java.awt.Color;

class Side
implements Labeled {
    RoundGame board;
    String label;
    String caption;
    Team target;
    boolean done;
    boolean flag;
    Color primaryColor;
    Color secondaryColor;
    Color tertiaryColor;

    Side(RoundGame rg) {
        label = null;
        caption = null;
        target = null;
        done = false;
        flag = false;
        primaryColor = Color.cyan;
        secondaryColor = Color.blue;
        tertiaryColor = Color.black;
        board = rg;
    }

    /**
     * Sets the same defaults as the first constructor, then takes label and caption from the
     * arguments; note that caption comes first in the parameter order.
     */
    Side(RoundGame rg, String caption, String label) {
        this.label = null;
        this.caption = null;
        target = null;
        done = false;
        flag = false;
        primaryColor = Color.cyan;
        secondaryColor = Color.blue;
        tertiaryColor = Color.black;
        board = rg;
        this.label = label;
        this.caption = caption;
    }

    RoundGame getBoard() {
        return board;
    }

    String getCaption() {
        return caption;
    }

    boolean isDone() {
        return done;
    }

    Team getTarget() {
        return target;
    }

    Color getPrimaryColor() {
        return primaryColor;
    }

    Color getSecondaryColor() {
        return secondaryColor;
    }

    Color getTertiaryColor() {
        return tertiaryColor;
    }

    void setFlag(boolean bl) {
        flag = bl;
    }

    void setTarget(Team team) {
        target = team;
    }

    void applyTarget() {
        propagateTarget(target);
    }

    // Gives every slot of this side without a team the new target, then sets up the pieces.
    void propagateTarget(Team team) {
        target = team;
        // This loop, and those in isTargetUniform and broadcastTarget, run to getTable().size(),
        // while evaluate uses slotCount().
        for (int n = 1; n <= board.getTable().size(); n++) {
            if (board.getSlot(n).getSide() == this) {
                Cell cell = board.getSlot(n);
                // Reads the team field directly, so a slot that already has a team keeps it.
                if (cell.team == null) {
                    board.getSlot(n).setTeam(target);
                }
            }
        }
        // done is set before setupPieces runs; evaluate returns false until it is set.
        done = true;
        setupPieces();
    }

    boolean isValidMove(Cell cell, Square square) {
        return true;
    }

    Cell getFirstPiece() {
        return null;
    }

    // False as soon as one slot of this side already has the target team.
    boolean isTargetUniform() {
        boolean uniform = true;
        for (int n = 1; n <= board.getTable().size() && uniform; n++) {
            if (board.getSlot(n).getSide() == this && board.getSlot(n).getTeam() == target) {
                uniform = false;
            }
        }
        return uniform;
    }

    boolean isOwnedBy(Cell cell) {
        if (cell.side == this) {
            return true;
        }
        return false;
    }

    void setupPieces() {
    }

    void broadcastTarget(Team team) {
        // Between the first and last announce calls, each of this side's slots whose name differs
        // from its original name is announced by its original name.
        board.announce(team, "");
        for (int n = 1; n <= board.getTable().size(); n++) {
            if (board.getSlot(n).getSide() == this
                    && !board.getSlot(n).getName().equals(board.getSlot(n).getOriginalName())) {
                board.announce(team, board.getSlot(n).getOriginalName());
            }
        }
        board.announce(team, "");
    }

    String getLabel2() {
        return label;
    }

    /**
     * Returns the inverse of done, so it stays true until propagateTarget has run.
     */
    boolean checkDone() {
        if (done) {
            return false;
        }
        return true;
    }

    void resetFlag() {
        flag = false;
    }

    boolean canAct() {
        return evaluate(true);
    }

    // With mark set, marks every slot that is a valid target and reports whether any was marked.
    boolean evaluate(boolean mark) {
        // Any one of these conditions returns false before the marks are touched; with mark false
        // the method only reports eligibility.
        if (flag || board.getTurnCount() <= 1 || !done) {
            return false;
        }
        if (!mark) {
            return true;
        }
        board.getTable().clearMarks();
        for (int n = 1; n <= board.getTable().slotCount(); n++) {
            if (isValidTarget(board.getSlot(n))) {
                board.getTable().mark(n);
            }
        }
        return board.getTable().markedCount() > 0;
    }

    void applyLayout(Square square) {
    }

    Color getHighlightColor() {
        return Color.white;
    }

    boolean isValidTarget(Cell cell) {
        if (cell.getSide() != this) {
            return false;
        }
        // A slot qualifies if it belongs to target, has a count below 3 (that is 0, 1 or 2), and
        // is special, open, or has symbol 'x' or 's'.
        return cell.belongsTo(target) && cell.getCount() < 3
                && (cell.isSpecial() || cell.getSymbol() == 'x' || cell.getSymbol() == 's' || cell.isOpen());
    }

    public String getLabel() {
        return label;
    }

    /**
     * Aliases for the getters above.
     */
    Team getTeam() { return getTarget(); }
    Color getTextColor() { return getTertiaryColor(); }
    boolean isBonusEnabled() { return isDone(); }
}
