package app.listener;

/**
 * Receives a row's action: the row's position and the action code, and for some actions a text
 * (a path, a name or an id).
 */
public interface ItemClickListener {
    /**
     * The form for actions that carry no text.
     */
    void onItemClick(int position, int action);

    void onItemClick(int position, int action, String text);
}
