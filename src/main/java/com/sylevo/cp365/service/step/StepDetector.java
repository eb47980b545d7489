package com.sylevo.cp365.service.step;

/**
 * The step counters shown by the app: CheckLatestIntentService sets them from the server's answer
 * to a step upload (a and b the step count, c the amount).
 */
public class StepDetector {

    public static int a;
    public static int b;
    public static int c;
}
