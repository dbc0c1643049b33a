class RemoveItemsTask extends Stage {

    int count3 = 0;

    RemoveItemsTask(RoundGame rndGame) {
        game = rndGame;
        count = 15;
        world = game.getPlayerOne();
        level = 3;
        name = RemoveItemsTask.decode("");
        ready = true;
        locked = true;
    }

    @Override
    void onExit() {
        String s = RemoveItemsTask.decode("") + count3
                + RemoveItemsTask.decode("") + game.remainingBudget();
        game.print(s);
        s = "";
        game.print(s);
        game.addRule(name);
    }

    @Override
    boolean canAdvance() {
        boolean return_marker = (game.getSlotByName(RemoveItemsTask.decode(""))
                .getOwner() == world)
                || ((game.getSlotByName(RemoveItemsTask.decode(""))
                .getOwner() == world)
                && (game.getSlotByName(RemoveItemsTask.decode(""))
                .getOwner() == world));

        for (int i = 1; i <= game.getTable().size(); i++) {
            if (!return_marker) {
                break;
            }

            Cell cart_cell = game.getSlot(i);
            if ((cart_cell.hasType(RemoveItemsTask.decode(""))
                    || cart_cell.hasType(RemoveItemsTask.decode(""))))
                if (cart_cell.getOwner() == game.getPlayerTwo())
                    return_marker = false;

        }

        return return_marker;
    }

    @Override
    void onStart() {
        count3 = 0;

        for (int i = 1; i <= game.getTable().getCapacity(); i++) {
            Cell cart_cell = game.getSlot(i);
            if (cart_cell.isActive()) {
                if (cart_cell.getOwner() == null)
                    count3 = count3 + 1;
            }
        }

        game.addScore(-count3);
    }

    @Override
    void onBegin() {
        String s = RemoveItemsTask.decode("");
        game.print(s);
        s = RemoveItemsTask.decode("");
        game.print(s);
        s = "";
        game.print(s);
        s = RemoveItemsTask.decode("");
        game.print(s);

        s = RemoveItemsTask.decode("");
        game.print(s);
    }

    @Override
    void onEnter() {
        game.addScore(count3);
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
