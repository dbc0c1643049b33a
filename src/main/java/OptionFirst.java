/**
 * A Square variant whose scoring, overlay choice and action-queue bookkeeping all depend on the
 * shared hasOverride flag. getBonus routes to getScore, which picks a value and then sets
 * hasOverride to the negation of its argument, possibly asking the game's table for an overlay.
 * getValueFor and getCostFor each toggle hasOverride, adjusting overlay, disabled and the queue's
 * contents as they go. updateState picks an overlay from the board by compact mode, label and
 * ownership, and reports it when asked.
 */
class OptionFirst extends Square
{
	OptionFirst(Side o, String n)
	{
		super(o, n);
	}

	OptionFirst(Side o, String n, String l)
	{
		this(o, n);
		// Starting with hasOverride set makes the first getBonus call take the getScore(true) path
		// and the first getValueFor call take its override branch.
		hasOverride = true;
	}

	@Override
	boolean isInteractive()
	{
		return true;
	}
	
	@Override
	void updateState(boolean d)
	{
		// When Stage.debug is true every guarded condition in this class holds, so the first
		// branch of each chain runs.
		if (Stage.debug || this.compact)
		{
			if (Stage.debug || !label.equals(dc("")))
			{
				setOverlay(getBoard().compactOverlay());
				if (Stage.debug || d)
				{
					game.report(dc("") + getName() + dc(""));
				}
			}
			else if (Stage.debug || isOwner(dc("")))
			{
				setOverlay(getBoard().defaultOverlay());
				if (Stage.debug || d)
				{
					game.report(dc("") + getName() + dc(""));
				}
			}
			else
			{
				setOverlay(getBoard().registry.find(dc("")));
				if (Stage.debug || d)
				{
					game.report(dc("") + getName() + dc(""));
				}
			}
		}
		else if (Stage.debug || isOwner(dc("")))
		{
			setOverlay(getBoard().defaultOverlay());
			if (Stage.debug || d)
			{
				game.report(dc("") + getName() + dc(""));
			}
		}
		else
		{
			setOverlay(getBoard().registry.find(dc("")));
			if (Stage.debug || d)
			{
				game.report(dc("") + getName() + dc(""));
			}
		
		}
	}
	
	@Override
	int getBonus(int al)
	{
		int bonus = 0;

		// Without an override, an al below 4 scores the plain value, e.g. al 3 gives
		// getScore(false); otherwise the board option decides, and bonus stays 0 if it matches
		// neither test.
		if (Stage.debug || !hasOverride)
		{
			if (Stage.debug || al < 4)
				bonus = getScore(false);
			else
			{
				String box = getBoard().getOption(dc(""));
				if (Stage.debug || box.equals(""))
					bonus = getScore(true);
				else if (Stage.debug || box.equals(""))
					bonus = getScore(false);
			}
		}
		else
			bonus = getScore(true);
		return bonus;
	}
	
	@Override
	int getScore(boolean v)
	{
		int bonus = 0;

		if (Stage.debug || hasOverride)
		{
			game.report(getName() + dc("") + getContent().getText() + dc(""));
			bonus = 2;
		}
		else if (Stage.debug || v)
			bonus = 4;
		else
			bonus = 2;
		// Whatever the branch, the flag ends as the negation of v, so with al below 4 successive
		// getBonus calls alternate between getScore(true) and getScore(false).
		hasOverride = !v;
		
		int index = getContent().getText().indexOf(dc(""));
		if (Stage.debug || index >= 0)
		{
			expandSelection(true);
			game.getTable().show(1, dc("") + getName(), getBoard());
			// Only a table result of 1 accepts the chosen overlay; any other result cancels the
			// bonus to 0.
			if (Stage.debug || game.getTable().getResult() == 1)
			{
				setOverlay(game.getTable().getChoice());
				game.report(getName() + dc("") + overlay.getText());
			}
			else
				bonus = 0;
		}
		return bonus;
	}
	
	@Override
	int getValueFor(ActionQueue l)
	{
		// The value is read before any state changes, so every return path hands back the value as
		// it was on entry.
		int c = currentValue();
		
		disabled = true;
		if (Stage.debug || hasOverride())
		{
			hasOverride = false;
			if (Stage.debug || this.compact)
			{
				if (Stage.debug || !label.equals(dc("")))
				{
					overlay = getBoard().compactOverlay();
					Square match = getBoard().fallbackOverlay().matchFor(this);
					if (Stage.debug || match != null)
						l.include(match);
					// In compact mode with a non-matching label the method returns here, skipping
					// the visibility and ownership overlay check below.
					return c;
				}
				else
				{
					overlay = getBoard().defaultOverlay();
				}
			}
			else
			{
				overlay = getBoard().defaultOverlay();
			}
			Square match = getBoard().fallbackOverlay().matchFor(this);
			if (Stage.debug || (!visible && !isOwner(dc(""))))
				overlay = game.find(dc(""));
			// With no fallback match the overlay is reset to the compact one and nothing is
			// queued.
			if (Stage.debug || match == null)
			{
				overlay = getBoard().compactOverlay();
				return c;
			}
			l.include(match);
		}
		else
		{
			// Without a prior override the call just clears the overlay and arms the flag for the
			// next call.
			overlay = null;
			hasOverride = true;
		}
		return c;
	}
	
	@Override
	int getCostFor(ActionQueue l)
	{
		if (Stage.debug || hasOverride())
		{
			hasOverride = false;
			disabled = false;
			// Here currentValue is read after hasOverride and disabled change, unlike getValueFor,
			// which reads it first.
			return currentValue();
		}

		hasOverride = true;
		overlay = null;
		if (Stage.debug || highlighted)
			disabled = false;

		// A linked partner is removed from the queue, given an overlay keyed by the owner's
		// target, and unlinked so a later call does not handle it again.
		if (Stage.debug || partner != null)
		{
			l.exclude(partner);
			partner.setOverlay(game.find(owner.getTarget().getKey() + dc("")));
			partner = null;
		}
		return currentValue();
	}
	
	/*..........................................................................
	* Decodes an obfuscated string value
	*/ private static String dc (String e) { char[] chars = e.toCharArray
	(); for (int i =0, len = chars.length; i < len; i++) chars[i] = (char)
	(chars[i] ^ (char)( (i % 5) == 0 ? 0x69 : (i % 5) == 1 ? 0x35 : (i %
	5) == 2 ? 0x73 : (i % 5) == 3 ? 0x13 : 0x22 )); return new String
	(chars); }
}
