package unnamed;

/**
 * Falls back to the default back handling when a back press was not handled.
 * 
 */
abstract class BackPressHandlerBase extends BackPressHandler {

    /**
     * Reached only when no handler consumed the back press.
     */
    @Override
    void onBackPressedNotHandled() {
        // Falls through to the parent's back handling.
        super.onBackPressed();
    }
}
