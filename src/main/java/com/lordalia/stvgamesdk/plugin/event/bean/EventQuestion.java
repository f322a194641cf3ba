package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * RxBus event of the secret question dialogs: either "finished" (close every open one) or the
 * question id picked at a position (1-3), so the other positions hide that question.
 */
public class EventQuestion {
    private boolean finish;
    private int position;
    private String id;

    public EventQuestion(boolean finish) {
        this.finish = finish;
    }

    public EventQuestion(int position, String id) {
        this.position = position;
        this.id = id;
    }

    public boolean isFinish() {
        return finish;
    }

    public int getPosition() {
        return position;
    }

    public String getId() {
        return id;
    }
}
