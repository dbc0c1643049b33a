/**
 * A stage for the first player, at level 5 with count 14 and marked ready. When it starts it
 * clears the game's text and registers its own name as a rule, and when it begins it prints two
 * decoded lines. Each string it uses is passed through a private five-key XOR decoder.
 */
class ResetTask3 extends Stage {

    ResetTask3(RoundGame rndGame) {
        game = rndGame;
        count = 14;
        world = game.getPlayerOne();
        level = 5;
        name = ResetTask3.decode("");
        ready = true;
    }

    @Override
    void onStart() {
        // The text is cleared before the rule is added, so starting this stage leaves the display
        // empty.
        game.clearText();
        game.addRule(name);
    }

    @Override
    void onBegin() {
        String s = ResetTask3.decode("");
        game.print(s);
        s = ResetTask3.decode("");
        game.print(s);
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Index 10 gives 10 % 5 = 0 and uses key 13, the same key as index 0.
            switch (i % 5) {
                case 0:
                    key = 13;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 122;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 12;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
