// Card 10 of player one's hand: its text, then the rule it adds.
class FirstStage extends Stage {

    FirstStage(RoundGame game) {
        this.game = game;
        count = 10;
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
