class RemoveAllCommand extends Stage {

    RemoveAllCommand(RoundGame game) {
        this.game = game;
        count = 21;
        world = this.game.getPlayerTwo();
        level = 5;
        name = decode5("");
        ready = true;
    }

    @Override
    boolean canAdvance() {
        return game.getSlotByName(decode5("")).getTeam() != game.getPlayerOne()
        && game.getSlotByName(decode5("")).getTeam() != game.getPlayerOne();
    }

    @Override
    void onStart() {
        boolean debug = Stage.debug;
        game.printTranscript();
        game.addRule(name);
        Cell source = game.getSlotByName(decode5(""));
        while (source.getCount() > 0 && source != game.getSlotByName(decode5(""))) {
            game.send(decode5("") + source.getSquare(1).getLabel() + decode5(""));
            source.getSquare(1).moveTo(game.getSlotByName(decode5("")));
            if (debug) {
                return;
            }
        }
        source.clear();
        game.send(decode5(""));
    }

    @Override
    void onBegin() {
        game.send(decode5(""));
        game.send("");
        game.send(decode5(""));
        game.send("");
        game.send(decode5(""));
    }

    // XORs each character with a rotating five-value key
    private static String decode5(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
