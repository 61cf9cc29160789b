/*
 * Reports the happy vote as action code 26. It reads the row's adapter position when the delayed
 * run fires, not when the face was clicked; a null listener or an exception skips the report.
 */
package app.feed.ui;

public class HappyVoteRunnable implements Runnable {
    public final HappyFaceClickListener holder;

    public HappyVoteRunnable(HappyFaceClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        try {
            if (holder.host.listener != null)
                holder.host.listener.onItemClick(holder.host.getAdapterPosition(), 26);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
