/**
 * A level-5 Action for player one, with count 33, that is available only from turn 13 on. It also
 * needs one rule to be absent, the turn count to exceed another rule's index, and checkState to
 * pass. onStart fills both queue and nextQueue before setupQueues. Unless the game is over, it
 * then records a rule and sets the fourth slot to the slot named by the first character of code.
 */
class FinalStep extends Action
{
	FinalStep(RoundGame game)
	{
		super(game, decode(""), decode(""), 'a');
		count = 33;
		world = this.game.getPlayerOne();
		level = 5;
		name = decode("");
		ready = true;
	}

	@Override
	boolean canAdvance()
	{
		boolean result =
			game.getTurnCount() >= 13 &&
			!game.hasRule(decode("")) &&
			game.getTurnCount() > game.indexOfRule(decode("")) &&
			checkState();
		return result;
	}

	@Override
	void onStart()
	{
		queue.add(new OptionFirst(game.getHandPanel(), decode("")));
		queue.add(new OptionFirst(game.getStatusView(), decode("")));
		nextQueue.add(new OptionSecond(game.getHandPanel(), decode("")));
		nextQueue.add(new OptionSecond(game.getStatusView(), decode("")));
		nextQueue.add(new OptionSecond(game.getStatusView(), decode("")));
		setupQueues();
		if (!game.isOver())
		{
			game.addRule(decode(""));
			// substring(0, 1) needs code to hold at least one character, or it throws
			// StringIndexOutOfBoundsException.
			game.setFourthSlot(game.getSlotByName(code.substring(0, 1)));
		}
	}

	@Override
	void onBegin()
	{
		game.print(decode(""));
		game.print(decode(""));
		game.print(decode(""));
		game.print("");
		game.print(decode(""));
		game.print(decode(""));
	}

	// XORs each character with a repeating five-value key
	private static String decode(String arg)
	{
		char[] chars = arg.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 0x37;
					break;
				case 1:
					key = 0x7a;
					break;
				case 2:
					key = 0x12;
					break;
				case 3:
					key = 0x0d;
					break;
				default:
					key = 0x07;
			}

			// Each key value is below 0x80, so only the low seven bits of a character can change.
			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
}
