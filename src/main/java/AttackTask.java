/**
 * Defines an action for player one that offers a status-view option and a hand-panel option. While
 * player one is active, canRun trial-runs those two options in a throwaway queue, and perform
 * builds the same pair in a fresh queue and hands it to queueActions. When player one is not
 * active, canRun instead requires that a looked-up tile's piece is not checked, that the turn
 * count is past a rule's index and that checkTarget passes. In that case perform splits the
 * options between queue and nextQueue and finishes the turn.
 */
class AttackTask extends Action {
    AttackTask(RoundGame game) {
        super(game, "", decodeString(""), 'u');
        priority = 45;
        cost = 4;
        // Binding team to player one makes every ActionQueue built below act for that player.
        team = game.getPlayerOne();
        label = decodeString("");
        enabled = true;
    }

    @Override
    boolean canRun() {
        boolean ret = false;
        boolean cheating = Stage.debug;
        if (!cheating && game.getPlayerOne().isActive()) {
            // The trial queue is local and only passed to tryQueue, unlike perform, which assigns
            // it to the queue field.
            ActionQueue qTry = new ActionQueue(game, team);
            qTry.add(new OptionFirst(game.getStatusView(), decodeString(""), decodeString("")));
            qTry.add(new OptionSecond(game.getHandPanel(), decodeString("")));
            Square unit = game.findTile(decodeString(""), decodeString(""));
            // A missing tile leaves the decision to the trial queue, while a tile whose piece is
            // checked rejects the action outright.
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
        // The turn count must exceed the index returned for the rule; with index 3, turns up to 3
        // return false and turn 4 onward continues.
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
        if (cheating || game.getPlayerOne().isActive()) {
            // Assigning a new queue drops any options left from an earlier perform before
            // queueActions runs this pair.
            queue = new ActionQueue(game, team);
            queue.add(new OptionFirst(game.getStatusView(), decodeString(""),
                    decodeString("")));
            queue.add(new OptionSecond(game.getHandPanel(), decodeString("")));
            queueActions();
            if (!cheating) {
                return;
            }
        }
        // On this path the first option joins the current queue and the second waits in nextQueue
        // past finishTurn.
        queue.add(new OptionFirst(game.getStatusView(), decodeString(""), decodeString("")));
        nextQueue.add(new OptionSecond(game.getHandPanel(), decodeString("")));
        finishTurn();
    }

    @Override
    void describe() {
        // The empty-string entries put blank lines between groups of log text.
        game.addLog(decodeString(""));
        game.addLog("");
        game.addLog(decodeString(""));
        game.addLog(decodeString(""));
        game.addLog(decodeString(""));
        game.addLog("");
        game.addLog(decodeString(""));
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int[] key = {93, 53, 112, 123, 40};
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars);
    }
}
