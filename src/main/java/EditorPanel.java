/*
 * EditorPanel is one side (a Team) in a turn-based board game run by a RoundGame. It keeps three
 * running tallies that scoreMove raises and that collectMatches hands to scoreGroup. It works out
 * a level clamped to 5..8, registers its step handlers, rolls a die for its round result, and runs
 * four menu actions through showActionMenu. Most actions follow one sequence on the shared board:
 * clear the selection, select eligible cells or slots, ask the player to pick, check wasCancelled,
 * then drain the picked items. Cells 1..getPlayerCount() are treated as the player range, and the
 * cells after it, up to getLastIndex(), are treated as the marked range.
 */
import java.awt.Color;

class EditorPanel extends Team {

    /**
     * Raised by scoreMove, zeroed by reset, and passed by value to scoreGroup in collectMatches.
     * lineScore and bonusScore follow the same cycle.
     */
    int pairScore = 0;
    int lineScore = 0;
    int bonusScore = 0;
    /**
     * When true, resolveConflicts returns without asking anything. reset does not clear it; only
     * setStopped changes it.
     */
    boolean stopped = false;

    int getPairScore() {
        return pairScore;
    }

    int getLineScore() {
        return lineScore;
    }

    int getBonusScore() {
        return bonusScore;
    }

    boolean isStopped() {
        return stopped;
    }

    void setStopped(boolean flag) {
        stopped = flag;
    }

    EditorPanel(RoundGame roundGame) {
        super(roundGame);
        // Assigned after super(roundGame), so this value replaces any colour the Team constructor
        // may have set.
        color = new Color(255, 235, 185);
    }

    @Override
    String label() {
        return decode("");
    }

    @Override
    void scoreMove(int n) {
        if (n == 2) {
            this.pairScore++;
            if (game.getRules().isBonusEnabled()) {
                this.bonusScore++;
            }
            this.lineScore += 2;
        } else if (n == 3) {
            this.pairScore += 1;
            if (game.getRules().isBonusEnabled()) {
                this.bonusScore += 2;
            }
            this.lineScore += 3;
        } else if (n == 4) {
            this.pairScore += 2;
            if (game.getRules().isBonusEnabled()) {
                this.bonusScore += 2;
            }
            this.lineScore += 4;
        } else {
            this.pairScore += 2;
            if (game.getRules().isBonusEnabled()) {
                this.bonusScore += 3;
            }
            this.lineScore += 5;
        }
        // When the game's first slot is the looked-up entry, the method returns early and
        // lineScore keeps its full amount. Otherwise one point is taken back.
        if (game.getFirstSlot() == game.lookup(decode(""))) {
            return;
        }
        this.lineScore--;
    }

    /**
     * Starts at 5 and adds one for each controlled player-range cell that this team owns, or that
     * is flagged and not supported by the active team. Being in check subtracts 2, and reaching
     * eight rounds past the rule turn adds 1. Example: owning 4 cells in a late round gives 5 + 4
     * + 1 = 10, which is clamped to 8.
     */
    @Override
    int computeLevel() {
        int level = 5;
        for (int k = 1; k <= game.getBoard().getPlayerCount(); k++) {
            // Cells that are not controlled add nothing, whatever their owner or flag.
            if (!game.cellAt(k).isControlled()) {
                continue;
            }
            if (game.cellAt(k).getOwner() == this) {
                level++;
            } else if (game.cellAt(k).isFlagged()
                    && !game.cellAt(k).isSupportedBy(game.getActiveTeam())) {
                level++;
            }
        }
        if (game.isChecked()) {
            level -= 2;
        }
        if (game.getRound() >= game.getRuleTurn(decode("")) + 8) {
            level++;
        }
        // The lower bound of 5 means the check penalty only has an effect when the level would
        // otherwise be 7 or more.
        return Math.max(5, Math.min(8, level));
    }

    /**
     * Handlers are numbered by the order of the add calls below. Inserting, removing or reordering
     * a line shifts which handlers the category loop reaches.
     */
    void registerHandlers() {
        hand = new Hand(game, this);
        hand.add(new IntroStep(game));
        hand.add(new TurnEndScreen(game));
        hand.add(new RemoveStep(game));
        hand.add(new BatchStep(game));
        hand.add(new StepFive(game));
        hand.add(new StepSix(game));
        hand.add(new StepSeven(game));
        hand.add(new StepEight(game));
        hand.add(new StepNine(game));
        hand.add(new FirstStage(game));
        hand.add(new SecondStage(game));
        hand.add(new ThirdStage(game));
        hand.add(new PacketQueueTask(game));
        hand.add(new ResetTask3(game));
        hand.add(new RemoveItemsTask(game));
        hand.add(new CombatStep(game));
        hand.add(new SetFlagTask(game));
        hand.add(new CheckFlagTask2(game));
        hand.add(new FinishTask(game));
        hand.add(new SlotCheckTask(game));
        hand.add(new CraftItemTask(game));
        hand.add(new InvertedCheckTask(game));
        hand.add(new KeyPressTask(game));
        hand.add(new MultiStepActionTask(game));
        hand.add(new CloseWindowTask(game));
        hand.add(new TimerStatusAction(game));
        hand.add(new DropItemsTask(game));
        hand.add(new HeaderStep(game));
        hand.add(new FooterStep(game));
        hand.add(new TitleStep(game));
        hand.add(new ContentsStep(game));
        hand.add(new PrepareStep(game));
        hand.add(new FinalStep(game));
        hand.add(new DefendTask(game));
        hand.add(new FinishStep(game));
        hand.add(new RetryStep(game));
        hand.add(new EntryListStep(game));
        hand.add(new NetworkStatusAction(game));
        hand.add(new EntryListTask(game));
        hand.add(new BatteryStatusAction(game));
        hand.add(new StorageStatusAction(game));
        hand.add(new StepFortyTwo(game));
        hand.add(new StepFortyThree(game));
        hand.add(new StepFortyFour(game));
        hand.add(new AttackTask(game));
        hand.add(new RetreatTask(game));
        hand.add(new StepFortySeven(game));
        hand.add(new StepFortyEight(game));
        hand.add(new StepFortyNine(game));
        hand.add(new HealTask(game));
        hand.add(new StepFiftyOne(game));
        hand.add(new ScaledAction(game));
        hand.add(new StepFiftyThree(game));
        hand.add(new StepFiftyFour(game));
        hand.add(new StepFiftyFive(game));
        // Sets one shared category on the Hand entries at indices 26 through 55, 30 entries, using
        // whatever indexing Hand.get applies. finishSetup runs only after every handler and
        // category is in place.
        for (int c = 26; c <= 55; c++)
            hand.get(c).setCategory(decode(""));
        finishSetup();
    }

    @Override
    String title() {
        return decode("");
    }

    /**
     * Sets roll first and then reads it back through stateLabel, so the order matters. A change to
     * roll before the first stateLabel call changes what gets printed. Round 1 always uses 6, with
     * no die roll and no print.
     */
    void commitResult() {
        if (game.getRound() == 1) {
            roll = 6;
        } else {
            roll = game.rollDie(6);
            game.print(decode("") + roll);
        }
        // When the first label matches and the board is finished, roll is forced to 0. The later
        // stateLabel calls then fall through to the last return.
        if (stateLabel().equals(decode("")) && game.getBoard().isFinished()) {
            roll = 0;
        }
        game.print(decode("") + stateLabel());
        // Only this label outcome advances the active team. The others just print.
        if (stateLabel().equals(decode(""))) {
            game.getActiveTeam().advance();
        }
    }

    /**
     * Maps roll to a label by testing 2, then 1, then 3, then anything 4 or above. Zero and
     * negative rolls, such as the 0 forced in commitResult, reach the final return.
     */
    @Override
    String stateLabel() {
        if (roll == 2)
            return decode("");
        if (roll == 1)
            return decode("");
        if (roll == 3)
            return decode("");
        if (roll >= 4)
            return decode("");
        return decode("");
    }

    /**
     * Selects the active team's empty, unflagged player-range cells that carry certain features,
     * asks the player to pick up to a computed number, then highlights and prints each pick. Each
     * of the two feature groups applies when its game flag is set or when cm names that group.
     */
    void applyCommand(String cm) {
        game.getBoard().clearSelection();
        for (int i = 1; i <= game.getBoard().getPlayerCount(); i++) {
            // only empty, unflagged cells of the active team
            if (game.cellAt(i).getOwner() != game.getActiveTeam()
                    || game.cellAt(i).pieceCount() != 0
                    || game.cellAt(i).isFlagged()) {
                continue;
            }
            // A cell meeting both groups' conditions is selected twice. Select is simply called
            // again on an index that is already selected.
            if (game.isSet(decode("")) || cm.equals(decode(""))) {
                if (game.cellAt(i).hasFeature(decode(""))
                        || game.cellAt(i).hasFeature(decode(""))
                        || game.cellAt(i).hasFeature(decode(""))
                        || game.cellAt(i).hasFeature(decode(""))
                        || game.cellAt(i).hasFeature(decode(""))) {
                    game.getBoard().select(i);
                }
            }
            if (game.isSet(decode("")) || cm.equals(decode(""))) {
                if (game.cellAt(i).hasFeature(decode(""))
                        || (game.cellAt(i).hasFeature(decode("")) && game.isSet(decode("")))
                        || game.cellAt(i).hasFeature(decode(""))
                        || game.cellAt(i).hasFeature(decode(""))) {
                    game.getBoard().select(i);
                }
            }
        }
        // The limit is 2 only for one command from round year 1943 on, and 1 otherwise. It is
        // capped by the room left under 6 used cells. Example: with 5 used, min(2, 6 − 5) = 1;
        // with 6 used, the result is 0.
        int count = Math.min(cm.equals(decode("")) && game.getRoundYear() >= 1943 ? 2 : 1,
                6 - game.getBoard().getUsedCount());
        // For that command, having no room or no eligible cell marks the game pending and ends
        // before any prompt.
        if (cm.equals(decode("")) && (count == 0 || game.getBoard().getSelectedCount() == 0)) {
            game.setPending(true);
            return;
        }
        // Only the prompt text differs between one pick and several.
        if (count == 1) {
            game.getBoard().pickCells(count, decode(""), this);
        } else {
            game.getBoard().pickCells(count, decode(""), this);
        }
        // A cancelled pick leaves cells unhighlighted and prints nothing.
        if (game.wasCancelled()) {
            return;
        }
        if (cm.equals(decode(""))) {
            game.print(decode(""));
        } else {
            game.repaintView();
        }
        // Each picked cell is highlighted and announced. A capital cell also prints the remaining
        // budget.
        while (game.getBoard().pickedCount() > 0) {
            Cell e = game.getBoard().takePicked();
            e.setHighlighted(true);
            game.print(decode("") + e.getName());
            if (e.isCapital()) {
                game.print(decode("") + game.remainingBudget());
            }
        }
    }

    /**
     * Offers the marked-range cells whose mark does not affect the board score, and clears the
     * marks the player picks. The score taken before the loop is the baseline that each trial
     * evaluate result is compared with.
     */
    void wrapLines() {
        int score = game.getBoard().getScore();
        game.getBoard().clearSelection();
        boolean anyMarked = false;
        for (int k = game.getBoard().getPlayerCount() + 1; k <= game.getBoard().getLastIndex(); k++) {
            // 32 is the character code of the space that setMark(' ') stores, so a space counts as
            // unmarked.
            if (game.cellAt(k).getMark() != 32) {
                anyMarked = true;
                int mark = game.cellAt(k).getMark();
                // try the cell without its mark; keep it selectable if the score does not change
                game.cellAt(k).setMark(' ');
                game.getBoard().evaluate(this);
                if (game.getBoard().getScore() == score) {
                    game.getBoard().select(k);
                }
                // The mark is held as an int from getMark and cast back to char to restore it.
                game.cellAt(k).setMark((char) mark);
            }
        }
        // The prompt includes the count of selectable cells as text from countText.
        if (game.getBoard().getSelectedCount() > 0) {
            game.getBoard().pickAny(decode("")
                    + game.countText(game.getBoard().getSelectedCount()) + decode(""), this);
            if (!game.wasCancelled()) {
                while (game.getBoard().pickedCount() > 0) {
                    Cell e = game.getBoard().takePicked();
                    game.print(decode("") + game.markName(e.getMark()) + decode("") + decode("") + e.getName()
                            + decode(""));
                    // Unlike the trial above, this clear is permanent.
                    e.setMark(' ');
                }
            } else {
                // Cancelling the pick clears the pending flag instead of changing any mark.
                game.setPending(false);
            }
        } else {
            game.announce(this, decode(""));
        }
        // The last trial evaluate ran with one mark missing, and picked marks may since have been
        // cleared. Recalculating brings the board back in line whenever at least one mark was
        // seen.
        if (anyMarked) {
            game.getBoard().recalculate();
        }
    }

    /**
     * Finds this team's pieces that are elite, ready and damaged, lets the player choose among
     * them, and gives each chosen piece the looked-up overlay. Slots are selected on each owning
     * cell, and collectPieces then gathers the selections into a queue.
     */
    void flushLines() {
        game.getBoard().beginScan();
        for (int i = 1; i <= game.getBoard().getLastIndex(); i++) {
            // Unlike applyCommand, this scan covers every cell up to getLastIndex, not just the
            // player range.
            if (game.cellAt(i).getOwner() != this) continue;
            for (int slot = 1; slot <= game.cellAt(i).pieceCount(); slot++) {
                if (game.cellAt(i).pieceAt(slot).isElite()
                        && game.cellAt(i).pieceAt(slot).isReady()
                        && game.cellAt(i).pieceAt(slot).isDamaged()) {
                    game.cellAt(i).getSlots().select(slot);
                }
            }
        }
        ActionQueue q = game.getBoard().collectPieces();
        // With nothing eligible, the method returns before any prompt and leaves the pending flag
        // untouched.
        if (q.size() <= 0) {
            return;
        }
        q.prepare();
        q.choose(decode(""), this);
        // Choosing nothing clears the pending flag and skips both refreshes.
        if (q.chosenCount() <= 0) {
            game.setPending(false);
            return;
        }
        while (q.chosenCount() > 0) {
            Square unit = q.takeChosen();
            game.print(decode("") + unit.getName() + decode("") + unit.getCell().getName() + decode(""));
            unit.setOverlay(game.lookup(decode("")));
        }
        // Both the board and the view are refreshed only after every overlay has been applied.
        game.getBoard().refresh();
        game.getView().refresh();
    }

    /**
     * Offers the flagged player-range cells, then un-highlights and announces each one the player
     * picks. This reverses the highlight that applyCommand sets.
     */
    void finishLine() {
        game.getBoard().clearSelection();
        for (int k = 1; k <= game.getBoard().getPlayerCount(); k++) {
            if (game.cellAt(k).isFlagged())
                game.getBoard().select(k);
        }
        if (game.getBoard().getSelectedCount() > 0) {
            game.getBoard().pickAny(decode(""), this);
            // If the player picks nothing, the pending flag is cleared. If there are no flagged
            // cells at all, only a message is printed.
            if (game.getBoard().pickedCount() > 0) {
                while (game.getBoard().pickedCount() > 0) {
                    Cell e = game.getBoard().takePicked();
                    e.setHighlighted(false);
                    game.print(decode("") + e.getName() + decode(""));
                }
                return;
            }
            game.setPending(false);
            return;
        }
        game.print(decode(""));
    }

    /**
     * For each marked cell in the marked range, releases it and then checks whether any active
     * cell anywhere still holds pieces. If none does, it announces and clears that cell's mark.
     */
    void padRows() {
        for (int k = game.getBoard().getPlayerCount() + 1; k <= game.getBoard().getLastIndex(); k++) {
            if (game.cellAt(k).getMark() != ' ') {
                // The board's changed flag is reset before each release.
                game.getBoard().setChanged(false);
                game.cellAt(k).release();
                boolean any = false;
                // The !any condition stops the scan at the first active cell with pieces. The
                // check covers the whole board, not just cell k.
                for (int j = 1; j <= game.getBoard().getLastIndex() && !any; j++) {
                    if (game.cellAt(j).isActive() && game.cellAt(j).pieceCount() > 0) {
                        any = true;
                    }
                }
                if (!any) {
                    game.print(decode("") + game.markName(game.cellAt(k).getMark()) + decode("") + decode("")
                            + game.cellAt(k).getName() + decode(""));
                    game.cellAt(k).setMark(' ');
                }
            }
        }
    }

    /**
     * Zeroes the three tallies. The stopped flag keeps its value.
     */
    @Override
    void reset() {
        pairScore = 0;
        lineScore = 0;
        bonusScore = 0;
    }

    /**
     * Scores four groups of pieces in turn, passing the current tally values, plus a fixed 2 for
     * the fourth group. If the player cancels, the scoring state is reset and the whole pass
     * repeats from the start.
     */
    void collectMatches() {
        game.print(decode(""));
        boolean done = false;
        while (!done) {
            // Every piece records whether it is at full strength before any scoring. The loops
            // stop three cells short of board size, so the last three cells never take part.
            for (int i = 1; i <= game.getBoard().size() - 3; i++) {
                for (int j = 1; j <= game.cellAt(i).pieceCount(); j++) {
                    game.cellAt(i).pieceAt(j).rememberStrength(game.cellAt(i).pieceAt(j).isFullStrength());
                }
            }
            ActionQueue list = new ActionQueue(game);
            for (int loc = 1; loc <= game.getBoard().size() - 3; loc++) {
                for (int j = 1; j <= game.cellAt(loc).pieceCount(); j++) {
                    // A piece counts when it has the group's type and is not destroyed, and when
                    // it is counted or its cell's name contains the given text.
                    if (game.cellAt(loc).pieceAt(j).isType(decode(""))
                            && !game.cellAt(loc).pieceAt(j).isDestroyed()
                            && (game.cellAt(loc).pieceAt(j).isCounted()
                                    || game.cellAt(loc).getName().indexOf(decode("")) >= 0)) {
                        list.add(game.cellAt(loc).pieceAt(j));
                    }
                }
            }
            // The tallies are ints passed by value, so scoreGroup cannot change these fields
            // through the argument.
            scoreGroup(list, pairScore, decode(""));
            list = new ActionQueue(game);
            for (int loc = 1; loc <= game.getBoard().size() - 3; loc++) {
                for (int j = 1; j <= game.cellAt(loc).pieceCount(); j++) {
                    if (game.cellAt(loc).pieceAt(j).isType(decode(""))
                            && !game.cellAt(loc).pieceAt(j).isDestroyed()
                            && (game.cellAt(loc).pieceAt(j).isCounted()
                                    || game.cellAt(loc).getName().indexOf(decode("")) >= 0)) {
                        list.add(game.cellAt(loc).pieceAt(j));
                    }
                }
            }
            scoreGroup(list, lineScore, decode(""));
            list = new ActionQueue(game);
            for (int loc = 1; loc <= game.getBoard().size() - 3; loc++) {
                for (int j = 1; j <= game.cellAt(loc).pieceCount(); j++) {
                    if (game.cellAt(loc).pieceAt(j).isType(decode(""))
                            && !game.cellAt(loc).pieceAt(j).isDestroyed()
                            && (game.cellAt(loc).pieceAt(j).isCounted()
                                    || game.cellAt(loc).getName().indexOf(decode("")) >= 0)) {
                        list.add(game.cellAt(loc).pieceAt(j));
                    }
                }
            }
            scoreGroup(list, bonusScore, decode(""));
            // The fourth group is scored only when the looked-up entry belongs to this team.
            if (game.lookup(decode("")).getTeam() == this) {
                list = new ActionQueue(game);
                for (int loc = 1; loc <= game.getBoard().size() - 3; loc++) {
                    for (int j = 1; j <= game.cellAt(loc).pieceCount(); j++) {
                        if (game.cellAt(loc).pieceAt(j).isType(decode(""))
                                && !game.cellAt(loc).pieceAt(j).isDestroyed()
                                && (game.cellAt(loc).pieceAt(j).isCounted()
                                        || game.cellAt(loc).getName().indexOf(decode("")) >= 0)) {
                            list.add(game.cellAt(loc).pieceAt(j));
                        }
                    }
                }
                scoreGroup(list, 2, decode(""));
            }
            // On cancel, done stays false. Scoring is finished and reset before the loop runs
            // again, strength snapshot included.
            if (!game.wasCancelled()) {
                done = true;
                game.getBoard().refresh();
            } else {
                game.setPending(false);
                game.getBoard().finishScoring();
                game.getBoard().resetScoring();
            }
        }
    }

    /**
     * Builds a queue of up to two named pieces on the battlefield. unit1 must be movable, and
     * unit2 needs the board to be open. The method asks whether to act on them, and moves the
     * piece the player chooses from its cell into this team's reserve.
     */
    void resolveConflicts() {
        ActionQueue q = new ActionQueue(game, this);
        Square unit1 = game.findPiece(decode(""), decode(""));
        if (unit1 != null && unit1.getCell().isBattlefield() && unit1.isMovable()) {
            q.add(unit1);
        }
        Square unit2 = game.findPiece(decode(""), decode(""));
        if (unit2 != null && unit2.getCell().isBattlefield() && game.getBoard().isOpen()) {
            q.add(unit2);
        }
        boolean done = false;
        // done is set to true at the top of each pass, so any continue ends the loop. Only a
        // cancelled choice sets it back to false and repeats the question.
        while (!done) {
            done = true;
            if (q.size() <= 0 || stopped) {
                continue;
            }
            boolean answer;
            // One piece gets a question naming only that piece, chosen by its type. Two pieces get
            // a single askChoice naming both.
            if (q.size() == 1) {
                if (q.get(1).isType(decode("")))
                    answer = ask(decode("") + unit1.getName() + decode("")).equals("");
                else
                    answer = ask(decode("") + unit2.getName() + decode("")).equals("");
            } else {
                answer = askChoice(decode("") + unit1.getName() + decode("") + unit2.getName(), decode(""), true)
                        .equals("");
            }
            if (!answer) {
                continue;
            }
            q.prepare();
            // At most one piece can be chosen per call.
            q.chooseUpTo(1, decode(""), this);
            if (game.wasCancelled()) {
                game.setPending(false);
                done = false;
                continue;
            }
            while (q.chosenCount() > 0) {
                Square unit = q.takeChosen();
                game.print(decode("") + unit.getName() + decode("") + unit.getCell().getName() + decode(""));
                // The piece leaves its cell before it is added to the reserve.
                unit.getCell().removePiece(unit);
                reserve().add(unit);
            }
        }
    }

    /**
     * Builds one run of digits per distinct cell, in the order each cell first appears in q. Each
     * run has 34 counters appended as decimal text. Because answer is a String, every + is
     * concatenation, not addition, so counters of 10 or more add extra digits.
     */
    @Override
    String summarize(ActionQueue q) {
        String answer = "";
        for (int i = 1; i <= q.size(); i++) {
            // each cell is summarized once, at its first piece in the list
            boolean first = true;
            // Checks whether an earlier entry shares this cell. If one does, the cell has already
            // been summarized.
            for (int j = 1; j < i; j++) {
                if (q.get(j).getCell() == q.get(i).getCell()) {
                    first = false;
                }
            }
            if (!first) {
                continue;
            }
            Cell c = q.get(i).getCell();
            // Counters ending in Full or Reduced count pieces. The single-kind values hold 0 if no
            // piece was found, 1 for full strength and 2 for reduced, and a later matching piece
            // overwrites an earlier one.
            int oneEliteReduced = 0;
            int oneEliteFull = 0;
            int oneReduced = 0;
            int oneFull = 0;
            int oneEliteKindA = 0;
            int oneEliteKindB = 0;
            int oneEliteKindC = 0;
            int oneKindD = 0;
            int twoEliteReduced = 0;
            int twoEliteFull = 0;
            int twoReduced = 0;
            int twoFull = 0;
            int twoKindReduced = 0;
            int twoKindFull = 0;
            int twoEliteKindA = 0;
            int twoEliteKindB = 0;
            int threeEliteReduced = 0;
            int threeEliteFull = 0;
            int threeReduced = 0;
            int threeFull = 0;
            int threeEliteSpecialReduced = 0;
            int threeEliteSpecialFull = 0;
            int threeSpecialReduced = 0;
            int threeSpecialFull = 0;
            int threeEliteKind = 0;
            int threeKindReduced = 0;
            int threeKindFull = 0;
            int fourEliteReduced = 0;
            int fourEliteFull = 0;
            int fourReduced = 0;
            int fourFull = 0;
            int fiveElite = 0;
            int five = 0;
            int six = 0;
            for (int j = 1; j <= q.size(); j++) {
                // Pieces that have an origin are left out, as are pieces on other cells.
                if (q.get(j).getOrigin() != null || q.get(j).getCell() != c) {
                    continue;
                }
                if (q.get(j).isType(decode(""))) {
                    if (q.get(j).isElite()) {
                        if (q.get(j).getKind().equals(decode(""))) {
                            oneEliteKindA = q.get(j).isFullStrength() ? 1 : 2;
                        } else if (q.get(j).getKind().equals(decode(""))) {
                            oneEliteKindB = q.get(j).isFullStrength() ? 1 : 2;
                        } else if (q.get(j).getKind().equals(decode(""))) {
                            oneEliteKindC = q.get(j).isFullStrength() ? 1 : 2;
                        } else if (q.get(j).isFullStrength()) {
                            oneEliteFull++;
                        } else {
                            oneEliteReduced++;
                        }
                    } else if (q.get(j).getKind().equals(decode(""))) {
                        oneKindD = q.get(j).isFullStrength() ? 1 : 2;
                    } else if (q.get(j).isFullStrength()) {
                        oneFull++;
                    } else {
                        oneReduced++;
                    }
                } else if (q.get(j).isType(decode(""))) {
                    if (q.get(j).isElite()) {
                        if (q.get(j).getKind().equals(decode(""))
                                || q.get(j).getKind().equals(decode(""))) {
                            twoEliteKindA = q.get(j).isFullStrength() ? 1 : 2;
                        } else if (q.get(j).getKind().equals(decode(""))) {
                            twoEliteKindB = q.get(j).isFullStrength() ? 1 : 2;
                        } else if (q.get(j).isFullStrength()) {
                            twoEliteFull++;
                        } else {
                            twoEliteReduced++;
                        }
                    } else if (q.get(j).getKind().equals(decode(""))) {
                        if (q.get(j).isFullStrength()) {
                            twoKindFull++;
                        } else {
                            twoKindReduced++;
                        }
                    } else if (q.get(j).isFullStrength()) {
                        twoFull++;
                    } else {
                        twoReduced++;
                    }
                } else if (q.get(j).isType(decode(""))) {
                    if (q.get(j).isElite()) {
                        if (q.get(j).getKind().equals(decode(""))) {
                            threeEliteKind = q.get(j).isFullStrength() ? 1 : 2;
                        } else if (q.get(j).isSpecial()) {
                            if (q.get(j).isFullStrength()) {
                                threeEliteSpecialFull++;
                            } else {
                                threeEliteSpecialReduced++;
                            }
                        } else if (q.get(j).isFullStrength()) {
                            threeEliteFull++;
                        } else {
                            threeEliteReduced++;
                        }
                    } else if (q.get(j).getKind().equals(decode(""))) {
                        if (q.get(j).isFullStrength()) {
                            threeKindFull++;
                        } else {
                            threeKindReduced++;
                        }
                    } else if (q.get(j).isSpecial()) {
                        if (q.get(j).isFullStrength()) {
                            threeSpecialFull++;
                        } else {
                            threeSpecialReduced++;
                        }
                    } else if (q.get(j).isFullStrength()) {
                        threeFull++;
                    } else {
                        threeReduced++;
                    }
                } else if (q.get(j).isType(decode(""))) {
                    if (q.get(j).isElite()) {
                        if (q.get(j).isFullStrength()) {
                            fourEliteFull++;
                        } else {
                            fourEliteReduced++;
                        }
                    } else if (q.get(j).isFullStrength()) {
                        fourFull++;
                    } else {
                        fourReduced++;
                    }
                } else if (q.get(j).isType(decode(""))) {
                    if (q.get(j).isElite()) {
                        fiveElite = q.get(j).isFullStrength() ? 1 : 2;
                    } else {
                        five = q.get(j).isFullStrength() ? 1 : 2;
                    }
                } else if (q.get(j).isType(decode(""))) {
                    six = q.get(j).isFullStrength() ? 1 : 2;
                } else {
                    // A piece of none of the six types only prints a message and changes no
                    // counter.
                    game.print(decode(""));
                }
            }
            answer = answer
                    + oneEliteReduced
                    + oneEliteFull
                    + oneReduced
                    + oneFull
                    + oneEliteKindA
                    + oneEliteKindB
                    + oneEliteKindC
                    + oneKindD
                    + twoEliteReduced
                    + twoEliteFull
                    + twoReduced
                    + twoFull
                    + twoKindReduced
                    + twoKindFull
                    + twoEliteKindA
                    + twoEliteKindB
                    + threeEliteReduced
                    + threeEliteFull
                    + threeReduced
                    + threeFull
                    + threeEliteSpecialReduced
                    + threeEliteSpecialFull
                    + threeSpecialReduced
                    + threeSpecialFull
                    + threeEliteKind
                    + threeKindReduced
                    + threeKindFull
                    + fourEliteReduced
                    + fourEliteFull
                    + fourReduced
                    + fourFull
                    + fiveElite
                    + five
                    + six;
        }
        return answer;
    }

    /**
     * Shows a four-option menu repeatedly until the player does not choose exactly one option.
     * Each choice runs the matching action and then clears the pending flag.
     */
    void showActionMenu() {
        RoomSeatList q = new RoomSeatList(game, this);
        q.add(new MenuOption(decode("")));
        q.add(new MenuOption(decode("")));
        q.add(new MenuOption(decode("")));
        q.add(new MenuOption(decode("")));
        q.prepare();
        boolean end = false;
        while (!end) {
            q.choose(1, decode(""), this, false);
            if (q.chosenCount() != 1) {
                end = true;
                continue;
            }
            String t = ((MenuOption) q.firstChosen()).getText();
            // Options are matched by substring in this order, and the first test that hits wins.
            // Any text that matches none of them runs finishLine.
            if (t.indexOf(decode("")) >= 0) {
                resolveConflicts();
            } else if (t.indexOf(decode("")) >= 0) {
                flushLines();
            } else if (t.indexOf(decode("")) >= 0) {
                wrapLines();
            } else {
                finishLine();
            }
            game.setPending(false);
        }
    }

    /**
     * Labels, prompts and lookup keys used in this class pass through this helper. It XORs each
     * character with one of five fixed values picked by its position modulo 5. Applying the same
     * XOR again restores the input, and an empty input returns an empty string before the loop.
     */
    private static String decode(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 0) return "";
        int length = charArray.length;
        int i = 0;
        do {
            switch (i % 5) {
                case 0:
                    charArray[i] = ((char) (charArray[i] ^ 0x6));
                    break;
                case 1:
                    charArray[i] = ((char) (charArray[i] ^ 0x63));
                    break;
                case 2:
                    charArray[i] = ((char) (charArray[i] ^ 0x7b));
                    break;
                case 3:
                    charArray[i] = ((char) (charArray[i] ^ 0x2d));
                    break;
                default:
                    charArray[i] = ((char) (charArray[i] ^ 0x67));
                    break;
            }
            i++;
        } while (i < length);
        return new String(charArray);
    }
}
