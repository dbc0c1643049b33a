/**
 * A player-two stage (counter 44, level 2, ready and paused set). It can advance only when three
 * conditions hold: the game has a worker, that worker's active team is this stage's world, and the
 * worker's contents hold a particular entry. Debug mode skips the first two checks. onStart awards
 * the world one unit, and onBegin shows a message.
 */
class PriorityCheckTask extends Stage {

    PriorityCheckTask(RoundGame game) {
        this.game = game;
        count = 44;
        world = game.getPlayerTwo();
        level = 2;
        name = decode8("");
        ready = true;
        paused = true;
    }

    @Override
    boolean canAdvance() {
        boolean debug = Stage.debug;
        if (!debug && game.getWorker() == null) {
            return false;
        } else if (!debug && game.getWorker().getActiveTeam() != world) {
            return false;
        } else {
            return game.getWorker().getContents().hasEntry(decode8(""));
        }
    }

    @Override
    void onStart() {
        game.getWorker().award(world, 1);
    }

    @Override
    void onBegin() {
        game.showMessage(decode8(""));
    }

    // XOR each character with a repeating five-value key
    private static String decode8(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 0) return "";
        int stringLength = chars.length;
        int i = 0;
        do {
            int j = 30;
            switch (i % 5) {
            case 1:
                j = 116;
                break;
            case 2:
                j = 16;
                break;
            case 3:
                j = 35;
                break;
            case 4:
                j = 112;
                break;
            }
            chars[i] = ((char) (chars[i] ^ j));
            ++i;
        } while (i < stringLength);
        return new String(chars);
    }
}
