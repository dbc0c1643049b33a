// Card 26 of player one's hand: its text, then the rule it adds.
class TimerStatusAction extends Stage {

    TimerStatusAction(RoundGame game) {
        this.game = game;
        count = 26;
        world = this.game.getPlayerOne();
        level = 4;
        name = "";
        ready = true;
    }

    @Override
    void onStart() {
        game.printTranscript();
        game.addRule(name);
    }

    @Override
    void onBegin() {
        game.print("");
    }
}
