/*
 * A list row that inflates its layout into itself and keeps every part hidden until a setter
 * supplies content. A setter shows its part only for a nonzero resource ID or nonempty text, so
 * one row class serves rows with different parts. createOrConvertView reuses a recycled row from a
 * list adapter or builds a new one.
 */
package org.solberio.beards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ImageTextListRow
    extends LinearLayout {

    private ImageView  imageView;
    private TextView   textView;
    private TextView   textView2;
    private ImageView  imageView2;
    private ImageView  disclosureImageView;
    private View       dividerView;

    public ImageTextListRow(Context context) {
        super(context);
        initializeView();
    }

    public ImageTextListRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    private void initializeView() {
        // Attaching to this LinearLayout makes the inflated children its own, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.imagetextlistrow, this, true);
        imageView = (ImageView) findViewById(R.id.imageView);
        textView = (TextView) findViewById(R.id.textView);
        textView2 = (TextView) findViewById(R.id.textView2);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        disclosureImageView = (ImageView) findViewById(R.id.disclosureImageView);
        dividerView = findViewById(R.id.dividerView);
        // Every part starts hidden; callers reveal only what they fill in.
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        imageView2.setVisibility(View.GONE);
        disclosureImageView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    public void setImageResource(int resID) {
        imageView.setImageResource(resID);
        // A resource ID of 0 hides the image.
        imageView.setVisibility((resID != 0) ? View.VISIBLE : View.GONE);
    }


    public void setText(String text) {
        textView.setText(text);
        // Null or empty text hides the text view.
        textView.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setText2(String text) {
        textView2.setText(text);
        textView2.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setImageResource2(int resID) {
        imageView2.setImageResource(resID);
        imageView2.setVisibility((resID != 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * The Boolean is unboxed, so a null argument throws NullPointerException, as it does in
     * showDivider.
     */
    public void showDisclosure(Boolean showDisclosureImage) {
        disclosureImageView.setVisibility(showDisclosureImage ? View.VISIBLE : View.GONE);
    }

    public void showDivider(Boolean showDivider) {
        dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-null convertView is cast to ImageTextListRow, so it must come from this class. Only
     * the disclosure state is reset, and a reused row keeps its previous text, images and divider
     * until the caller sets them again.
     */
    public static ImageTextListRow createOrConvertView(Context context, View convertView, Boolean showDisclosureImage) {
        ImageTextListRow imageTextListRow;
        if (convertView == null)
            imageTextListRow = new ImageTextListRow(context);
        else
            imageTextListRow = (ImageTextListRow) convertView;
        imageTextListRow.showDisclosure(showDisclosureImage);
        return (imageTextListRow);
    }
}
