/**
 * A paused stage for the first player, at level 2 with count 17. Its onStart calls assign(world,
 * 1) on the game worker, and its onBegin prints one decoded message. It can advance only when a
 * worker exists and the worker itself has a decoded entry, rather than a per-player record.
 */
class SetFlagTask extends Stage {

    SetFlagTask(RoundGame rndGame) {
        game = rndGame;
        count = 17;
        world = game.getPlayerOne();
        level = 2;
        name = SetFlagTask.decode("");
        paused = true;
    }

    @Override
    boolean canAdvance() {
        // Returns false rather than failing while no worker exists.
        if (game.getWorker() == null)
            return false;

        if (game.getWorker().has(SetFlagTask.decode(""))) {
            return true;
        }
        return false;
    }

    @Override
    void onStart() {
        game.getWorker().assign(world, 1);
    }

    @Override
    void onBegin() {
        String s = SetFlagTask.decode("");
        game.print(s);
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Characters at indices 3, 8, 13 and so on are XORed with 46. XOR with the same key
            // twice restores the original character.
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 26;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
