// Card 3 of player two's hand: its text, then the rule it adds.
class ActionDraw extends Stage {

    ActionDraw(RoundGame game) {
        this.game = game;
        count = 3;
        world = this.game.getPlayerTwo();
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
