class AppendCommand extends Stage {

    AppendCommand(RoundGame game) {
        this.game = game;
        count = 23;
        world = this.game.getPlayerTwo();
        level = 4;
        name = decode7("");
        ready = true;
    }

    @Override
    boolean canAdvance() {
        if (game.getSlotByName(decode7("")).contains(world)) {
            if (game.getSlotByName(decode7("")).contains(world)) {
                if (game.getSlotByName(decode7("")).getCount() < 3) {
                    if (game.getSlotByName(decode7("")).getCount() < 3) {
                        return !game.getSlotByName(decode7("")).has(decode7(""));
                    }
                }
            }
        }
        return false;
    }

    @Override
    void onStart() {
        game.printTranscript();
        if (!game.hasRule(decode7(""))) {
            game.getSlotByName(decode7("")).place(
                    new OptionFirst(game.findByName(decode7("")), decode7("")));
            game.send(decode7(""));
        }
        game.getSlotByName(decode7("")).place(
                new OptionFirst(game.findByName(decode7("")), decode7("")));
        game.send(decode7(""));
    }

    @Override
    void onBegin() {
        game.send(decode7(""));
        game.send("");
        game.send(decode7(""));
    }

    // XORs each character with a rotating five-value key
    private static String decode7(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 109;
                    break;
                case 2:
                    key = 120;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
