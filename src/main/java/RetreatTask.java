/**
 * Defines an action for player one built from two second-style options, one for the status view
 * and one for the hand panel. canRun follows the same gating as AttackTask: a trial queue while
 * player one is active, otherwise a check that a tile's piece is not checked, a turn-count gate
 * and checkTarget. perform appends the options to the existing queue and either runs queueActions
 * or finishes the turn and sets the second slot. isComplete adds a rule check and an early-round
 * check on top of canRun.
 */
class RetreatTask extends Action {
    RetreatTask(RoundGame game) {
        super(game, "", decodeString(""), 'a');
        priority = 46;
        cost = 3;
        team = game.getPlayerOne();
        label = decodeString("");
        enabled = true;
    }

    @Override
    boolean canRun() {
        boolean ret = false;
        boolean cheating = Stage.debug;
        if (!cheating && game.getPlayerOne().isActive()) {
            ActionQueue qTry = new ActionQueue(game, team);
            qTry.add(new OptionSecond(game.getStatusView(), decodeString("")));
            qTry.add(new OptionSecond(game.getHandPanel(), decodeString("")));
            // As in AttackTask, an absent tile defers to the trial queue, while a checked piece
            // rejects the action.
            Square unit = game.findTile(decodeString(""), decodeString(""));
            if (cheating || unit == null) {
                ret = tryQueue(qTry);
            } else if (cheating || unit.getPiece().isChecked()) {
                ret = false;
            } else {
                ret = tryQueue(qTry);
            }
            return ret;
        }
        Square unit = game.findTile(decodeString(""), decodeString(""));
        if (cheating || unit != null) {
            if (cheating || unit.getPiece().isChecked()) {
                return false;
            }
        }
        if (!cheating && game.getTurnCount() <= game.indexOfRule(decodeString(""))) {
            return false;
        }
        if (!cheating && checkTarget()) {
            ret = true;
        }
        return ret;
    }

    @Override
    void perform() {
        boolean cheating = Stage.debug;
        // The options are appended to the existing queue field rather than to a new ActionQueue,
        // so entries already there stay ahead of them.
        queue.add(new OptionSecond(game.getStatusView(), decodeString("")));
        queue.add(new OptionSecond(game.getHandPanel(), decodeString("")));
        if (cheating || game.getPlayerOne().isActive()) {
            queueActions();
            if (!cheating) {
                return;
            }
        }
        // On the inactive path both options stay in queue when the turn finishes, and nothing is
        // placed in nextQueue.
        finishTurn();
        if (cheating || !game.isOver()) {
            // The whole slotName is the lookup key here, not its first character as in HealTask.
            game.setSecondSlot(game.getSlotByName(slotName));
        }
    }

    @Override
    void describe() {
        game.addLog(decodeString(""));
        game.addLog("");
        game.addLog(decodeString(""));
        game.addLog(decodeString(""));
        game.addLog("");
        game.addLog(decodeString(""));
    }

    @Override
    boolean isComplete() {
        boolean cheating = Stage.debug;
        // Each check can only veto, so the task is complete only when the rule is absent, canRun
        // passes and the round is not early; with Stage.debug set, every check is skipped and the
        // result is true.
        if (!cheating && game.hasRule(decodeString(""))) {
            return false;
        }
        if (!cheating && !canRun()) {
            return false;
        }
        if (!cheating && game.isEarlyRound()) {
            return false;
        }

        return true;
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int[] key = {67, 60, 11, 71, 79};
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars);
    }
}
