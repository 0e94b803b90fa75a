/*
 * Lists favourite recipes in a RecyclerView, each row showing title, category name and image, and
 * opens the recipe on tap. Two arrays are kept: data, the full list, and dataFiltered, the rows
 * shown. setData sets both to the same array; the Filter builds a new array from data, matching by
 * title text and/or category, and publishResults swaps it into dataFiltered and refreshes. The
 * category set through setCategoryFilter is read only when filtering runs, so it must be set
 * before filter() is called.
 */
package it.ixriro.bimbyapp2.preferite2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONArray;
import org.json.JSONObject;

public class Preferite2Adapter extends RecyclerView.Adapter<Preferite2Adapter.ViewHolder> implements Filterable {

	private WrapperActivity wrapper;
	private JSONArray data, dataFiltered;
	private final RequestOptions imgTransform;

	/**
	 * Any value above -1 selects a category; a value below -1 with empty text passes the early
	 * return but matches no branch, giving an empty list.
	 */
	private int categoryFilter = -1; // -1: nessun filtro

	Preferite2Adapter(WrapperActivity activity) {
		this.wrapper = activity;
		this.imgTransform = activity.getImageTransformHalfRoundedCorner();
	}

	@Override
	public void onViewRecycled(@NonNull ViewHolder holder) {
		// Clears text, image and listener so a recycled row shows nothing stale before it is bound
		// again.
		holder.text1.setText(null);
		holder.text2.setText(null);
		holder.image1.setImageDrawable(null);
		holder.itemView.setOnClickListener(null);
	}

	public void setData(JSONArray data) {
		this.data = data;
		// copia array per il filter
		this.dataFiltered = data;
		notifyDataSetChanged();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.row_elenco2_fullimg, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		JSONObject row = dataFiltered.optJSONObject(position);
		// An out-of-range or non-object entry leaves the row unbound.
		if (row == null) {
			return;
		}
		final String idricetta = row.optString("id");
		String titolo = row.optString("titolo");
		String sottocategoria = row.optString("nome_categoria");
		String url_img = row.optString("img");
		// Example: img "a.jpg" with img_version 3 gives the key "a.jpgv=3"; used as the Glide
		// signature, a new version forces a reload of the same URL.
		String url_img_sign = url_img + "v=" + row.optInt("img_version", 0);
		holder.text1.setText(titolo);
		holder.text2.setText(sottocategoria);
		GlideApp.with(wrapper)
				.load(url_img)
				.apply(this.imgTransform)
				.signature(new ObjectKey(url_img_sign))
				.into(holder.image1);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("idricetta", idricetta);
				wrapper.showFragment("ricetta", bundle);
			}
		});
	}

	@Override
	public int getItemCount() {
		// Null before setData, or after a publish whose result was not a JSONArray.
		if (this.dataFiltered != null) {
			return this.dataFiltered.length();
		}
		return 0;
	}

	public JSONArray getData() {
		return data;
	}

	JSONArray getDataFiltered() { return dataFiltered; }

	@Override
	public Filter getFilter() {
		return myFilter;
	}

	public void setCategoryFilter(int categoryFilter) {
		this.categoryFilter = categoryFilter;
	}
	/* Gestione filter
			"-1" indica l'assenza del filter
	*/

	private final Filter myFilter = new Filter() {

		protected FilterResults performFiltering(CharSequence constraint) {
			// The constraint must not be null; lowercasing both sides makes the title match
			// case-insensitive.
			String filterString = constraint.toString().toLowerCase();
			JSONArray filteredList;
			FilterResults results = new FilterResults();
			// With no text and no category, the full array itself is published, not a copy.
			if (filterString.isEmpty() && categoryFilter == -1){
				results.values = data;
				return results;
			}
			filteredList = new JSONArray();
			JSONObject row;
			String nomericetta;
			int idCategoria;
			int idParentCategory;
			// Runs on the Filter's worker thread; data must be set and each entry must be a JSON
			// object.
			for (int i=0; i<data.length(); i++) {
				row = data.optJSONObject(i);
				nomericetta = row.optString("titolo").toLowerCase();
				// A null category becomes -10, which can never equal a category filter above -1.
				idCategoria = row.isNull("idcategoria") ? -10 : row.optInt("idcategoria");
				idParentCategory = row.isNull("idcategoria_parent") ? -10 : row.optInt("idcategoria_parent");
				// Example: text "pasta" with category 7 keeps a row titled "Pasta al forno" only
				// if idcategoria or idcategoria_parent is 7.
				if (categoryFilter > -1 && !filterString.isEmpty() ) {
					if (nomericetta.contains(filterString) && (idCategoria == categoryFilter || idParentCategory == categoryFilter)) { //Interesse esclusivamente le ricette contenenti ed appartenenti alla categoria
						filteredList.put(row);
					}
				} else if (categoryFilter > -1) {
					if (idCategoria == categoryFilter || idParentCategory == categoryFilter ){ //La ricetta potrebbe non contenere la parola chiave, ma appartenere alla categoria
						filteredList.put(row);
					}
				} else if ( !filterString.isEmpty() ) { //Solo filtro di testo
					if (nomericetta.contains(filterString)) {
						filteredList.put(row);
					}
				}
			}

			results.values = filteredList;
			return results;
		}
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the main thread, so the swap and notifyDataSetChanged happen where the
			// RecyclerView reads its data.
			if (results.values instanceof JSONArray)
				dataFiltered = (JSONArray) results.values;
			else
				dataFiltered = null;
			notifyDataSetChanged();
		}

	};

	static class ViewHolder extends RecyclerView.ViewHolder {
		TextView text1, text2;
		ImageView image1;

		ViewHolder(View itemView) {
			super(itemView);
			text1 = itemView.findViewById(R.id.text1);
			text2 = itemView.findViewById(R.id.text2);
			image1 = itemView.findViewById(R.id.image1);
		}
	}

}
