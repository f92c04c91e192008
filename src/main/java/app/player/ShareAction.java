package app.player;

/**
 * The action of the settings help tile (ItemClickListener2 builds ShareAction(3) into its
 * title-to-action map). It is built with no screen or data, so running it has nothing to open.
 */
public final class ShareAction implements Runnable {

    public final int kind;

    public ShareAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
