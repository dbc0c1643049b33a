class LabelText implements Labeled {
	String s;

  LabelText(String str) {s = str;}

  public String getLabel() {return s;}

  String getText() {return getLabel();}

  // a text option has no effect of its own: the player acts on it once it is chosen
  void apply() {}
}
