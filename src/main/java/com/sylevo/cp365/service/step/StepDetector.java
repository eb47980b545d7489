package com.sylevo.cp365.service.step;

/**
 * The step counters shown by the app: CheckLatestIntentService sets them from the server's answer
 * to a step upload.
 */
public class StepDetector {

    public static int stepCount;
    public static int syncedStepCount;
    public static int amount;
}
