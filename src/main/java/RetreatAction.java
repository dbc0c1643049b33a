/**
 * Runs a single-cell round for the game's second player, allowed only when a named rule holds and
 * the event view can advance. onStart prompts for one table cell, logs it, sets a one-string
 * OptionFirst on it, queues one OptionSecond for the player and marks the event view complete.
 * onBegin logs five lines.
 */
class RetreatAction extends Stage
{
    /**
     * Sets the inherited Stage fields, with world taken as the game's second player.
     */
    RetreatAction(RoundGame game)
    {
        super();
        this.game = game;
        count = 36;
        world = this.game.getPlayerTwo();
        level = 5;
        name = decodeString("");
        ready = true;
    }

    /**
     * Outside debug mode the rule check and the event view check must both pass; in debug mode the
     * rule alone decides.
     */
    @Override
    boolean canAdvance()
    {
        boolean debug = Stage.debug;
        boolean allowed = game.hasRule(decodeString(""));
        if (!debug)
        {
            if (!allowed)
            {
                return false;
            }
            allowed = game.getEventView().canAdvance();
        }
        if (debug)
        {
            return allowed;
        }
        if (allowed)
        {
            return true;
        }
        return false;
    }

    /**
     * The cell prompt comes first, since the log line and the option both target the selected
     * cell.
     */
    @Override
    void onStart()
    {
        game.getTable().append(1, decodeString(""), world);
        // A game ended by the prompt leaves the table, log and queues untouched; debug mode skips
        // this return.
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
        game.log(decodeString(""));
        // Here OptionFirst gets a single decoded string, and it is the only entry set on the cell.
        cell.setOption(new OptionFirst(game.getEventView(), decodeString("")));
        world.getQueue().add(new OptionSecond(game.getEventView(), decodeString("")));
        game.getEventView().setComplete(true);
    }

    /**
     * Three decoded lines with blank lines between them.
     */
    @Override
    void onBegin()
    {
        game.log(decodeString(""));
        game.log("");
        game.log(decodeString(""));
        game.log("");
        game.log(decodeString(""));
    }

    // XOR-decodes a string literal with a repeating five-value key
    private static String decodeString(String s)
    {
        char[] chars = s.toCharArray();
        // Empty input returns early; each other character is XORed once, by position.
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
                // Position 8 uses 8 % 5 = 3, key 121, and position 5 wraps to key 114.
                switch (index % 5)
                {
                    case 0:
                        key = 114;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 121;
                        break;
                    default:
                        key = 70;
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
