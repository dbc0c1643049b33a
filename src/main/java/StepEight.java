// Card 8 of player one's hand: its text, then the rule it adds.
class StepEight extends Stage {

    StepEight(RoundGame game) {
        this.game = game;
        count = 8;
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
