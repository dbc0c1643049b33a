// Card 44 of player one's hand: its text, then the rule it adds.
class StepFortyFour extends Stage {

    StepFortyFour(RoundGame game) {
        this.game = game;
        count = 44;
        world = this.game.getPlayerOne();
        level = 2;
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
