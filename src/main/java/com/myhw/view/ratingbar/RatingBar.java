package com.myhw.view.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chat's star rating: five stars in a row. A tap on a star fills the stars up to it and gives
 * its score, 1 to 5, to the listener.
 */
public class RatingBar extends LinearLayout {

    public interface OnStarChangeListener {
        void onStarChanged(int score);
    }

    public OnStarChangeListener onStarChangeListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 1; i <= 5; i++) {
            final int score = i;
            TextView star = new TextView(context);
            star.setText("☆");
            star.setTextSize(28);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < getChildCount(); j++) {
                        ((TextView) getChildAt(j)).setText(j < score ? "★" : "☆");
                    }
                    if (onStarChangeListener != null) {
                        onStarChangeListener.onStarChanged(score);
                    }
                }
            });
            addView(star);
        }
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.onStarChangeListener = listener;
    }
}
