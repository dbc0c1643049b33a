/**
 * Two independent flags, active and locked, both starting false, each with set, clear and query
 * methods.
 */
class ToggleState {
	boolean active = false;
	boolean locked = false;
	
	void setActive() {
		active = true;
	}

	void clearActive() {
		active = false;
	}

	boolean isActive() {
		return active;
	}

	boolean isLocked() {
		return locked;
	}

	void setLocked() {
		locked = true;
	}

	void clearLocked() {
		locked = false;
	}
}
