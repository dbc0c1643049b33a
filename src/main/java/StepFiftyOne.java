// Card 51 of player one's hand: its text, then the rule it adds.
class StepFiftyOne extends Stage {

    StepFiftyOne(RoundGame game) {
        this.game = game;
        count = 51;
        world = this.game.getPlayerOne();
        level = 5;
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
