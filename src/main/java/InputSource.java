// Where a typed answer comes from; App.getInput reads the dialog that is shown.
interface InputSource extends TextSource {
}
