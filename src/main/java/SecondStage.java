// Card 11 of player one's hand: its text, then the rule it adds.
class SecondStage extends Stage {

    SecondStage(RoundGame game) {
        this.game = game;
        count = 11;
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
