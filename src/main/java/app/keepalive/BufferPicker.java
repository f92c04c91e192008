/*
 * Supplies a picker that yields PickResult.EMPTY for every kind; kind only changes toString, where
 * kind 0 builds its text with ToStringHelper from the simple class name.
 */
package app.keepalive;

import rpc.PickResult;
import rpc.Picker;
import strings.ToStringHelper;

public final class BufferPicker extends Picker {

    public final int kind;

    public BufferPicker(int kind) {
        this.kind = kind;
    }

    @Override
    public final PickResult createPicker(PickArgs args) {
        switch (kind) {
            case 0:
                return PickResult.EMPTY;
            default:
                break;
        }
        return PickResult.EMPTY;
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                return (new ToStringHelper(BufferPicker.class.getSimpleName())).toString();
            default:
                break;
        }
        // Any nonzero kind prints this fixed label rather than the helper output.
        return "BUFFER_PICKER";
    }
}
