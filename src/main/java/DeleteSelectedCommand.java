class DeleteSelectedCommand extends Stage {
    DeleteSelectedCommand(RoundGame game) {
        this.game = game;
        count = 19;
        world = this.game.getPlayerTwo();
        level = 3;
        name = decode2("");
        ready = true;
        locked = true;
    }

    @Override
    void onExit() {
        game.send(decode2("") + game.getThirdSlot().getName());
    }

    @Override
    boolean canAdvance() {
        game.getTable().clearAll();
        for (int i = 1; i <= game.getTable().size(); i++) {
            if (game.getSlot(i).getTeam() == game.getPlayerTwo()) {
                for (int j = 1; j <= game.getSlot(i).getCount(); j++) {
                    if (!game.getSlot(i).getSquare(j).isVisible()) {
                        game.getTable().removeAt(i);
                    }
                }
            }
        }
        return game.getTable().markedCount() > 0;
    }

    @Override
    void onStart() {
        game.getTable().add(1, decode2(""), world);
        if (debug || !game.isOver()) {
            game.setThirdSlot(game.getTable().getFirst());
            game.getView().refresh();
        }
    }

    @Override
    void onBegin() {
        game.send(decode2(""));
        game.send(decode2(""));
        game.send("");
        game.send(decode2(""));
        game.send(decode2(""));
    }

    @Override
    void onEnter() {
        game.setThirdSlot(null);
    }

    // XORs each character with a rotating five-value key
    private static String decode2(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 43;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
