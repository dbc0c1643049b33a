/**
 * Defines an action for player one with no active-player branch. canRun allows it once the turn
 * count passes a rule's index, while a named rule is absent and checkTarget succeeds. perform
 * queues two options now and three for the next queue, then finishes the turn. If the game is
 * still running, it then records a rule and sets the fourth slot.
 */
class HealTask extends Action {
    HealTask(RoundGame game) {
        super(game, decodeString(""), decodeString(""), 'a');
        priority = 50;
        cost = 4;
        team = game.getPlayerOne();
        label = decodeString("");
        enabled = true;
    }

    @Override
    boolean canRun() {
        boolean ret = false;
        boolean cheating = Stage.debug;
        if (!cheating && game.getTurnCount() <= game.indexOfRule(decodeString(""))) {
            return false;
        }
        // Presence of this rule blocks the action outright, whatever the turn count.
        if (!cheating && game.hasRule(decodeString(""))) {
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
        queue.add(new OptionFirst(game.getHandPanel(), decodeString(""), decodeString("")));
        queue.add(new OptionFirst(game.getStatusView(), decodeString(""), decodeString("")));
        nextQueue.add(new OptionSecond(game.getHandPanel(), decodeString("")));
        nextQueue.add(new OptionSecond(game.getStatusView(), decodeString("")));
        nextQueue.add(new OptionSecond(game.getStatusView(), decodeString("")));
        // finishTurn runs before the game-over check, so the rule and slot are recorded only if
        // that turn did not end the game.
        finishTurn();
        if (cheating || !game.isOver()) {
            game.addRule(decodeString(""));
            // Only the first character of slotName is used as the slot key, and substring(0, 1)
            // throws if slotName is empty.
            game.setFourthSlot(game.getSlotByName(slotName.substring(0, 1)));
        }
    }

    @Override
    void describe() {
        game.addLog(decodeString(""));
        game.addLog(decodeString(""));
        game.addLog(decodeString(""));
        game.addLog("");
        game.addLog(decodeString(""));
        game.addLog(decodeString(""));
    }

    // XOR-decodes an obfuscated string literal with a repeating five-value key
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int[] key = {77, 87, 104, 65, 101};
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars);
    }
}
