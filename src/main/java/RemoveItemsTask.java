/**
 * A stage for the first player. onStart counts the active, ownerless table slots and subtracts
 * that count from the score, and onEnter adds the stored count back. onExit prints the count with
 * the remaining budget and registers the stage name as a rule. canAdvance requires ownership of
 * named slots and that no slot of either of two named types belongs to the second player. The
 * constructor marks the stage ready and locked.
 */
class RemoveItemsTask extends Stage {

    /**
     * This value is shared by onStart, onEnter and onExit. onStart resets it to 0 before
     * recounting, so it holds only the latest count.
     */
    int unownedSpaces = 0;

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
        String s = RemoveItemsTask.decode("") + unownedSpaces
                + RemoveItemsTask.decode("") + game.remainingBudget();
        game.print(s);
        s = "";
        game.print(s);
        game.addRule(name);
    }

    @Override
    boolean canAdvance() {
        // Advancing is allowed if the player owns the first named slot, or owns both of the other
        // two.
        boolean allowed = (game.getSlotByName(RemoveItemsTask.decode(""))
                .getOwner() == world)
                || ((game.getSlotByName(RemoveItemsTask.decode(""))
                .getOwner() == world)
                && (game.getSlotByName(RemoveItemsTask.decode(""))
                .getOwner() == world));

        // Once allowed becomes false the loop breaks, so a single slot of either type owned by the
        // second player is enough to refuse.
        for (int i = 1; i <= game.getTable().size(); i++) {
            if (!allowed) {
                break;
            }

            Cell cell = game.getSlot(i);
            if ((cell.hasType(RemoveItemsTask.decode(""))
                    || cell.hasType(RemoveItemsTask.decode(""))))
                if (cell.getOwner() == game.getPlayerTwo())
                    allowed = false;

        }

        return allowed;
    }

    @Override
    void onStart() {
        unownedSpaces = 0;

        // Only active slots are counted. For example, three active slots with no owner give
        // unownedSpaces 3 and a score change of -3.
        for (int i = 1; i <= game.getTable().getCapacity(); i++) {
            Cell cell = game.getSlot(i);
            if (cell.isActive()) {
                if (cell.getOwner() == null)
                    unownedSpaces = unownedSpaces + 1;
            }
        }

        game.addScore(-unownedSpaces);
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
        // This adds back exactly what onStart subtracted, as long as unownedSpaces has not been
        // recounted since then.
        game.addScore(unownedSpaces);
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
