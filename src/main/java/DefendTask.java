/**
 * Defines an action for player one whose options are a status-view pair, plus a hand-panel option
 * when the game is not active. While player one is active, canRun trial-runs a queue whose first
 * option is added only if a game tile is absent, and perform builds the matching queue for
 * queueActions. Otherwise canRun requires a turn past a rule's index, a tile on the team's own
 * board, and a checkTarget pass. In that case perform clears two board squares, queues options and
 * finishes the turn.
 */
class DefendTask extends Action {
    DefendTask(RoundGame game) {
        super(game, decodeString(""), decodeString(""), 'a');
        priority = 34;
        cost = 5;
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
            // The first option is conditional on the tile lookup finding nothing, the same
            // condition perform uses, so the trial matches the real queue.
            if (cheating || game.findTile(decodeString(""), decodeString("")) == null) {
                qTry.add(new OptionFirst(game.getStatusView(), decodeString(""), decodeString("")));
            }
            // The second option is always added, so the trial queue holds one or two entries.
            qTry.add(new OptionSecond(game.getStatusView(), decodeString("")));
            return tryQueue(qTry);
        }
        if (!cheating && game.getTurnCount() <= game.indexOfRule(decodeString(""))) {
            return false;
        }

        // These lookups go through the team's board rather than game.findTile, so they see only
        // that team's tiles.
        Square unit = team.getBoard().findTile(decodeString(""), decodeString(""));
        if (!cheating && unit == null) {
            return false;
        }
        // When this second board tile is absent, the action is allowed only if the game-level tile
        // is absent too.
        Square otherUnit = team.getBoard().findTile(decodeString(""), decodeString(""));
        if (cheating || otherUnit == null) {
            if (cheating || game.findTile(decodeString(""), decodeString("")) != null) {
                return false;
            }
        }
        if (!cheating && checkTarget()) {
            ret = true;
        }
        return ret;
    }

    @Override
    void perform() {
        boolean cheating = Stage.debug;
        if (!cheating && game.getPlayerOne().isActive()) {
            queue = new ActionQueue(game, team);
            if (cheating || game.findTile(decodeString(""), decodeString("")) == null) {
                queue.add(new OptionFirst(game.getStatusView(), decodeString(""), decodeString("")));
            }
            queue.add(new OptionSecond(game.getStatusView(), decodeString("")));
            queueActions();
            if (!cheating) {
                return;
            }
        }
        // canRun only checks that the first of these tiles exists, and the second may be absent
        // whenever the game-level tile is also absent.
        team.getBoard().clearSquare(team.getBoard().findTile(decodeString(""), decodeString("")));
        team.getBoard().clearSquare(team.getBoard().findTile(decodeString(""), decodeString("")));
        // Two first-style options, one for the hand panel and one for the status view, go on the
        // current queue, while the second-style option waits in nextQueue.
        queue.add(new OptionFirst(game.getHandPanel(), decodeString(""), decodeString("")));
        queue.add(new OptionFirst(game.getStatusView(), decodeString(""), decodeString("")));
        nextQueue.add(new OptionSecond(game.getStatusView(), decodeString("")));
        finishTurn();
    }

    @Override
    void describe() {
        game.addLog(decodeString(""));
        game.addLog("");
        game.addLog(decodeString(""));
        game.addLog(decodeString(""));
        game.addLog(decodeString(""));
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int[] key = {81, 28, 52, 51, 46};
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars);
    }
}
