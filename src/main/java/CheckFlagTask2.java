/**
 * A stage for the first player that calls assign(world, 1) on the game's worker when it starts and
 * prints one decoded message when it begins. It reports that it can advance only when a worker
 * exists and that worker's record for the same player has a decoded entry. The constructor sets
 * count 18 and level 2, and marks the stage paused.
 */
class CheckFlagTask2 extends Stage {

    CheckFlagTask2(RoundGame rndGame) {
        game = rndGame;
        count = 18;
        world = game.getPlayerOne();
        level = 2;
        name = CheckFlagTask2.decode("");
        paused = true;
    }

    @Override
    boolean canAdvance() {
        // Returns false rather than failing while the game has no worker yet.
        if (game.getWorker() == null)
            return false;

        if (game.getWorker().getRecord(world).has(
                CheckFlagTask2.decode("")))
            return true;

        return false;
    }

    @Override
    void onStart() {
        game.getWorker().assign(world, 1);
    }

    @Override
    void onBegin() {
        String s = CheckFlagTask2.decode("");
        game.print(s);
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters by index. For example, index 7 gives 7 % 5 =
            // 2, so that character is XORed with 8. Running the same pass twice gives back the
            // input.
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 101;
                    break;
                case 2:
                    key = 8;
                    break;
                case 3:
                    key = 81;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
