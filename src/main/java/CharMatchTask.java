/**
 * A player-two stage (counter 47, level 2, paused set) whose hooks all go through the game's
 * worker. canAdvance asks the worker for a match with mode 'd', onStart awards the stage's world
 * one unit, and onBegin shows a message. Outside debug mode, a missing worker makes canAdvance
 * return false before any worker call.
 */
class CharMatchTask extends Stage {

    CharMatchTask(RoundGame game) {
        this.game = game;
        count = 47;
        world = game.getPlayerTwo();
        level = 2;
        name = decode11("");
        paused = true;
    }

    @Override
    boolean canAdvance() {
        boolean debug = Stage.debug;
        if (!debug && game.getWorker() == null) {
            return false;
        } else {
            return game.getWorker().matches(decode11(""), 'd');
        }
    }

    @Override
    void onStart() {
        game.getWorker().award(world, 1);
    }

    @Override
    void onBegin() {
        game.showMessage(decode11(""));
    }

    // XOR each character with a repeating five-value key
    private static String decode11(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 0) return "";
        int stringLength = chars.length;
        int i = 0;
        do {
            int j = 19;
            switch (i % 5) {
            case 1:
                j = 42;
                break;
            case 2:
                j = 113;
                break;
            case 3:
                j = 114;
                break;
            case 4:
                j = 122;
                break;
            }
            chars[i] = ((char) (chars[i] ^ j));
            ++i;
        } while (i < stringLength);
        return new String(chars);
    }
}
