/*
 * Feeds the category filter spinner from a JSON array of categories. setData prepends an "all"
 * entry with id -1, and getItemId returns each entry's idcategoria, which the fragment passes to
 * the recipe list as a category filter. In the drop-down, entries without a parent are shown bold
 * and entries with a parent are indented. A new TextView is built for every row.
 */
package it.ixriro.bimbyapp2.preferite2;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import it.ixriro.bimbyapp2.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpinnerCategorieAdapter implements SpinnerAdapter {
    private Context context;
    /**
     * Stays null until setData is called; until then getCount is 0 and the rows show placeholders.
     */
    private JSONArray data = null;

    public SpinnerCategorieAdapter(Context context) {
        this.context = context;
    }

    public void setData(JSONArray categorie) {

        // Each call replaces the list. The "all" entry is always first, so after setData the count
        // is at least 1, even when categorie is null.
        this.data = new JSONArray();

        JSONObject tutti = new JSONObject();
        try {
            tutti.put("nome", context.getResources().getString(R.string.lang_preferite_filtercat_all));
            tutti.put("idcategoria", -1);
            // In org.json, putting null removes the key, so isNull("parent") is true for "all" and
            // it is drawn bold like a top-level entry.
            tutti.put("parent", null);
        } catch (Exception e) {

        }

        data.put(tutti);

        if (categorie != null) {
            for (int i = 0; i < categorie.length(); i++) {
                JSONObject categoria = categorie.optJSONObject(i);
                data.put(categoria);
            }
        }
    }

    /**
     * convertView is ignored and a fresh view is created each time. Positions outside the data
     * show a placeholder.
     */
    private TextView getGenericView(int position, View convertView, ViewGroup parent) {
        final TextView view = new TextView(this.context);
        view.setTextColor(Color.BLACK);
        if (data == null || position >= data.length())
            view.setText("?!?");
        else
            view.setText(data.optJSONObject(position).optString("nome"));
        return (view);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView text = getGenericView(i, view, viewGroup);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setHorizontallyScrolling(false);
        text.setMaxLines(1);
        return text;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = getGenericView(position, convertView, parent);

        // all first level (parent nodes) are bolded
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.default_padding);
        int paddingBottom = 0;

        // add padding to the last item of list
        if (position == (getCount() - 1)) {
            paddingBottom = padding;
        }

        if (data == null || position >= data.length()) {
            view.setPadding(padding, padding, padding, paddingBottom);
        } else {
            // An entry with a non-null parent is a child and is indented by three paddings; with a
            // padding of 16 px, its left padding is 48 px.
            if (!data.optJSONObject(position).isNull("parent")) {
                // child nodes have extra padding
                view.setPadding(3 * padding, padding, padding, paddingBottom);
            } else {
                view.setPadding(padding, padding, padding, paddingBottom);
                view.setTypeface(view.getTypeface(), Typeface.BOLD);
            }
        }
        return view;
    }

    @Override
    public int getCount() {
        if (data != null) {
            return (data.length());
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        if (data == null || i >= data.length())
            return "???";
        else
            return data.optJSONObject(i).optString("nome");
    }

    @Override
    public long getItemId(int i) {
        // Returns -1 both for the "all" entry and for positions outside the data.
        if (data == null || i >= data.length())
            return -1;
        else
            return data.optJSONObject(i).optInt("idcategoria");
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when there is no data.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {}

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {}
}
