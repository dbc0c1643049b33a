class InsertCommand extends Stage {

    InsertCommand(RoundGame game) {
        this.game = game;
        count = 22;
        world = this.game.getPlayerTwo();
        level = 4;
        name = decode6("");
        ready = true;
    }

    @Override
    boolean canAdvance() {
        boolean result = false;
        Cell target = game.getSlotByName(decode6(""));
        boolean hasEvent = game.getEventView().hasEvents(false);
        if (hasEvent && target.getTeam() == world) {
            game.getTable().clearSelection();
            boolean inTarget = false;
            for (int i = 1; i <= game.getTable().getCount(); i++) {
                Cell cell = game.getSlot(i);
                if (cell.hasName(decode6("")) || cell.hasName(decode6(""))) {
                    for (int j = 1; j <= cell.getCount(); j++) {
                        if (cell.getSquare(j).isEnabledNow() && cell.getSquare(j).isOwner(decode6("")) && cell.getSquare(j).isVisible()) {
                            game.getTable().getQueue().add(cell.getSquare(j));
                            if (cell == target) {
                                inTarget = true;
                            }
                        }
                    }
                }
            }
            if (target.getCount() == 3) {
                result = inTarget;
                if (result) {
                    game.getTable().clearSelection();
                    for (int j = 1; j <= target.getCount(); j++) {
                        if (target.getSquare(j).isEnabledNow() && target.getSquare(j).isOwner(decode6("")) && target.getSquare(j).isVisible()) {
                            game.getTable().getQueue().add(target.getSquare(j));
                        }
                    }
                }
            } else {
                result = game.getTable().getQueue().size() > 0;
            }
        }
        return result;
    }

    @Override
    void onStart() {
        ActionQueue queue = game.getTable().getQueue();
        queue.clear();
        queue.insert(1, decode6(""), world);
        if (debug || !game.isOver()) {
            game.printTranscript();
            Square square = queue.removeFirst();
            game.send(decode6(""));
            game.send(decode6("") + square.getPiece().getName() + decode6(""));
            game.getSlotByName(decode6("")).place(new OptionFirst(game.getEventView(), decode6("")));
            square.getPiece().detach(square);
            world.getList().add(square);
            game.getEventView().setActive(true);
        }
    }

    @Override
    void onBegin() {
        game.send(decode6(""));
        game.send("");
        game.send(decode6(""));
        game.send(decode6(""));
    }

    // XORs each character with a rotating five-value key
    private static String decode6(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < length);
        return new String(chars);
    }
}
