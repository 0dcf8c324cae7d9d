/*
 * Builds the two panel-setting pages as three-column grids over the application's saved action
 * lists: page 0 uses the main list and page 1 the settings list. Each page reloads the lists from
 * the application when it is created. A slot tap opens ActionPickerDialog; its choice replaces
 * that slot in the same list, the list is saved under the page's key, and the host activity is
 * asked to rebuild the pager, which recreates both grids.
 */
package app.common.ui.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.LorneRexApplication;
import com.lornerex.activity.PanelSettingActivity;
import com.lornerex.datamodel.ActionItem;
import com.shengyou.assistivetouch.R;

import androidx.viewpager.widget.PagerAdapter;

import app.dialog.ActionPickerDialog;
import app.ui.adapters.ActionItemAdapter;
import app.ui.config.ActionItems;

import java.util.ArrayList;

/**
 * The two pages of PanelSettingActivity: the panel's main page and its settings page, nine slots
 * each. Tapping a slot picks its action in ActionPickerDialog; the layout is saved and the pages
 * are rebuilt.
 */
public class SettingPagerAdapter extends PagerAdapter {

    /**
     * The fragment manager is not kept: pages are plain views added straight to the container.
     */
    public SettingPagerAdapter(FragmentManager fragmentManager) {
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on every refresh, so they show the saved layout.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();
        final LorneRexApplication app = (LorneRexApplication) context.getApplicationContext();
        // Reloads before reading, so a grid built after a saveList shows that save, including one
        // made from the other page.
        app.loadActionLists();
        // Key and list are chosen together by position: 0 gives list_main_1 with getMainActions,
        // and any other position gives list_setting_1 with getSettingActions.
        final String key = position == 0 ? "list_main_1" : "list_setting_1";
        final ArrayList<ActionItem> actions = position == 0 ? app.getMainActions() : app.getSettingActions();
        GridView grid = new GridView(context);
        grid.setNumColumns(3);
        grid.setAdapter(new ActionItemAdapter(context, 0, actions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // For a null entry the base adapter makes the cell invisible; the block below
                // undoes that and draws a placeholder icon with no label.
                View view = super.getView(position, convertView, parent);
                // An empty slot stays visible, so it can be tapped to fill it.
                if (actions.get(position) == null) {
                    view.setVisibility(View.VISIBLE);
                    ((ImageView) view.findViewById(R.id.custom_button_layout_img)).setImageResource(R.drawable.ic_panorama_fish_eye_white_24dp);
                    ((TextView) view.findViewById(R.id.custom_button_layout_text)).setText("");
                }
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int slot, long id) {
                new ActionPickerDialog(context).setListener(new ActionPickerDialog.ActionSelectListener() {
                    @Override
                    public void onActionSelected(int id) {
                        // The dialog's id indexes ActionItems.allActions(), and the chosen item is
                        // written into the list the grid shows, at the slot captured when the cell
                        // was tapped.
                        actions.set(slot, ActionItems.allActions().get(id));
                        // Saved before the refresh, so the rebuilt pages, which call
                        // loadActionLists, can pick up the new choice.
                        app.saveList(key, actions);
                        ((PanelSettingActivity) context).refreshPagerAdapter();
                    }
                });
            }
        });
        // The grid itself is the page object that isViewFromObject compares against and
        // destroyItem removes.
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
