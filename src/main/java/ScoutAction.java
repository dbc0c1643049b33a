/**
 * Runs a single-cell round for the game's second player whenever the event view can advance. It
 * prompts for one table cell, logs its description, sets one OptionFirst on it and completes the
 * event view, queueing nothing for the player. onBegin logs one line.
 */
class ScoutAction extends Stage
{
    /**
     * Sets the inherited Stage fields; level is 4 here, where the other stages shown use 5.
     */
    ScoutAction(RoundGame game)
    {
        super();
        this.game = game;
        count = 37;
        world = this.game.getPlayerTwo();
        level = 4;
        name = decodeString("");
        ready = true;
    }

    /**
     * Advances whenever the event view allows, with no rule or player check.
     */
    @Override
    boolean canAdvance()
    {
        return game.getEventView().canAdvance();
    }

    /**
     * Only one option is placed, and no OptionSecond goes to the player's queue.
     */
    @Override
    void onStart()
    {
        game.getTable().append(1, decodeString(""), world);
        // A game ended by the prompt returns before reading the selection; debug mode skips this
        // check.
        if (!Stage.debug)
        {
            if (game.isOver())
            {
                return;
            }
        }
        Cell cell = game.getTable().getSelection();
        game.printTranscript();
        game.log(decodeString("") + cell.describe());
        cell.setOption(new OptionFirst(game.getEventView(), decodeString("")));
        game.getEventView().setComplete(true);
    }

    /**
     * Logs a single decoded line.
     */
    @Override
    void onBegin()
    {
        game.log(decodeString(""));
    }

    // XOR-decodes a string literal with a repeating five-value key
    private static String decodeString(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 0) return "";
        int length = chars.length;
        int index = 0;
        int checkEnd;
        if (length <= 1)
        {
            checkEnd = 0;
        }
        else
        {
            checkEnd = 1;
        }
        while (true)
        {
            if (checkEnd != 0)
            {
                if (index >= length)
                {
                    return new String(chars);
                }
                checkEnd = 0;
                continue;
            }
            char[] target = chars;
            int position = index;
            while (true)
            {
                char ch = target[position];
                int key;
                // Position 3 uses key 64; position 5 wraps back to key 95.
                switch (index % 5)
                {
                    case 0:
                        key = 95;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 48;
                        break;
                    case 3:
                        key = 64;
                        break;
                    default:
                        key = 74;
                        break;
                }
                target[position] = (char) (ch ^ key);
                index++;
                if (length != 0)
                {
                    checkEnd = 1;
                    break;
                }
                target = chars;
                position = length;
            }
        }
    }
}
