/*
 * Runs after the neutral-face delay and reports action code 27 at the RatingViewHolder's adapter
 * position, read when it runs rather than when tapped.
 */
package app.feed.ui;

public class NeutralVoteRunnable implements Runnable {
    public final NeutralFaceClickListener holder;

    public NeutralVoteRunnable(NeutralFaceClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            if (holder.holder.listener != null) {
                holder.holder.listener.onItemClick(holder.holder.getAdapterPosition(), 27);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
