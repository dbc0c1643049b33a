/**
 * A hidden stage in which the first player spreads five queued items over table cells, with at
 * most three per cell. onStart fills an ActionQueue with five OptionSecond entries bound to the
 * layout view. It then loops: prompt for a cell, ask how many items go there, move the chosen
 * items into the cell, refresh, and complete the cell once it holds three. On a normal finish it
 * prints where each item went and enables the layout view; on cancellation it hands placed items
 * back to their cells. canAdvance requires a ready layout view, a named rule and table progress of
 * at least 5.
 */
class PacketQueueTask extends Stage {

    PacketQueueTask(RoundGame rndGame) {
        game = rndGame;
        count = 13;
        world = game.getPlayerOne();
        level = 3;
        name = PacketQueueTask.decode("");
        ready = true;
        hidden = true;
    }

    @Override
    boolean canAdvance() {
        // All three conditions must hold, and the first one that fails returns false before the
        // later ones are evaluated.
        if (!game.getLayoutView().isReady()) {
            return false;
        } else if (!game.hasRule(PacketQueueTask.decode(""))) {
            return false;
        }

        if (game.getTable().getProgress() < 5)
            return false;

        return true;
    }

    @Override
    void onStart() {
        ActionQueue packetQueue = new ActionQueue(game, world);
        packetQueue.add(new OptionSecond(game.getLayoutView(), PacketQueueTask.decode("")));
        packetQueue.add(new OptionSecond(game.getLayoutView(), PacketQueueTask.decode("")));
        packetQueue.add(new OptionSecond(game.getLayoutView(), PacketQueueTask.decode("")));
        packetQueue.add(new OptionSecond(game.getLayoutView(), PacketQueueTask.decode("")));
        packetQueue.add(new OptionSecond(game.getLayoutView(), PacketQueueTask.decode("")));
        packetQueue.open();
        // The loop ends when every queued item has been placed or when the game is cancelled. The
        // cancellation checks after each prompt skip the rest of the iteration, so nothing is
        // placed after a cancel.
        while (!game.isCancelled()
                && (packetQueue.remaining() > 0)) {
            game.getTable().prompt(1, PacketQueueTask.decode(""), world);
            if (game.isCancelled())
                continue;
            Cell cell = game.getTable().getSelected();
            // Each cell holds at most three items, so a cell already holding 1 item offers 3 - 1 =
            // 2 places. That number is passed to ask and also appears in its prompt through
            // countText.
            int freePlaces = 3 - cell.getCount();
            packetQueue.ask(1, freePlaces, PacketQueueTask.decode("") + game.countText(freePlaces)
                    + PacketQueueTask.decode("") + PacketQueueTask.decode("")
                    + cell.getName(), world);
            if (game.isCancelled())
                continue;
            // Moves every pending item chosen by ask into the selected cell, so pending() is zero
            // before the next prompt.
            while (packetQueue.pending() > 0)
                cell.add(packetQueue.next());
            // The view is refreshed only while items remain; the final placement is shown by the
            // summary printed after the loop.
            if (packetQueue.remaining() > 0)
                game.getView().refresh();
            // A cell that has reached exactly three items is passed to the table's complete.
            if (cell.getCount() == 3)
                game.getTable().complete(cell);
        }
        if (!game.isCancelled()) {
            game.clearText();
            // Queue indices are 1-based and run from 1 to size() inclusive.
            for (int i = 1; i <= packetQueue.size(); i++) {
                String s = PacketQueueTask.decode("") + packetQueue.get(i).getLabel()
                        + PacketQueueTask.decode("") + packetQueue.get(i).getCell().getName();
                game.print(s);
            }
            game.getLayoutView().setEnabled(true);
            return;
        }

        // cancelled: hand every queued item back to its cell
        for (int i = 1; i <= packetQueue.size(); i++) {
            // Items that were never placed have no cell and are skipped.
            if (packetQueue.get(i).getCell() != null)
                packetQueue.get(i).getCell().putBack(packetQueue.get(i));
        }
    }

    @Override
    void onBegin() {
        String s = PacketQueueTask.decode("");
        game.print(s);
        s = "";
        game.print(s);
        s = PacketQueueTask.decode("");
        game.print(s);
        s = "";
        game.print(s);
        s = PacketQueueTask.decode("");
        game.print(s);
    }

    @Override
    boolean isLocked() {
        // isLocked is false unless the first slot is the named slot. In that case the stage is
        // locked whenever the round is not an early one.
        if (game.getFirstSlot() != game.getSlotByName(PacketQueueTask.decode(""))) {
            return false;
        }
        return !game.isEarlyRound();
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 22;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
