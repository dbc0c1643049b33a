/**
 * A level-4 Action for player one, with count 1. It may proceed only when the turn count exceeds
 * one rule's index, another rule is absent, and checkState passes. onStart builds a fresh queue
 * for the world, adds one hand-panel option and two status-view options, and calls setupQueues. It
 * then records a rule unless the game is over. onBegin prints fixed lines.
 */
class IntroStep extends Action
{
	IntroStep(RoundGame game)
	{
		super(game, decode(""), decode(""), 'a');
		count = 1;
		world = this.game.getPlayerOne();
		level = 4;
		name = decode("");
		ready = true;
	}

	@Override
	boolean canAdvance()
	{
		boolean result =
			game.getTurnCount() > game.indexOfRule(decode("")) &&
			!game.hasRule(decode("")) &&
			checkState();
		return result;
	}

	@Override
	void onStart()
	{
		// The queue is replaced before the options are added, so entries left from earlier do not
		// carry into this start.
		queue = new ActionQueue(game, world);
		queue.add(new OptionFirst(game.getHandPanel(), decode(""), decode("")));
		queue.add(new OptionSecond(game.getStatusView(), decode("")));
		queue.add(new OptionSecond(game.getStatusView(), decode("")));
		setupQueues();
		if (!game.isOver())
		{
			game.addRule(decode(""));
		}
	}

	@Override
	void onBegin()
	{
		game.print(decode(""));
		game.print("");
		game.print(decode(""));
		game.print(decode(""));
		game.print("");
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
					key = 0x1a;
					break;
				case 1:
					key = 0x20;
					break;
				case 2:
					key = 0x41;
					break;
				case 3:
					key = 0x36;
					break;
				default:
					key = 0x0b;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
}
