/**
 * A player-two stage (counter 49, level 2, ready and paused set) that advances when the worker
 * matches with mode 'a' and then with mode 'd'. The 'd' call is made only after 'a' succeeds, and
 * debug mode checks 'a' alone. onStart awards the world one unit, and onBegin shows a message.
 */
class ReverseMatchTask extends Stage {

    ReverseMatchTask(RoundGame game) {
        this.game = game;
        count = 49;
        world = game.getPlayerTwo();
        level = 2;
        name = decode13("");
        ready = true;
        paused = true;
    }

    @Override
    boolean canAdvance() {
        if (!Stage.debug && game.getWorker() == null) {
            return false;
        } else if (Stage.debug) {
            return game.getWorker().matches(decode13(""), 'a');
        } else if (!game.getWorker().matches(decode13(""), 'a')) {
            return false;
        } else {
            return game.getWorker().matches(decode13(""), 'd');
        }
    }

    @Override
    void onStart() {
        game.getWorker().award(world, 1);
    }

    @Override
    void onBegin() {
        game.showMessage(decode13(""));
    }

    // XOR each character with a repeating five-value key
    private static String decode13(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 0) return "";
        int stringLength = chars.length;
        int i = 0;
        do {
            int j = 114;
            switch (i % 5) {
            case 1:
                j = 4;
                break;
            case 2:
                j = 4;
                break;
            case 3:
                j = 76;
                break;
            case 4:
                j = 57;
                break;
            }
            chars[i] = ((char) (chars[i] ^ j));
            ++i;
        } while (i < stringLength);
        return new String(chars);
    }
}
