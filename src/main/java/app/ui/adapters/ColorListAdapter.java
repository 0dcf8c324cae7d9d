/*
 * Draws one swatch per color integer and marks the swatch that matches selectedColor. Rows are
 * recycled through a ColorViewHolder kept in the view's tag, so each call only sets the check
 * mark's visibility and the swatch color. selectedColor is read on every getView, so changing it
 * and redrawing the list moves the mark.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shengyou.assistivetouch.R;

public class ColorListAdapter extends ArrayAdapter<Integer> {

	public static class ColorViewHolder {
		public ImageView colorView;
		public FrameLayout checkedView;
	}

	public Context context;
	public Integer [] colors;
	/**
	 * Matched against each color with its alpha byte ignored.
	 */
	public int selectedColor;

	public ColorListAdapter(Context context, int textViewResourceId, Integer[] data, int selectedColor) {
		super(context, textViewResourceId, data);
		this.colors = data;
		this.context = context;
		this.selectedColor = selectedColor;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColorViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_color_layout, null);
			holder = new ColorViewHolder();
			holder.colorView = convertView.findViewById(R.id.color_item_layout_img);
			holder.checkedView = convertView.findViewById(R.id.color_item_layout_checked);
			convertView.setTag(holder);
		} else {
			holder = (ColorViewHolder) convertView.getTag();
		}

		// Colors are compared with the alpha byte masked off, so 0x802196F3 and 0xFF2196F3 count
		// as the same selection.
		//show color item selected
		if ((colors[position] & 0x00FFFFFF) == (selectedColor & 0x00FFFFFF))
			holder.checkedView.setVisibility(View.VISIBLE);
		else
			holder.checkedView.setVisibility(View.GONE);

		// The swatch's background must be a GradientDrawable, or this cast throws.
		GradientDrawable drawable = (GradientDrawable) holder.colorView.getBackground();
		// For an opaque color this lowers only the alpha byte: 0xFF2196F3 becomes 0xF12196F3, so
		// alpha goes from 255 to 241.
		drawable.setColor(colors[position] - 0x0E000000);
		
		return convertView;
	}

}
