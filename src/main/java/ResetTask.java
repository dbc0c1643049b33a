/**
 * A player-two stage (counter 45, level 4, ready set) that doesn't override canAdvance, only its
 * hooks. onStart prints the game transcript and then calls addValue with 1 and true, and onBegin
 * shows a message.
 */
class ResetTask extends Stage {

    ResetTask(RoundGame game) {
        this.game = game;
        count = 45;
        world = game.getPlayerTwo();
        level = 4;
        name = decode9("");
        ready = true;
    }

    @Override
    void onStart() {
        game.printTranscript();
        game.addValue(1, true);
    }

    @Override
    void onBegin() {
        game.showMessage(decode9(""));
    }

    // XOR each character with a repeating five-value key
    private static String decode9(String string) {
        char[] chars = string.toCharArray();
        if (chars.length == 0) return "";
        int stringLength = chars.length;
        int i = 0;
        do {
            int j = 16;
            switch (i % 5) {
            case 1:
                j = 31;
                break;
            case 2:
                j = 59;
                break;
            case 3:
                j = 21;
                break;
            case 4:
                j = 96;
                break;
            }
            chars[i] = ((char) (chars[i] ^ j));
            ++i;
        } while (i < stringLength);
        return new String(chars);
    }
}
