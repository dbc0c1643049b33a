/**
 * A player-two stage (counter 48, level 2, paused set) that advances when the worker matches with
 * mode 'd' and then with mode 'a'. The 'a' call is made only after 'd' succeeds, and debug mode
 * checks 'd' alone. onStart awards the world one unit, and onBegin shows a message.
 */
class SequenceMatchTask extends Stage {

    SequenceMatchTask(RoundGame game) {
        this.game = game;
        count = 48;
        world = game.getPlayerTwo();
        level = 2;
        name = decode12("");
        paused = true;
    }

    @Override
    boolean canAdvance() {
        // The unqualified debug here reads the same static flag that the other stages access as
        // Stage.debug.
        if (!debug && game.getWorker() == null) {
            return false;
        } else if (debug) {
            return game.getWorker().matches(decode12(""), 'd');
        } else if (!game.getWorker().matches(decode12(""), 'd')) {
            return false;
        } else {
            return game.getWorker().matches(decode12(""), 'a');
        }
    }

    @Override
    void onStart() {
        game.getWorker().award(world, 1);
    }

    @Override
    void onBegin() {
        game.showMessage(decode12(""));
    }

    // XOR each character with a repeating five-value key
    private static String decode12(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 0) return "";
        int stringLength = chars.length;
        int i = 0;
        do {
            int j = 85;
            switch (i % 5) {
            case 1:
                j = 33;
                break;
            case 2:
                j = 67;
                break;
            case 3:
                j = 41;
                break;
            case 4:
                j = 84;
                break;
            }
            chars[i] = ((char) (chars[i] ^ j));
            ++i;
        } while (i < stringLength);
        return new String(chars);
    }
}
