/*
 * One Side variant of a RoundGame. The constructor fixes its label, caption, its target (the
 * board's second player) and two grey colours. The overrides decide which moves are valid, give
 * named slots options, narrow which marked slots may act, and choose bounds for squares by their
 * label. The inherited propagateTarget calls setupPieces once the target is set; setupPieces
 * leaves some slots marked and inserts two new cells at position 1. canAct first lets
 * Side.evaluate mark candidate slots and then filters that mark set, so it relies on the marks the
 * parent writes.
 */
import java.awt.Color;

class GreySide extends Side {

    GreySide(RoundGame roundGame) {
        super(roundGame);
        // These overwrite the null label and caption left by the Side constructor.
        label = GreySide.decrypt("");
        caption = GreySide.decrypt("");
        // isValidTarget in Side compares slots against this team, so it must be set before any
        // evaluation.
        target = board.getPlayerTwo();
        primaryColor = new Color(200, 200, 210);
        secondaryColor = new Color(160, 160, 160);
    }

    @Override
    boolean isValidMove(Cell cell, Square square) {
        // Starts permissive, so a move is refused only by the two checks below.
        boolean allowed = true;
        // The named-cell refusal applies only on interactive squares, only when the board lacks
        // the named rule, and never to the one excepted cell name.
        if (square.isInteractive() && !board.hasRule(GreySide.decrypt(""))
                && !cell.getName().equals(GreySide.decrypt(""))) {
            if (cell.getName().equals(GreySide.decrypt("")) || cell.getName().equals(GreySide.decrypt(""))) {
                allowed = false;
            }
        }
        // This check ignores the square, so a cell with symbol 's' is refused on any square.
        if (cell.getSymbol() == 's') {
            allowed = false;
        }
        return allowed;
    }

    @Override
    void setupPieces() {
        // addOption is called four times on the same slot, each time with a fresh OptionSecond.
        for (int n = 1; n <= 4; n++) {
            board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        }
        for (int n = 1; n <= 4; n++) {
            board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        }
        // Both mode changes happen before the single-option additions below.
        board.getSlotByName(GreySide.decrypt("")).setMode(1);
        board.getSlotByName(GreySide.decrypt("")).setMode(1);
        // Each line looks up one slot by name and appends one option; OptionFirst is built here
        // with one or two strings, OptionSecond always with one.
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt(""), GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionFirst(this, GreySide.decrypt(""), GreySide.decrypt("")));
        board.getSlotByName(GreySide.decrypt("")).addOption(new OptionSecond(this, GreySide.decrypt("")));
        // Clearing first means only the slots that match in the loop below stay marked.
        board.getTable().clearMarks();
        // Slots are numbered 1 to slotCount inclusive, the same range that canAct and
        // Side.evaluate walk.
        for (int n2 = 1; n2 <= board.getTable().slotCount(); n2++) {
            if (board.getSlot(n2).matches(GreySide.decrypt(""))) {
                board.getTable().mark(n2);
            }
        }
        // Inserts at position 1 with the target team and false; the new cell is fetched through
        // lastAdded and cast to Cell so it can take its option.
        board.getTable().insert(1, GreySide.decrypt(""), target, false);
        ((Cell) board.getTable().lastAdded()).addOption(new OptionFirst(this, GreySide.decrypt(""), GreySide.decrypt("")));
        // The view is refreshed after each insertion and its option, not once at the end.
        board.getView().refresh();
        board.getTable().insert(1, GreySide.decrypt(""), target, false);
        // The second inserted cell is fetched through newestSlot rather than lastAdded.
        Cell cell = board.getTable().newestSlot();
        cell.addOption(new OptionFirst(this, GreySide.decrypt(""), GreySide.decrypt("")));
        board.getView().refresh();
    }

    // Keeps only those marked slots after which no marked slot is left active.
    @Override
    boolean canAct() {
        // super.canAct runs evaluate(true), which fails when the flag is set, the turn count is at
        // most 1 or done is unset, and otherwise marks every valid target.
        if (!super.canAct()) {
            return false;
        }
        // After prepare, every slot whose team is not the second player is blocked before the
        // simulations run.
        board.getTable().prepare();
        for (int n = 1; n <= board.getTable().slotCount(); n++) {
            if (board.getSlot(n).getTeam() != board.getPlayerTwo()) {
                board.getSlot(n).setBlocked(true);
            }
        }
        for (int n = 1; n <= board.getTable().slotCount(); n++) {
            if (board.getTable().isMarked(n)) {
                // The table is reset before each candidate is simulated, so each check starts from
                // that reset state and not from the previous simulation.
                board.getTable().reset(false);
                Cell cell = board.getSlot(n);
                cell.simulate();
                boolean anyActive = false;
                // The scan stops at the first marked slot that is active and includes slot n while
                // it is still marked. For example, with marks on 2 and 5: if simulating 2 leaves 5
                // active, 2 stays marked; if neither is active, 2 is unmarked.
                for (int n2 = 1; n2 <= board.getTable().slotCount() && !anyActive; n2++) {
                    if (board.getTable().isMarked(n2) && board.getSlot(n2).isActive()) {
                        anyActive = true;
                    }
                }
                if (!anyActive) {
                    // Unmarking inside the outer loop shrinks the set that later candidates are
                    // checked against, so the result depends on slot order.
                    board.getTable().unmark(n);
                }
            }
        }
        // True only if at least one mark survives the filtering.
        return board.getTable().markedCount() > 0;
    }

    @Override
    void applyLayout(Square square) {
        // The tests run in order (interactivity, exact labels, a substring, readiness), and the
        // first match returns, so earlier tests shadow later ones.
        if (square.isInteractive()) {
            if (square.getLabelText().equals(GreySide.decrypt(""))) {
                square.setBounds(5, 2, 5, 3, 2, 5);
                return;
            }
            if (square.getLabelText().equals(GreySide.decrypt(""))) {
                // Only this case passes a seventh argument, true, to setBounds.
                square.setBounds(5, 3, 1, 3, 3, 1, true);
                return;
            }
            // indexOf >= 0 means the label contains the string; inside that case one exact label
            // gets 4 instead of 3 as the fourth bound.
            if (square.getLabelText().indexOf(GreySide.decrypt("")) >= 0) {
                if (square.getLabelText().equals(GreySide.decrypt(""))) {
                    square.setBounds(5, 3, 5, 4, 3, 5);
                    return;
                }
                square.setBounds(5, 3, 5, 3, 3, 5);
                return;
            }
            if (square.isReady()) {
                square.setBounds(3, 3, 3, 2, 3, 3);
                return;
            }
            square.setBounds(5, 3, 3, 3, 3, 3);
            return;
        }
        // For non-interactive squares, two exact labels get their own bounds and any other label
        // gets the fallback below.
        if (square.getLabelText().equals(GreySide.decrypt(""))) {
            square.setBounds(3, 2, 5, 2, 2, 5);
            return;
        }
        if (square.getLabelText().equals(GreySide.decrypt(""))) {
            square.setBounds(4, 2, 5, 3, 2, 5);
            return;
        }
        square.setBounds(2, 1, 3, 1, 1, 3);
    }

    /**
     * These wrappers forward to inherited logic; setComplete and setActive both write the same
     * flag, so setting either to true makes Side.evaluate return false.
     */
    boolean canAdvance() { return canAct(); }
    boolean hasEvents(boolean mark) { return evaluate(mark); }
    void setComplete(boolean b) { setFlag(b); }
    void setActive(boolean b) { setFlag(b); }

    /**
     * Builds a new string in which each char is XORed with one of five fixed keys, chosen by the
     * char's index modulo 5, so applying it twice restores the input. The early return is needed
     * because the do-while would otherwise read charArray[0] of an empty array.
     */
    private static String decrypt(String plaintext) {
        char[] charArray = plaintext.toCharArray();
        if (charArray.length == 0) return "";
        int n = 0;
        do {
            int key;
            switch (n % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 26;
                    break;
                default:
                    key = 95;
                    break;
            }
            charArray[n] = (char) (charArray[n] ^ key);
            n++;
        } while (n < charArray.length);
        return new String(charArray);
    }
}
