package com.sylevo.cp365.events;

/**
 * Posted on EventBus when the server has confirmed today's steps: its step count and amount.
 */
public class StepChangeEvent {

    private final int stepNum;
    private final int amount;

    public StepChangeEvent(int stepNum, int amount) {
        this.stepNum = stepNum;
        this.amount = amount;
    }

    public int getStepNum() {
        return stepNum;
    }

    public int getAmount() {
        return amount;
    }
}
