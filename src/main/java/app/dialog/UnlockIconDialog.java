/*
 * Bottom sheet for unlocking one icon with coins: three options and a buy button, where each
 * option pairs the entries of IconItem.PRICE_LIST and DURATION_LIST at the same index.
 * updateSelection stores the chosen index, sets the buy button text and color by whether
 * ThemeActivity.getCoinBalance() covers that price, and recolors the three rows so only the chosen
 * one looks selected. Pressing buy checks the balance again, then either asks ThemeActivity to
 * purchase the icon for that price and duration or runs its ad container animation, and closes the
 * sheet in both cases. The constructor does not call show(); the caller must.
 */
package app.dialog;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.activity.ThemeActivity;
import com.lornerex.datamodel.IconItem;
import com.shengyou.assistivetouch.R;

public class UnlockIconDialog extends com.google.android.material.bottomsheet.BottomSheetDialog {

    public TextView time1Label, time2Label, time3Label;
    public TextView time1Value, time2Value, time3Value;
    public ImageView icon1, icon2, icon3;
    public View container1, container2, container3;
    public IconItem item;
    public ThemeActivity themeActivity;
    public TextView buyButton;
    /**
     * Index into PRICE_LIST and DURATION_LIST, from 0 to 2. The constructor's updateSelection(0)
     * makes the first option the visible default.
     */
    public int selectedIndex = 0;
    public int selectedColor, disabledColor;
    /**
     * The three option rows and the buy button share this listener and are told apart by view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.buy_1_container:
                    updateSelection(0);
                    break;
                case R.id.buy_2_container:
                    updateSelection(1);
                    break;
                case R.id.buy_3_container:
                    updateSelection(2);
                    break;

                case R.id.bt_buy:
                    // The balance is compared again at tap time, so the outcome follows the
                    // current balance rather than the one shown when the label was drawn.
                    if (themeActivity.getCoinBalance() >= IconItem.PRICE_LIST.get(selectedIndex).intValue()) {
                        // Passes the icon id along with the selected option's price as an int and
                        // its duration as a long.
                        themeActivity.purchaseIcon(item.getId(), IconItem.PRICE_LIST.get(selectedIndex).intValue(), IconItem.DURATION_LIST.get(selectedIndex).longValue());
                    } else {
                        // Not enough coins, so no purchase is attempted, but the sheet still
                        // closes below.
                        themeActivity.animateAdContainer();
                    }
                    dismiss();
                    break;

            }
        }
    };

    /**
     * Views are looked up only after setContentView has installed the layout. Labels and prices
     * are filled once here from the static lists, while colors and the button text come from
     * updateSelection. The first two labels join a duration number with unit text; the third shows
     * text only, with no number.
     */
    public UnlockIconDialog(ThemeActivity context, IconItem item) {
        super(context);
        this.themeActivity = context;
        this.item = item;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so inflate does not apply the layout params of the XML
        // root.
        setContentView(themeActivity.getLayoutInflater().inflate(R.layout.dialog_unlock_icon, null));
        setCanceledOnTouchOutside(true);
        ImageView icon = (ImageView) findViewById(R.id.iv_icon);
        icon.setImageDrawable(context.getResources().getDrawable(item.getRes_id()));
        container1 = findViewById(R.id.buy_1_container);
        container2 = findViewById(R.id.buy_2_container);
        container3 = findViewById(R.id.buy_3_container);
        time1Label = findViewById(R.id.tv_buy_time_1);
        time2Label = findViewById(R.id.tv_buy_time_2);
        time3Label = findViewById(R.id.tv_buy_time_3);
        time1Value = findViewById(R.id.tv_buy_time_1_value);
        time2Value = findViewById(R.id.tv_buy_time_2_value);
        time3Value = findViewById(R.id.tv_buy_time_3_value);
        icon1 = findViewById(R.id.iv_buy_time_1);
        icon2 = findViewById(R.id.iv_buy_time_2);
        icon3 = findViewById(R.id.iv_buy_time_3);

        time1Label.setText(String.valueOf(IconItem.DURATION_LIST.get(0)) + " " + themeActivity.getString(com.tumu.android.comm.R.style.Theme_MaterialComponents));
        time2Label.setText(String.valueOf(IconItem.DURATION_LIST.get(1)) + " " + themeActivity.getString(com.tumu.android.comm.R.style.Theme_MaterialComponents_BottomSheetDialog));
        time3Label.setText(themeActivity.getString(com.tumu.android.comm.R.style.Theme_MaterialComponents_DayNight_DarkActionBar));
        time1Value.setText(String.valueOf(IconItem.PRICE_LIST.get(0)));
        time2Value.setText(String.valueOf(IconItem.PRICE_LIST.get(1)));
        time3Value.setText(String.valueOf(IconItem.PRICE_LIST.get(2)));
        buyButton = (TextView) findViewById(R.id.bt_buy);
        container1.setOnClickListener(clickListener);
        container2.setOnClickListener(clickListener);
        container3.setOnClickListener(clickListener);
        buyButton.setOnClickListener(clickListener);
        updateSelection(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Expects 0, 1 or 2, the values the click handler passes. Example: with a balance of 50, a
     * price of 30 gives the purchase text with 30 in white, and a price of 80 gives the alternate
     * text in the error color.
     */
    public final void updateSelection(int index) {
        selectedIndex = index;
        selectedColor = themeActivity.getResources().getColor(com.umeng.umcrash.R.drawable.abc_list_selector_background_transition_holo_light);
        disabledColor = themeActivity.getResources().getColor(com.umeng.umcrash.R.drawable.abc_list_selector_disabled_holo_dark);
        // The button text and color follow this check, so the user can see before tapping whether
        // buy will purchase or will fall through to the ad animation.
        if (themeActivity.getCoinBalance() >= IconItem.PRICE_LIST.get(index).intValue()) {
            buyButton.setText(themeActivity.getString(com.tumu.android.comm.R.style.ThemeOverlay_MaterialComponents_ActionBar_Surface) + " " + String.valueOf(IconItem.PRICE_LIST.get(index)) + " " + themeActivity.getString(com.tumu.android.comm.R.style.ThemeOverlay_AppCompat_Dialog));
            buyButton.setTextColor(themeActivity.getResources().getColor(R.color.white));

        } else {
            buyButton.setText(themeActivity.getString(com.tumu.android.comm.R.style.Theme_MaterialComponents_DayNight_Dialog_Alert_Bridge));
            buyButton.setTextColor(themeActivity.getResources().getColor(R.color.text_error_on_blue));
        }
        // Each case sets all three rows, so moving from any option to another leaves exactly one
        // row with the selected background and color. setColorFilter(int) already uses SRC_ATOP,
        // so icon1's explicit mode tints the same way as the others.
        switch (index) {
            case 0:
                container1.setBackgroundResource(com.qq.e.R.drawable.gdt_ic_back);
                container2.setBackgroundResource(com.tumu.android.comm.R.drawable.fidget);
                container3.setBackgroundResource(com.tumu.android.comm.R.drawable.fidget);
                time1Label.setTextColor(selectedColor);
                time1Value.setTextColor(selectedColor);
                icon1.setColorFilter(selectedColor, PorterDuff.Mode.SRC_ATOP);
                time2Label.setTextColor(disabledColor);
                time2Value.setTextColor(disabledColor);
                icon2.setColorFilter(disabledColor);
                time3Label.setTextColor(disabledColor);
                time3Value.setTextColor(disabledColor);
                icon3.setColorFilter(disabledColor);
                break;
            case 1:
                container1.setBackgroundResource(com.tumu.android.comm.R.drawable.fidget);
                container2.setBackgroundResource(com.qq.e.R.drawable.gdt_ic_back);
                container3.setBackgroundResource(com.tumu.android.comm.R.drawable.fidget);
                time2Label.setTextColor(selectedColor);
                time2Value.setTextColor(selectedColor);
                icon2.setColorFilter(selectedColor);
                time1Label.setTextColor(disabledColor);
                time1Value.setTextColor(disabledColor);
                icon1.setColorFilter(disabledColor);
                time3Label.setTextColor(disabledColor);
                time3Value.setTextColor(disabledColor);
                icon3.setColorFilter(disabledColor);
                break;
            case 2:
                container1.setBackgroundResource(com.tumu.android.comm.R.drawable.fidget);
                container2.setBackgroundResource(com.tumu.android.comm.R.drawable.fidget);
                container3.setBackgroundResource(com.qq.e.R.drawable.gdt_ic_back);
                time3Label.setTextColor(selectedColor);
                time3Value.setTextColor(selectedColor);
                icon3.setColorFilter(selectedColor);
                time2Label.setTextColor(disabledColor);
                time2Value.setTextColor(disabledColor);
                icon2.setColorFilter(disabledColor);
                time1Label.setTextColor(disabledColor);
                time1Value.setTextColor(disabledColor);
                icon1.setColorFilter(disabledColor);
                break;
        }
    }
}
