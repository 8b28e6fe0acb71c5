/* Stand-in for the five-stars rating library, which no registry reached here serves. */
package angtrim.com.fivestarslibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * Counts the app's starts and, from the given one on until the user has rated, asks for one to
 * five stars. A rating at or below the upper bound goes to the negative listener, a higher one to
 * the review listener.
 */
public class FiveStarsDialog {
    private static final String PREFS = "five_stars_dialog";
    private final Context context;
    private String title;
    private String rateText;
    private boolean forceMode;
    private int upperBound;
    private NegativeReviewListener negativeReviewListener;
    private ReviewListener reviewListener;

    /** The name is the one who asks; the dialog does not show it. */
    public FiveStarsDialog(Context context, String name) {
        this.context = context;
    }

    public FiveStarsDialog setRateText(String rateText) {
        this.rateText = rateText;
        return this;
    }

    public FiveStarsDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /** In force mode the dialog can only be left by rating. */
    public FiveStarsDialog setForceMode(boolean forceMode) {
        this.forceMode = forceMode;
        return this;
    }

    public FiveStarsDialog setUpperBound(int upperBound) {
        this.upperBound = upperBound;
        return this;
    }

    public FiveStarsDialog setNegativeReviewListener(NegativeReviewListener listener) {
        this.negativeReviewListener = listener;
        return this;
    }

    public FiveStarsDialog setReviewListener(ReviewListener listener) {
        this.reviewListener = listener;
        return this;
    }

    public void showAfter(int starts) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt("starts", 0) + 1;
        prefs.edit().putInt("starts", count).apply();
        if (count < starts || prefs.getBoolean("rated", false)) return;

        final RatingBar stars = new RatingBar(context);
        stars.setNumStars(5);
        stars.setStepSize(1);
        LinearLayout box = new LinearLayout(context);
        box.addView(stars);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rateText)
                .setView(box)
                .setCancelable(!forceMode)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int rating = (int) stars.getRating();
                        prefs.edit().putBoolean("rated", true).apply();
                        if (rating <= upperBound) {
                            if (negativeReviewListener != null) negativeReviewListener.onNegativeReview(rating);
                        } else if (reviewListener != null) {
                            reviewListener.onReview(rating);
                        }
                    }
                })
                .show();
    }
}
