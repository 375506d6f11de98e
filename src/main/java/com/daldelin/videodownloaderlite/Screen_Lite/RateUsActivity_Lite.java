/*
 * Shows a star rating screen that responds by the whole-star value chosen. A user rating of one to
 * four swaps the rating layout for a feedback layout that shows the number and wires its button to
 * sendFeedbackEmail, which opens a plain-text email and prefers a Gmail activity when the package
 * manager lists one. A rating of five opens the app's Play Store page and leaves the screen. The
 * heading above the stars is built from two string resources in two colors.
 */
package com.daldelin.videodownloaderlite.Screen_Lite;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daldelin.videodownloaderlite.CommonClass_Lite.AppConfig;
import com.daldelin.videodownloaderlite.R;

import java.util.List;

public class RateUsActivity_Lite extends AppCompatActivity {

    RatingBar ratingBar;
    LinearLayout layoutFeedbacK, layoutRating;
    TextView txtRateRating;
    ImageView imgSave;

    Button btnGiveRating;
    /**
     * Last value read from the bar, cut to whole stars.
     */
    int rating = 0;
    ImageView back_photo_list;
    TextView txtThank;

    /**
     * Builds an ACTION_SEND intent addressed to the emailid resource with the subject Feedback and
     * an empty body, and pins it to a Gmail activity when one is listed; otherwise the system
     * picks the handler.
     */
    public void sendFeedbackEmail() {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + getResources().getString(R.string.emailid)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback");
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        ResolveInfo gmailIntent = null;

        // The last Gmail activity found is used
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(emailIntent, 0);
        for (final ResolveInfo resInfo : list) {
            // A match is a package whose name ends in .gm, or an activity whose class name
            // contains gmail in any case.
            if (resInfo.activityInfo.packageName.endsWith(".gm") ||
                    (resInfo.activityInfo.name.toLowerCase().contains("gmail"))) {
                gmailIntent = resInfo;
            }
        }

        if (gmailIntent != null) {
            emailIntent.setClassName(gmailIntent.activityInfo.packageName, gmailIntent.activityInfo.name);
        }

        startActivity(emailIntent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_us_lite);

        ratingBar = findViewById(R.id.ratingBar);
        layoutFeedbacK = findViewById(R.id.Feedback_Rating);
        layoutRating = findViewById(R.id.Give_Rating);
        txtRateRating = findViewById(R.id.Feedback_Rating_rate);
        imgSave = findViewById(R.id.img_found);
        btnGiveRating = findViewById(R.id.btn_Give_Feedback);
        back_photo_list = findViewById(R.id.back_photo_list);
        txtThank = findViewById(R.id.txtThank);

        String thankHead = getResources().getString(R.string.thank_tv);
        String thankBody = getResources().getString(R.string.for_);


        // The thank-you heading is shown in red and the text after it in black, with a space
        // between them.
        String head = "<font color='#ED364A'>" + thankHead + "</font> ";
        String body = "<font color='#000000'>" + thankBody + "</font>";
        String result = head + body;


        txtThank.setText(Html.fromHtml(result));


        back_photo_list.setOnClickListener(v -> onBackPressed());


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating1, boolean fromUser) {

                // The cast drops any fraction, so a bar value of 3.5 becomes 3; a value of 0
                // passes no branch and changes nothing.
                rating = (int) ratingBar.getRating();
                if (rating >= 1) {
                    if (rating < 2) {
                        // Ratings one to four all do the same here, and only when the user made
                        // the change: show the feedback layout with the number and set the button
                        // to open the email.
                        if (fromUser) {
                            layoutRating.setVisibility(View.GONE);
                            layoutFeedbacK.setVisibility(View.VISIBLE);
                            txtRateRating.setText(String.valueOf(rating));

                            imgSave.setImageResource(R.drawable.stard);

                            // Each user change sets a new listener on the same button, so the one
                            // from the latest rating is the one that runs.
                            btnGiveRating.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendFeedbackEmail();

                                }

                            });
                        }
                    } else {
                        if (rating < 3) {
                            if (fromUser) {
                                layoutRating.setVisibility(View.GONE);
                                layoutFeedbacK.setVisibility(View.VISIBLE);

                                imgSave.setImageResource(R.drawable.stard);
                                txtRateRating.setText(String.valueOf(rating));

                                btnGiveRating.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        sendFeedbackEmail();

                                    }

                                });
                            }
                        } else {
                            if (rating < 4) {
                                if (fromUser) {
                                    layoutRating.setVisibility(View.GONE);
                                    layoutFeedbacK.setVisibility(View.VISIBLE);


                                    imgSave.setImageResource(R.drawable.stard);
                                    txtRateRating.setText(String.valueOf(rating));

                                    btnGiveRating.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            sendFeedbackEmail();

                                        }

                                    });
                                }
                            } else {
                                // Five stars opens the Play Store page even when the change did
                                // not come from the user, then leaves this screen; a value above
                                // five does nothing.
                                if (rating >= 5) {
                                    if (rating == 5) {
                                        AppConfig.setEventTag("rate_us");

                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));

                                        startActivity(intent);

                                        onBackPressed();

                                        return;

                                    }
                                    return;
                                }
                                if (fromUser) {
                                    layoutRating.setVisibility(View.GONE);
                                    layoutFeedbacK.setVisibility(View.VISIBLE);


                                    imgSave.setImageResource(R.drawable.stard);
                                    txtRateRating.setText(String.valueOf(rating));

                                    btnGiveRating.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            sendFeedbackEmail();

                                        }

                                    });
                                }


                            }

                        }
                    }
                }
            }

        });
    }
}
