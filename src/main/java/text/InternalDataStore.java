package text;

/**
 * Builds a label from a number and the text after it (SettingAutomationActivity: "5 Horas").
 */
public final class InternalDataStore {

    private InternalDataStore() {
    }

    public static String buildText(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
