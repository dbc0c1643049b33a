/**
 * A level-2 Stage for player two that can advance only while a given rule is absent. onStart
 * prints the transcript and calls addValue(1, true). It then refreshes the status view and records
 * its own name as a rule.
 */
class ToggleStep extends Stage
{
	ToggleStep(RoundGame game)
	{
		this.game = game;
		count = 8;
		world = this.game.getPlayerTwo();
		level = 2;
		name = decode16("");
		ready = true;
	}

	@Override
	boolean canAdvance()
	{
		boolean result = !game.hasRule(decode16(""));
		return result;
	}

	@Override
	void onStart()
	{
		game.printTranscript();
		game.addValue(1, true);
		// The update follows addValue, so the status view shows the value after the change.
		game.getStatusView().update();
		game.addRule(name);
	}

	@Override
	void onBegin()
	{
		game.print(decode16(""));
		game.print("");
		game.print(decode16(""));
		game.print("");
		game.print(decode16(""));
		game.print("");
		game.print(decode16(""));
	}

	// XORs each character with a repeating five-value key
	private static String decode16(String arg)
	{
		char[] chars = arg.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 0x59;
					break;
				case 1:
					key = 0x3b;
					break;
				case 2:
					key = 0x1a;
					break;
				case 3:
					key = 0x41;
					break;
				default:
					key = 0x79;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}
}
