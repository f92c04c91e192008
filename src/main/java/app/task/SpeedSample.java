package app.task;

/**
 * Two successive transfer rates of the speed test, in bits per second.
 */
public class SpeedSample {
    public Double previousRate;
    public Double currentRate;
}
