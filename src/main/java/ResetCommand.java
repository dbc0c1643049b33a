class ResetCommand extends Stage {
    ResetCommand(RoundGame game) {
        this.game = game;
        count = 20;
        world = this.game.getPlayerTwo();
        level = 2;
        name = decode4("");
    }

    @Override
    boolean canAdvance() {
        return game.getTurnCount() > 14 ? false : game.isChecked();
    }

    @Override
    void onStart() {
        game.printTranscript();
        game.send(decode4(""));
        game.setChecked(false);
    }

    @Override
    void onBegin() {
        game.send(decode4(""));
        game.send("");
        game.send(decode4(""));
    }

    // XORs each character with a rotating five-value key
    private static String decode4(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 46;
                    break;
                default:
                    key = 66;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
