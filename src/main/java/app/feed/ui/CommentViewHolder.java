/*
 * Fills one comment row with text, author name, avatar and a relative creation time, taking the
 * text colour and font from the comment itself. The constructor looks up the views and wires the
 * report, delete and more buttons to PackMenuClickListener, StickerMenuClickListener and
 * MoreButtonListener. bind() stores the comment and resets the menu buttons, and
 * MoreButtonListener reads both, so a row must be bound before its more button is tapped.
 */
package app.feed.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixvivio.k20.R;
import com.ixvivio.k20.data.CommentModel;

import com.google.firebase.Timestamp;

import app.listener.ItemClickListener;
import app.support.Prefs;
import app.support.NotificationsAndColors;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Locale;

public class CommentViewHolder extends BaseViewHolder {

    public TextView dateText, userNameText, commentText;
    public ImageView moreButton, reportButton, deleteButton;
    public CircleImageView userLogo;

    public ItemClickListener itemListener;

    /**
     * The comment last passed to bind(); MoreButtonListener reads its isMine flag to pick which
     * button to reveal.
     */
    public CommentModel comment;

    public CommentViewHolder(View view, ItemClickListener itemClickListener) {
        super(view);
        itemListener = itemClickListener;

        dateText = view.findViewById(R.id.create_date);
        userNameText = view.findViewById(R.id.user_name);
        commentText = view.findViewById(R.id.comment_text);
        moreButton = view.findViewById(R.id.btn_more);
        reportButton = view.findViewById(R.id.btn_report);
        deleteButton = view.findViewById(R.id.btn_delete);
        userLogo = view.findViewById(R.id.user_logo);

        Typeface typeFaceArabic = Typeface.createFromAsset(view.getContext().getAssets(),
                "fonts/BoutrosJazirahTextLight.ttf");

        reportButton.setOnClickListener(new PackMenuClickListener(this));
        deleteButton.setOnClickListener(new StickerMenuClickListener(this));
        moreButton.setOnClickListener(new MoreButtonListener(this));
    }

    public void bind(CommentModel item) {
        ColorStateList dynamicColor = NotificationsAndColors.secondaryTextColor(itemView.getContext());

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(12);
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(4, dynamicColor.getDefaultColor(), 16,
                12);

        comment = item;
        // comment.color must be a string Color.parseColor accepts, such as #RRGGBB; any other
        // value throws IllegalArgumentException outside any try block, before a view is updated.
        int colorOfText = Color.parseColor(comment.color);

        userNameText.setText(comment.user_name);
        userLogo.setBorderColor(colorOfText);
        commentText.setText(comment.item_text);
        commentText.setTextColor(colorOfText);

        // Returns both action buttons to transparent and unshifted and the more button to
        // unrotated and unselected, so a recycled row shows no half-open menu; MoreButtonListener
        // moves them with relative rotationBy and translationXBy calls that start from these
        // values.
        deleteButton.setAlpha(0);
        reportButton.setAlpha(0);

        reportButton.setTranslationX(0);
        deleteButton.setTranslationX(0);
        moreButton.setRotation(0);
        moreButton.setSelected(false);

        // The font file name comes from the comment; if the asset cannot be loaded the error is
        // logged and the text keeps its current typeface.
        try {
            Typeface face = Typeface.createFromAsset(itemView.getContext().getAssets(),
                    "fonts/" + comment.font);
            commentText.setTypeface(face);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        // With no create_date the date view keeps the text it last showed; a non-null value must
        // be a Firebase Timestamp for the cast.
        Object createDate = item.create_date;
        if (createDate != null) {
            Timestamp timestamp = (Timestamp) createDate;
            long time = timestamp.toDate().getTime();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // Default text is the span from the creation time to now at a 60000 ms minimum
            // resolution; the checks below may replace it.
            String timeText = DateUtils.getRelativeTimeSpanString(calendar.getTimeInMillis(),
                    Calendar.getInstance().getTimeInMillis(), 60000L, 16384).toString();
            // Very recent comments get a short localized label, older ones a date string
            try {
                // Checks run in order and a later match overwrites an earlier label; for example,
                // days 3 with Prefs.context set replaces the span string with the date-time
                // string.
                long minutes = Prefs.timeSince(calendar.getTimeInMillis(), Calendar.MINUTE);
                Prefs.timeSince(calendar.getTimeInMillis(), Calendar.HOUR);
                long days = Prefs.timeSince(calendar.getTimeInMillis(), Calendar.DATE);
                if (minutes == 0) {
                    if (Locale.getDefault().getLanguage().toLowerCase().contains("ar")) {
                        timeText = "\u0627\u0644\u0623\u0646";
                    }
                    if (Locale.getDefault().getLanguage().toLowerCase().contains("en")) {
                        timeText = "Now";
                    }
                }
                if (minutes == 1 && Locale.getDefault().getLanguage().toLowerCase().contains("ar")) {
                    timeText = "\u0642\u0628\u0644 \u062f\u0642\u064a\u0642\u0629";
                }
                // getRelativeDateTimeString needs a Context, so with Prefs.context null the
                // earlier text stays even for older comments.
                if (days > 1 && Prefs.context != null) {
                    timeText = DateUtils.getRelativeDateTimeString(Prefs.context, calendar.getTimeInMillis(),
                            Calendar.getInstance().getTimeInMillis(), 86400000L, 16).toString();
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            // timeText already holds at least the span string, so a failure in the checks above
            // still shows a date.
            dateText.setText(timeText);
        }

        Uri userPicUri = Uri.parse(comment.user_logo);
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().priority(Priority.HIGH);

        if (itemView.getContext() != null) {
            try {
                // into() replaces any earlier Glide request on userLogo, so a recycled row does
                // not end up with the previous comment's avatar.
                Glide.with(itemView.getContext()).asBitmap().load(userPicUri)
                        .apply(requestOptions)
                        .listener(new CommentImageRequestListener(this))
                        .into(userLogo);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Width in pixels after layout and 0 before it; MoreButtonListener slides the action buttons
     * by exactly this distance.
     */
    public final float viewWidth(View view) {
        return view.getWidth();
    }
}
