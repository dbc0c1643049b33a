/**
 * A stage for the first player that, when it starts, sends one decoded command through the first
 * player's applyCommand. Unless the game was cancelled meanwhile, it then registers its own name
 * as a game rule. When it begins it prints four lines, the third an empty string. The constructor
 * sets count 19 and level 3 and marks the stage ready.
 */
class FinishTask extends Stage {

    FinishTask(RoundGame rndGame) {
        game = rndGame;
        count = 19;
        world = game.getPlayerOne();
        level = 3;
        name = FinishTask.decode("");
        ready = true;
    }

    @Override
    void onStart() {
        game.getPlayerOne().applyCommand(FinishTask.decode(""));
        // Cancellation is checked after the command has run, so a cancelled run never adds the
        // rule.
        if (game.isCancelled())
            return;
        game.addRule(name);
    }

    @Override
    void onBegin() {
        String s = FinishTask.decode("");
        game.print(s);
        s = FinishTask.decode("");
        game.print(s);
        s = "";
        game.print(s);
        s = FinishTask.decode("");
        game.print(s);
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // This is the same positional XOR as the other stages, with its own five keys. Indices
            // 4 and 9 both fall to the default case and use key 123.
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
