/*
 * Runs after the sad-face delay and reports action code 28 at the RatingViewHolder's current
 * adapter position, skipping a null listener and logging exceptions.
 */
package app.feed.ui;

public class SadVoteRunnable implements Runnable {
    public final SadFaceClickListener holder;

    public SadVoteRunnable(SadFaceClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            if (holder.holder.listener != null) {
                holder.holder.listener.onItemClick(holder.holder.getAdapterPosition(), 28);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
