class ToggleStateCommand extends Stage {
    ToggleStateCommand(RoundGame game) {
        this.game = game;
        count = 2;
        world = this.game.getPlayerTwo();
        level = 4;
        name = decode3("");
        ready = true;
    }

    @Override
    boolean canAdvance() {
        return game.getTurnCount() == 1;
    }

    @Override
    void onStart() {
        world.setValue(4, true);
        if (debug || !game.isOver()) {
            game.addRule(name);
        }
    }

    @Override
    void onBegin() {
        game.send(decode3(""));
        game.send("");
        game.send(decode3(""));
        game.send(decode3(""));
        game.send("");
        game.send(decode3(""));
        game.send(decode3(""));
        game.send(decode3(""));
        game.send("");
        game.send(decode3(""));
    }

    // XORs each character with a rotating five-value key
    private static String decode3(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
