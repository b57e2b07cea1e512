/*
 * Feeds a four-column photo grid, turning each DUBeardsUserPhoto into a square UrlImageView whose
 * address joins the app settings' photo base URL with the photo's thumbnail name. It depends on
 * BeardsApp already holding app settings, which LoginActivity stores before authentication.
 */
package org.solberio.beards;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import org.solberio.beards.webservice.DUBeardsUserPhoto;

public class PhotosAdapter extends ArrayAdapter<DUBeardsUserPhoto> {
	private final int GRID_COLUMNS = 4;
	private final int GRID_PADDING;
	
	public PhotosAdapter(Context context, ArrayList<DUBeardsUserPhoto> items) {
		super(context, 0, items);
		
		// Six density-independent pixels converted to physical pixels; at density 2.0 this gives
		// 12 px.
		GRID_PADDING = (int)(6f * getContext().getResources().getDisplayMetrics().density);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final UrlImageView gridImageView = UrlImageView.createOrConvertView(getContext(), convertView);
		// Screen width minus five gaps, one at each column edge, split evenly with integer
		// division: at 720 px wide and 12 px padding, (720 - 60) / 4 = 165 px per square cell.
		final int itemSize = (getContext().getResources().getDisplayMetrics().widthPixels - (GRID_PADDING * (GRID_COLUMNS + 1))) / GRID_COLUMNS;
		gridImageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		gridImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		final DUBeardsUserPhoto photo = getItem(position);
		
		// The address is built only when both the thumbnail name and the base URL are non-empty;
		// otherwise null is passed.
		if ((photo.beardsPhotoThumbName.length() > 0) && (BeardsApp.instance().getAppSettings().appSettingsPhotoBaseURL.length() > 0)) {
			gridImageView.setImageUrl(BeardsApp.instance().getAppSettings().appSettingsPhotoBaseURL + photo.beardsPhotoThumbName);
		} else {
			gridImageView.setImageUrl(null);
		}
		
		return gridImageView;
	}
}
