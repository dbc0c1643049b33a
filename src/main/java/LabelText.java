class LabelText implements Labeled {
	String s;

  LabelText(String str) {s = str;}

  public String getLabel() {return s;}
}
