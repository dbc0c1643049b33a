// Card 9 of player one's hand: its text, then the rule it adds.
class StepNine extends Stage {

    StepNine(RoundGame game) {
        this.game = game;
        count = 9;
        world = this.game.getPlayerOne();
        level = 3;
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
