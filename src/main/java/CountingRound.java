/**
 * Turns die results into hit and point totals for one team, rates its board standing, builds its
 * action hand and spreads its totals over its squares. A round starts in updateRound, which sets
 * rollValue and may zero it. getStatus maps rollValue to a status that updateRound logs and may
 * use to end player one's turn. applyRollResult grows hitCount and totalPoints, which tallyPairs
 * reduces by the table penalty and hands to distribute through queues of matching squares; reset
 * clears both counters. buildSignature reduces an action queue to a string of counter values per
 * home slot.
 */
class CountingRound extends Team {
    /**
     * Hits earned from rolls: applyRollResult adds 0, 1 or 2 per result, and tallyPairs passes the
     * total as the amount for its first queue.
     */
    int hitCount;
    /**
     * Points earned from rolls, 2 to 4 per result; tallyPairs subtracts the table penalty, floors
     * the total at zero, then distributes it over the second queue.
     */
    int totalPoints;

    /**
     * Both counters start at zero, the same state reset restores.
     */
    CountingRound(RoundGame game) {
        super(game);
        hitCount = 0;
        totalPoints = 0;
    }

    int getHitCount() { return hitCount; }
    int getTotalPoints() { return totalPoints; }

    @Override
    String getTitle() { return decodeXor(""); }

    /**
     * Only results 2, 3 and 4 have their own rules; for example r = 3 adds 2 points and 1 hit.
     */
    @Override
    void applyRollResult(int r) {
        if (r == 2) { totalPoints += 2; return; }
        if (r == 3) { totalPoints += 2; hitCount++; return; }
        if (r == 4) { totalPoints += 3; hitCount++; return; }
        // Every other result, including 1, 5, 6 or 0, lands here and gives the largest award: 4
        // points and 2 hits.
        totalPoints += 4; hitCount += 2;
    }

    /**
     * Starts from 7, adjusts for the slots this team owns, then clamps to at most 8 and at least
     * 5, or at least 2 from turn 15 on. Example: no owned slots, none fortified, game checked
     * gives 7 - 1 - 1 - 2 = 3, so 5 is returned on turn 14 but 3 on turn 15.
     */
    @Override
    int evaluateScore() {
        int base = 7;
        int myStacks = 0;
        int fortifiedStacks = 0;
        int i = 1;
        // Slots are numbered from 1 to countSlots inclusive.
        while (i <= this.game.getTable().countSlots()) {
            // A slot counts only if this team owns it and it is either uncontested or held by this
            // team; a fortified slot meeting the same test also adds to fortifiedStacks.
            if (this.game.getSlot(i).isOccupied() && this.game.getSlot(i).getOwner() == this) {
                if (!this.game.getSlot(i).isContested() || this.game.getSlot(i).isHeldBy(this))
                    myStacks++;
            }
            if (this.game.getSlot(i).isFortified() && this.game.getSlot(i).getOwner() == this) {
                if (!this.game.getSlot(i).isContested() || this.game.getSlot(i).isHeldBy(this))
                    fortifiedStacks++;
            }
            i++;
        }
        // Exactly one owned stack changes nothing, none costs 1 and two or more add 1.
        if (myStacks == 0) base--;
        if (myStacks > 1) base++;
        if (fortifiedStacks == 0) base--;
        if (this.game.isChecked()) base -= 2;
        if (this.game.isCounted(decodeXor("")) && !this.game.isCounted(decodeXor("")))
            base -= 2;
        // When this flag is set it discards every earlier adjustment and resets base to 7, so only
        // the clamps below apply.
        if (this.game.isCounted(decodeXor("")))
            base = 7;
        base = Math.min(8, base);
        // The floor drops from 5 to 2 once the turn count reaches 15, so late penalties show in
        // the result.
        if (this.game.getTurnCount() >= 15)
            return Math.max(2, base);
        return Math.max(5, base);
    }

    /**
     * Assigns a fresh Hand bound to this team, replacing any earlier one, and adds 55 actions in a
     * fixed order.
     */
    void registerActions() {
        this.hand = new Hand(this.game, this);
        this.hand.add(new ActionCharge(this.game));
        this.hand.add(new ToggleStateCommand(this.game));
        this.hand.add(new ActionDraw(this.game));
        this.hand.add(new AdjustLevelTask(this.game));
        this.hand.add(new FlagCheckTask(this.game));
        this.hand.add(new ItemListStep(this.game));
        this.hand.add(new CountStep(this.game));
        this.hand.add(new ToggleStep(this.game));
        this.hand.add(new ResetStep(this.game));
        this.hand.add(new ActionSpin(this.game));
        this.hand.add(new ActionBlink(this.game));
        this.hand.add(new ActionRally(this.game));
        this.hand.add(new ActionSnare(this.game));
        this.hand.add(new ActionTrap(this.game));
        this.hand.add(new ActionLure(this.game));
        this.hand.add(new ActionRoot(this.game));
        this.hand.add(new ActionSiphon(this.game));
        this.hand.add(new ActionVeil(this.game));
        this.hand.add(new DeleteSelectedCommand(this.game));
        this.hand.add(new ResetCommand(this.game));
        this.hand.add(new RemoveAllCommand(this.game));
        this.hand.add(new InsertCommand(this.game));
        this.hand.add(new AppendCommand(this.game));
        this.hand.add(new ActionEcho(this.game));
        this.hand.add(new ActionForge(this.game));
        this.hand.add(new ActionGuard(this.game));
        this.hand.add(new ActionHaste(this.game));
        this.hand.add(new ActionImpale(this.game));
        this.hand.add(new ActionJolt(this.game));
        this.hand.add(new ActionKnock(this.game));
        this.hand.add(new ActionLeech(this.game));
        this.hand.add(new ReinforceAction(this.game));
        this.hand.add(new CaptureAction(this.game));
        this.hand.add(new TradeAction(this.game));
        this.hand.add(new MoveAction(this.game));
        this.hand.add(new RetreatAction(this.game));
        this.hand.add(new ScoutAction(this.game));
        this.hand.add(new RemoveMatchingTask(this.game));
        this.hand.add(new CountItemsTask(this.game));
        this.hand.add(new RemoveInactiveTask(this.game));
        this.hand.add(new CheckFlagTask(this.game));
        this.hand.add(new CheckFlagOfTypeTask(this.game));
        this.hand.add(new EnableFlagTask(this.game));
        this.hand.add(new PriorityCheckTask(this.game));
        this.hand.add(new ResetTask(this.game));
        this.hand.add(new CollectTask(this.game));
        this.hand.add(new CharMatchTask(this.game));
        this.hand.add(new SequenceMatchTask(this.game));
        this.hand.add(new ReverseMatchTask(this.game));
        this.hand.add(new ResetTask2(this.game));
        this.hand.add(new DrainQueueTask(this.game));
        this.hand.add(new ReportTask(this.game));
        this.hand.add(new PowerCheckTask(this.game));
        this.hand.add(new CleanupTask(this.game));
        this.hand.add(new MarkTask(this.game));
        // Tiles 26 through 55 inclusive, 30 in all, get the same group.
        int index = 26;
        while (index <= 55) {
            this.hand.tileAt(index).setGroup(decodeXor(""));
            index++;
        }
        // completeSetup runs only after the hand has been filled and grouped.
        completeSetup();
    }

    @Override
    String getShortName() { return decodeXor(""); }

    /**
     * Fixes rollValue for this round, may force it to 0 for one status, then logs the final
     * status.
     */
    void updateRound() {
        // On the first turn the roll is fixed at 1, and it is neither announced nor offered the
        // boost.
        if (this.game.getTurnCount() == 1) {
            rollValue = 1;
        } else {
            rollValue = this.game.rollDie(6);
            this.game.announce(decodeXor("") + rollValue);
            // If the team accepts the prompt, the roll rises by 2 capped at 6: a 3 becomes 5, and
            // a 5 or 6 becomes 6.
            if (this.game.confirm(decodeXor(""), this)) {
                rollValue = Math.min(6, rollValue + 2);
                this.game.log(decodeXor("") + rollValue);
            } else {
                this.game.log("");
            }
        }
        // For this status the roll is zeroed when the table is locked, or when no active slot
        // belongs to player one without the named feature; the scan stops at the first such slot.
        if (getStatus().equals(decodeXor(""))) {
            if (this.game.getTable().isLocked()) {
                rollValue = 0;
            } else {
                boolean found = false;
                int z = 1;
                while (z <= this.game.getTable().countActiveSlots() && !found) {
                    if (this.game.getSlot(z).getOwner() == this.game.getPlayerOne()
                            && !this.game.getSlot(z).hasFeature(decodeXor("")))
                        found = true;
                    z++;
                }
                if (!found)
                    rollValue = 0;
            }
        }
        // getStatus is read again after the possible zeroing, so the log and the end-turn check
        // both see the final rollValue.
        this.game.log(decodeXor("") + getStatus());
        if (getStatus().equals(decodeXor(""))) {
            this.game.getPlayerOne().endTurn();
        }
    }

    /**
     * Only 5 and 6 have their own statuses; any other rollValue, including a 0 set by updateRound,
     * gives the third.
     */
    @Override
    String getStatus() {
        if (this.rollValue == 5)
            return decodeXor("");
        if (this.rollValue == 6)
            return decodeXor("");
        return decodeXor("");
    }

    /**
     * Clears only the two counters; rollValue is left unchanged.
     */
    @Override
    void reset() {
        hitCount = 0;
        totalPoints = 0;
    }

    /**
     * Makes this team the table's active team and spreads its totals over three queues of squares,
     * repeating the whole pass while the game asks for a repeat.
     */
    void tallyPairs() {
        this.game.log(decodeXor(""));
        this.game.getTable().setActiveTeam(this);
        boolean done = false;
        ActionQueue queue = null;
        // The penalty is taken once, before the loop, so a repeated pass reuses the reduced total;
        // for example 9 points with a penalty of 12 become 0.
        totalPoints -= this.game.getTable().getPenalty();
        if (totalPoints < 0) totalPoints = 0;
        while (!done) {
            // Each pass clears the busy flag before recording baselines and building queues.
            this.game.setBusy(false);
            int i = 1;
            // Every scan here covers slots 1 to size() - 3, so the last three table positions are
            // never visited.
            while (i <= this.game.getTable().size() - 3) {
                int j = 1;
                while (j <= this.game.getSlot(i).getSquareCount()) {
                    // Each square's baseline is set to its current marked state before any
                    // distribution in this pass.
                    this.game.getSlot(i).getSquare(j).setBaseline(
                        this.game.getSlot(i).getSquare(j).isMarked());
                    j++;
                }
                i++;
            }
            // First queue: this team's squares that lack three tags, are not removed, and are
            // scorable or sit in a slot whose name contains the given text; they share hitCount.
            queue = new ActionQueue(this.game);
            i = 1;
            while (i <= this.game.getTable().size() - 3) {
                int j = 1;
                while (j <= this.game.getSlot(i).getSquareCount()) {
                    Square s = this.game.getSlot(i).getSquare(j);
                    if (s.getTeam() == this
                        && !s.hasTag(decodeXor(""))
                        && !this.game.getSlot(i).getSquare(j).hasTag(decodeXor(""))
                        && !this.game.getSlot(i).getSquare(j).hasTag(decodeXor(""))
                        && !this.game.getSlot(i).getSquare(j).isRemoved()
                        && (this.game.getSlot(i).getSquare(j).isScorable()
                            || this.game.getSlot(i).getName().indexOf(decodeXor("")) >= 0))
                        queue.add(this.game.getSlot(i).getSquare(j));
                    j++;
                }
                i++;
            }
            distribute(queue, hitCount, decodeXor(""));
            // Second queue selects by tag alone, whatever the square's team, and shares
            // totalPoints.
            queue = new ActionQueue(this.game);
            i = 1;
            while (i <= this.game.getTable().size() - 3) {
                int j = 1;
                while (j <= this.game.getSlot(i).getSquareCount()) {
                    if (this.game.getSlot(i).getSquare(j).hasTag(decodeXor(""))
                        && !this.game.getSlot(i).getSquare(j).isRemoved()
                        && (this.game.getSlot(i).getSquare(j).isScorable()
                            || this.game.getSlot(i).getName().indexOf(decodeXor("")) >= 0))
                        queue.add(this.game.getSlot(i).getSquare(j));
                    j++;
                }
                i++;
            }
            distribute(queue, totalPoints, decodeXor(""));
            // The third queue is built only while the looked-up item is held by this team, and it
            // shares a fixed amount of 2.
            if (this.game.lookup(decodeXor("")).getHolder() == this) {
                queue = new ActionQueue(this.game);
                i = 1;
                while (i <= this.game.getTable().size() - 3) {
                    int j = 1;
                    while (j <= this.game.getSlot(i).getSquareCount()) {
                        if (this.game.getSlot(i).getSquare(j).hasTag(decodeXor(""))
                            && !this.game.getSlot(i).getSquare(j).isRemoved()
                            && (this.game.getSlot(i).getSquare(j).isScorable()
                                || this.game.getSlot(i).getName().indexOf(decodeXor("")) >= 0))
                            queue.add(this.game.getSlot(i).getSquare(j));
                        j++;
                    }
                    i++;
                }
                distribute(queue, 2, decodeXor(""));
            }
            // Without a repeat request the loop ends and the table advances; otherwise the round
            // is finished and cleaned up and the whole pass runs again with the same counters.
            if (!this.game.shouldRepeat()) {
                done = true;
                this.game.getTable().advance();
            } else {
                this.game.setBusy(false);
                this.game.getTable().finishRound();
                this.game.getTable().cleanup();
            }
        }
    }

    /**
     * Builds one group of 37 counter values for each distinct home slot, in order of first
     * appearance in the queue; an empty queue gives an empty string.
     */
    @Override
    String buildSignature(ActionQueue aq) {
        String r = "";
        Cell cell = null;
        int i = 1;
        while (i <= aq.size()) {
            boolean first = true;
            int j = 1;
            // An entry opens a group only if no earlier entry shares its home slot.
            while (j < i) {
                if (aq.get(j).getHomeSlot() == aq.get(i).getHomeSlot()) {
                    first = false;
                }
                j++;
            }
            if (first) {
                cell = aq.get(i).getHomeSlot();
                int eliteSpecialPlain = 0, eliteSpecialMarked = 0, basicPlain = 0, basicMarked = 0;
                int eliteLargePlain = 0, eliteLargeMarked = 0, basicLargePlain = 0, basicLargeMarked = 0;
                int elitePlain = 0, eliteMarked = 0;
                int kindStateA = 0, kindStateB = 0, kindStateC = 0, kindStateD = 0, kindStateE = 0;
                int basicKindPlain = 0, basicKindMarked = 0;
                int secondElitePlain = 0, secondEliteMarked = 0, secondPlain = 0, secondMarked = 0;
                int thirdElitePlain = 0, thirdEliteMarked = 0, thirdPlain = 0, thirdMarked = 0;
                int fourthPlain = 0, fourthMarked = 0, fourthEliteState = 0, fourthLargeState = 0;
                int fifthPlain = 0, fifthMarked = 0;
                int sixthElitePlain = 0, sixthEliteMarked = 0, sixthPlain = 0, sixthMarked = 0;
                int seventhEliteState = 0, seventhState = 0;
                int k = 1;
                while (k <= aq.size()) {
                    // Only entries with no linked slot and this group's home slot are counted;
                    // queue positions run from 1 to size().
                    if (aq.get(k).getLinkedSlot() == null && aq.get(k).getHomeSlot() == cell) {
                        if (aq.get(k).hasTag(decodeXor(""))) {
                            if (aq.get(k).isElite()) {
                                if (aq.get(k).getKind().equals(decodeXor(""))) {
                                    // Kinds that occur once per slot record a state rather than a
                                    // count: 0 when absent, 1 when marked, 2 when unmarked, and a
                                    // later match overwrites an earlier one.
                                    kindStateA = aq.get(k).isMarked() ? 1 : 2;
                                } else if (aq.get(k).getKind().equals(decodeXor(""))) {
                                    kindStateB = aq.get(k).isMarked() ? 1 : 2;
                                } else if (aq.get(k).getKind().equals(decodeXor(""))) {
                                    kindStateC = aq.get(k).isMarked() ? 1 : 2;
                                } else if (aq.get(k).getKind().equals(decodeXor(""))) {
                                    kindStateD = aq.get(k).isMarked() ? 1 : 2;
                                } else if (aq.get(k).getKind().equals(decodeXor(""))) {
                                    kindStateE = aq.get(k).isMarked() ? 1 : 2;
                                } else if (aq.get(k).isLarge()) {
                                    if (aq.get(k).isMarked()) eliteLargeMarked++;
                                    else eliteLargePlain++;
                                } else if (aq.get(k).isSpecial()) {
                                    if (aq.get(k).isMarked()) eliteSpecialMarked++;
                                    else eliteSpecialPlain++;
                                } else if (aq.get(k).isMarked()) {
                                    eliteMarked++;
                                } else {
                                    elitePlain++;
                                }
                            } else if (aq.get(k).getKind().equals(decodeXor(""))) {
                                if (aq.get(k).isMarked()) basicKindMarked++;
                                else basicKindPlain++;
                            } else if (aq.get(k).isLarge()) {
                                if (aq.get(k).isMarked()) basicLargeMarked++;
                                else basicLargePlain++;
                            } else if (aq.get(k).isMarked()) {
                                basicMarked++;
                            } else {
                                basicPlain++;
                            }
                        } else if (aq.get(k).hasTag(decodeXor(""))) {
                            if (aq.get(k).isElite()) {
                                if (aq.get(k).isMarked()) secondEliteMarked++;
                                else secondElitePlain++;
                            } else if (aq.get(k).isMarked()) {
                                secondMarked++;
                            } else {
                                secondPlain++;
                            }
                        } else if (aq.get(k).hasTag(decodeXor(""))) {
                            if (aq.get(k).isElite()) {
                                if (aq.get(k).isMarked()) thirdEliteMarked++;
                                else thirdElitePlain++;
                            } else if (aq.get(k).isMarked()) {
                                thirdMarked++;
                            } else {
                                thirdPlain++;
                            }
                        } else if (aq.get(k).hasTag(decodeXor(""))) {
                            if (aq.get(k).isElite()) {
                                fourthEliteState = aq.get(k).isMarked() ? 1 : 2;
                            } else if (aq.get(k).isLarge()) {
                                fourthLargeState = aq.get(k).isMarked() ? 1 : 2;
                            } else if (aq.get(k).isMarked()) {
                                fourthMarked++;
                            } else {
                                fourthPlain++;
                            }
                        } else if (aq.get(k).hasTag(decodeXor(""))) {
                            if (aq.get(k).isMarked()) fifthMarked++;
                            else fifthPlain++;
                        } else if (aq.get(k).hasTag(decodeXor(""))) {
                            if (aq.get(k).isElite()) {
                                if (aq.get(k).isMarked()) sixthEliteMarked++;
                                else sixthElitePlain++;
                            } else if (aq.get(k).isMarked()) {
                                sixthMarked++;
                            } else {
                                sixthPlain++;
                            }
                        } else if (aq.get(k).hasTag(decodeXor(""))) {
                            if (aq.get(k).isElite()) {
                                seventhEliteState = aq.get(k).isMarked() ? 1 : 2;
                            } else {
                                seventhState = aq.get(k).isMarked() ? 1 : 2;
                            }
                        } else {
                            // An entry with none of the tags is logged and counted nowhere.
                            this.game.log(decodeXor(""));
                        }
                    }
                    k++;
                }
                // Each counter is appended as text, not summed.
                r = r + eliteSpecialPlain + eliteSpecialMarked + basicPlain + basicMarked
                    + eliteLargePlain + eliteLargeMarked + basicLargePlain + basicLargeMarked
                    + elitePlain + eliteMarked + kindStateA + kindStateB + kindStateC + kindStateD
                    + kindStateE + basicKindPlain + basicKindMarked + secondElitePlain
                    + secondEliteMarked + secondPlain + secondMarked + thirdElitePlain
                    + thirdEliteMarked + thirdPlain + thirdMarked + fourthPlain + fourthMarked
                    + fourthEliteState + fourthLargeState + fifthPlain + fifthMarked
                    + sixthElitePlain + sixthEliteMarked + sixthPlain + sixthMarked
                    + seventhEliteState + seventhState;
            }
            i++;
        }
        return r;
    }

    /**
     * Shows a one-option seat list until the player picks something other than option 1, or until
     * applying option 1 brings no repeat request.
     */
    void promptChoice() {
        RoomSeatList seats = new RoomSeatList(this.game, this);
        seats.addOption(new LabelText(decodeXor("")));
        seats.prepare();
        boolean done = false;
        while (!done) {
            seats.show(1, decodeXor(""), this, false);
            int choice = seats.getChoice();
            // Choosing the label applies it and refreshes state; the loop repeats only while the
            // game asks for a repeat, and the busy flag is cleared each time.
            if (choice == 1) {
                ((LabelText) seats.getChosen()).apply();
                refreshState();
                if (!this.game.shouldRepeat())
                    done = true;
                else
                    this.game.setBusy(false);
            } else {
                done = true;
            }
        }
    }

    // Each character is XORed with a key that repeats every five positions.
    private static String decodeXor(String s) {
        char[] chars = s.toCharArray();
        // The early return is needed because the do-while body runs before its length test and
        // would otherwise index chars[0] of an empty array.
        if (chars.length == 0) return "";
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 79;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 52;
                    break;
            }
            // XOR with the same key reverses itself, so applying this method twice returns the
            // input; every key fits in a char, so the cast loses nothing.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars);
    }
}
