/*
 * Shows a five-star rating dialog and routes the user by score. With no star chosen, the star row
 * pulses; five stars open the app's store page; fewer stars first try a specific messaging app and
 * then fall back to an email chooser. updateStars records the score in rating and repaints the
 * stars, and the shared clickListener reads that score when the rate button is pressed. Both
 * constructors end in initViews, which calls show(), so the dialog appears as soon as it is built.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornerex.activity.MainActivityNew;
import com.shengyou.assistivetouch.R;

import app.ads.DeviceUtils;
import app.ads.ToastHelper;
import app.ui.prefs.PrefsStore;

public class RateDialog extends Dialog {

    /**
     * The five star views in order, filled by initViews, so that updateStars can fill the first n
     * and blur the rest by index.
     */
    public ImageView[] stars = new ImageView[5];
    public Context context;
    /**
     * -1 means no star chosen yet; otherwise it holds 1 to 5 as set by updateStars.
     */
    public int rating = -1;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btRate:
                    // Without a rating, the button only animates the star row and returns, so the
                    // dialog stays open and is_rated is not written.
                    if (rating == -1) {
                        starContainer.startAnimation(AnimationUtils.loadAnimation(context, R.anim.zoom_in_out_no_loop));
                        return;
                    }
                    // Only a full five-star score goes to the store. Four stars still takes the
                    // feedback path below, even though updateStars gives 4 and 5 the same button
                    // text.
                    if (rating >= 5) {
                        String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ToastHelper.showShortToast(context,context.getString(com.tumu.android.comm.R.style.TextAppearance_AppCompat_Widget_Button));
                    } else {
                        // setPackage limits this intent to one app. If that app is missing,
                        // startActivity throws ActivityNotFoundException and the email fallback
                        // runs instead.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.me/examplesupport"));
                            intent.setPackage("com.facebook.orca");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (android.content.ActivityNotFoundException ex) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                                    "mailto", "support@mail.example", null));

                            intent.putExtra(Intent.EXTRA_EMAIL, "support@mail.example");
                            if (MainActivityNew.isPremium) {
                                intent.putExtra(Intent.EXTRA_SUBJECT, "[VIP]" + context.getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_SearchResult));
                            } else {
                                intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(com.tumu.android.comm.R.style.Base_TextAppearance_AppCompat_SearchResult));
                            }
                            intent.putExtra(Intent.EXTRA_TEXT, context.getString(com.tumu.android.comm.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse) + "\n");
                            try {
                                // The flag goes on the chooser intent because that is the one
                                // passed to startActivity, and starting from a context that may
                                // not be an Activity needs it. The inner try turns a device with
                                // no mail handler into a toast instead of a crash.
                                intent = Intent.createChooser(intent, "Send Email");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                ToastHelper.showShortToast(context,context.getString(com.tumu.android.comm.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse));
                            } catch (android.content.ActivityNotFoundException ex2) {
                                ToastHelper.showShortToast(context,"There are no email clients installed.");
                            }
                        }
                    }
                    // Reached after every branch except the no-rating return, including when no
                    // email client exists, so the prompt is marked done even if nothing was sent.
                    PrefsStore.getInstance(context).putBoolean("is_rated", true);
                    dismiss();
                    break;
                // Exit closes without writing is_rated, unlike Never and a completed rating.
                case R.id.btExit:
                    dismiss();
                    break;
                case R.id.btNever:
                    PrefsStore.getInstance(context).putBoolean("is_rated", true);
                    dismiss();
                    break;
                case R.id.iv_star_1:
                    updateStars(1);
                    break;
                case R.id.iv_star_2:
                    updateStars(2);
                    break;
                case R.id.iv_star_3:
                    updateStars(3);
                    break;
                case R.id.iv_star_4:
                    updateStars(4);
                    break;
                case R.id.iv_star_5:
                    updateStars(5);
                    break;
            }
        }
    };
    public ImageView star1;
    public ImageView star2;
    public ImageView star3;
    public ImageView star4;
    public ImageView star5;
    public TextView rateButton;
    public LinearLayout starContainer;

    public RateDialog(Context context) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Before Oreo, the overlay uses TYPE_SYSTEM_ALERT; from Oreo on, TYPE_APPLICATION_OVERLAY
        // is the overlay type apps may use. Either way the dialog can show from a non-Activity
        // context, given overlay permission.
        if (!DeviceUtils.isOreoOrLater()) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        initViews();
    }

    /**
     * Skips the transparent background and the overlay window type, so the dialog shows as an
     * ordinary window of the given context; premium is not read.
     */
    public RateDialog(Context context, boolean premium) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    /**
     * Runs after requestWindowFeature in both constructors, because that call must come before
     * setContentView. Ends by showing the dialog, so all views and listeners are wired first.
     */
    public final void initViews() {
        setContentView(R.layout.dialog_rate_star);
        setCanceledOnTouchOutside(true);
        starContainer = findViewById(R.id.iv_star_container);
        star1 = findViewById(R.id.iv_star_1);
        star2 = findViewById(R.id.iv_star_2);
        star3 = findViewById(R.id.iv_star_3);
        star4 = findViewById(R.id.iv_star_4);
        star5 = findViewById(R.id.iv_star_5);
        star1.setOnClickListener(clickListener);
        star2.setOnClickListener(clickListener);
        star3.setOnClickListener(clickListener);
        star4.setOnClickListener(clickListener);
        star5.setOnClickListener(clickListener);
        stars[0] = star1;
        stars[1] = star2;
        stars[2] = star3;
        stars[3] = star4;
        stars[4] = star5;
        TextView exitButton = findViewById(R.id.btExit);
        TextView neverButton = findViewById(R.id.btNever);
        rateButton = findViewById(R.id.btRate);
        exitButton.setOnClickListener(clickListener);
        neverButton.setOnClickListener(clickListener);
        rateButton.setOnClickListener(clickListener);
        show();
    }

    /**
     * Expects 1 to 5, which are the only values the click handler passes. Example: updateStars(3)
     * sets rating to 3, paints stars[0..2] yellow and stars[3] and stars[4] blurred, and picks the
     * lower-score button text, since 3 < 4.
     */
    public final void updateStars(int numberStars) {
        rating = numberStars;
        if (numberStars >= 4) {
            rateButton.setText(context.getString(com.tumu.android.comm.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title));
        } else {
            rateButton.setText(context.getString(com.tumu.android.comm.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse));
        }
        for (int i = 0; i < numberStars; i++) {
            stars[i].setImageResource(R.drawable.ic_star_yellow);
        }
        if (numberStars < stars.length) {
            for (int i = numberStars; i < stars.length; i++) {
                stars[i].setImageResource(R.drawable.ic_star_blur);
            }
        }

    }
}
