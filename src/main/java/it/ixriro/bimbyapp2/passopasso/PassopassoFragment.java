/*
 * Shows a recipe's steps one per page in a ViewPager, with a step counter, an optional subtitle,
 * previous/next buttons, dot tabs and an ingredients popup. In onResume, if the adapter holds no
 * data, the steps are fetched through HelperBimby.callAPI; on success the adapter is filled and
 * onDataLoaded moves to the requested starting page. Each page selection runs setupPage, which
 * refreshes the header and buttons and may report an ad impression, and also saves the position
 * through the activity. onDestroyView destroys and nulls the adapter, so a view rebuilt from the
 * back stack gets a fresh, empty adapter that onResume loads again.
 */
package it.ixriro.bimbyapp2.passopasso;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassopassoFragment extends BaseFragment {

	private WrapperActivity wrapper;

	private TextView txt_step;
	private TextView txt_subtitle;
	private View btn_left, btn_right;
	private ViewPager viewPager;

	private PassopassoAdapter passopassoAdapter;

	private String param_idricetta = null;
	private String param_titolo = null;
	/**
	 * Starting page asked for by the caller; 0 or a value outside the loaded pages leaves the
	 * pager where it is.
	 */
	private int param_posizione = 0;

	private JSONArray passi;
	private JSONArray ingredienti;

	/**
	 * Step count, 0 until the steps arrive; it bounds the right button and the last-slide check in
	 * setupPage.
	 */
	private int maxStep = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a WrapperActivity, otherwise this cast throws ClassCastException.
		wrapper = (WrapperActivity) getActivity();

		passopassoAdapter = new PassopassoAdapter(wrapper);

		Bundle args = getArguments();
		if (args != null) {
			param_idricetta = args.getString("idricetta");
			param_titolo = args.getString("titolo");
			param_posizione = args.getInt("posizione", 0);
			String ingredientiStr = args.getString("ingredienti");
			try {
				// A parse failure is only logged and leaves ingredienti null, which the
				// ingredients dialog then receives.
				ingredienti = new JSONArray(ingredientiStr);
			} catch (JSONException e) {
				Log.e("BimbyLogTag", "onCreate: error parsing ingredienti",e );
			}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		wrapper.trackView("passopasso-" + param_idricetta);

		wrapper.setTitle(param_titolo);

		View rootView = inflater.inflate(R.layout.fragment_passopasso, container, false);

		// onDestroyView nulls the adapter, so a view recreated from the back stack needs a new
		// one; its data is loaded again in onResume.
		if (passopassoAdapter == null) {
			Log.d("BimbyLogTag", "onCreateView: ricreo passopassoAdapter perchè null");
			passopassoAdapter = new PassopassoAdapter(wrapper);
		}

		this.txt_step = rootView.findViewById(R.id.txt_step);
		this.txt_subtitle = rootView.findViewById(R.id.txt_subtitle);
		this.btn_left = rootView.findViewById(R.id.btn_left);
		this.btn_right = rootView.findViewById(R.id.btn_right);
		this.viewPager = rootView.findViewById(R.id.viewPager);
		this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// click cambio slide
				setupPage(position);
				// salva stato
				wrapper.updateStatoPassoPasso(Integer.valueOf(param_idricetta), position);
			}


			@Override
			public void onPageScrollStateChanged(int state) {
				// animazione
				if (ViewPager.SCROLL_STATE_SETTLING == state) {
					// settling -> reset
					if (passopassoAdapter != null) {
						passopassoAdapter.resetAnimation(viewPager.getCurrentItem());
					}
				} else if (ViewPager.SCROLL_STATE_IDLE == state) {
					// drop -> animate
					if (passopassoAdapter != null) {
						passopassoAdapter.startAnimation(viewPager.getCurrentItem());
					}
				}
			}
		});
		// Keeps one page on each side of the current one alive.
		this.viewPager.setOffscreenPageLimit(1);
		this.viewPager.setAdapter(passopassoAdapter);

		TabLayout tabLayout = rootView.findViewById(R.id.tabLayout_dots);
		// With autoRefresh true, the dots are rebuilt whenever the adapter's data changes.
		tabLayout.setupWithViewPager(viewPager, true);

		this.btn_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (viewPager.getCurrentItem() > 0) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
				}
			}
		});

		this.btn_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// While maxStep is still 0 (no data yet) this test fails, so the button does
				// nothing.
				if (viewPager.getCurrentItem() < (maxStep - 1)) {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
			}
		});

		final View.OnClickListener listener_ingredienti = new View.OnClickListener() {
			public void onClick(View v) {
				// mostra popup ingredienti
				IngredientiPassopassoDialog ingredientiPassopassoDialog = new IngredientiPassopassoDialog(wrapper, ingredienti);
				ingredientiPassopassoDialog.show();
			}
		};
		rootView.findViewById(R.id.btn_ingredienti).setOnClickListener(listener_ingredienti);

		return rootView;
	}

	private void setupPage(final int position) {
		// Shown numbers are 1-based: with 5 steps, position 2 shows step 3 of 5.
		this.txt_step.setText(getString(R.string.lang_ricetta_passopasso_step, (position + 1), maxStep));

		// subtitle - se presente
		JSONObject passo = this.passi.optJSONObject(position);
		// A "label" key holding JSON null counts as absent and hides the subtitle.
		boolean hasSottotitolo = passo != null && passo.has("label") && !passo.isNull("label");
		if (hasSottotitolo) {
			this.txt_subtitle.setText(passo.optString("label", ""));
			this.txt_subtitle.setVisibility(View.VISIBLE);
		} else {
			this.txt_subtitle.setVisibility(View.GONE);
		}

		// bottoni left/right
		if (position == 0) {
			// prima slide - right
			this.btn_left.setVisibility(View.INVISIBLE);
			this.btn_right.setVisibility(View.VISIBLE);
		} else if (position >= (maxStep - 1)) {
			// ultima slide
			this.btn_left.setVisibility(View.VISIBLE);
			this.btn_right.setVisibility(View.INVISIBLE);
		} else {
			// left/right
			this.btn_left.setVisibility(View.VISIBLE);
			this.btn_right.setVisibility(View.VISIBLE);
		}

		// track ads
		if (passopassoAdapter != null && wrapper.getDatiApp().isAdsNat2Custom()) {
			// Runs on every page setup, so coming back to a page reports its impression again;
			// exceptions from building trackdata are swallowed and the call is still made.
			int idad = passopassoAdapter.getImpressionTracker(position);
			JSONObject trackdata = new JSONObject();
			try {
				trackdata.put("idads", idad);
				trackdata.put("idpos", 1);
			} catch (Exception e) {
				// skip
			}
			// IDPOS 1 = pos passopasso
			HelperBimby.callAPI(false, false, wrapper, "ads", "trackimpression", null, null, trackdata, false);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// carica dati se servono
		if (passopassoAdapter != null && passopassoAdapter.getData() == null) {
			this.loadJsonData();
		}
	}

	private void onDataLoaded() {
		// A position in range goes through setCurrentItem, whose selection callback runs
		// setupPage. A pager already on the requested page fires no selection, so for position 0
		// (and anything out of range, where the pager stays put) its current page is set up
		// directly.
		this.maxStep = this.passi != null ? this.passi.length() : 0;
		// fix posizione
		if (this.param_posizione > 0 && this.param_posizione < this.passopassoAdapter.getCount()) {
			this.viewPager.setCurrentItem(this.param_posizione);
		} else {
			this.setupPage(this.viewPager.getCurrentItem());
		}
	}


	private void loadJsonData() {
		wrapper.showLoading();
		RispostaBimbyAPI cb = new RispostaBimbyAPI() {
			@Override
			public void successo(JSONObject response) {
				// The adapter is null once onDestroyView has run, so the response is dropped and
				// only the loading indicator is cleared.
				if (passopassoAdapter == null) {
					// l'utente ha chiuso il fragment prima di ottenere una risposta
					FirebaseCrashlytics.getInstance().log("passopasso loadJsonData: passopassoAdapter è null");
					wrapper.hideLoading();
					return;
				}

				JSONObject dt = response.optJSONObject("data");
				if (dt != null) {
					// json valido
					String timeIndeterminateSubstitute = dt.optString("time_indeterminate", null);
					if (timeIndeterminateSubstitute == null && wrapper != null && !wrapper.isFinishing()) {
						timeIndeterminateSubstitute = wrapper.getString(R.string.lang_ricetta_passopasso_time_indeterminate_fallback);
					}
					passi = dt.optJSONArray("passi");
					// An empty steps array is treated as an error, just like a missing one.
					if (passi != null && passi.length() > 0) {
						passopassoAdapter.setData(passi, timeIndeterminateSubstitute);
						onDataLoaded();
					} else {
						// errore: passi nullo
						FirebaseCrashlytics.getInstance().log("passo passo nullo o zero passi per ID=" + param_idricetta);
						showErrorDialog(R.string.lang_ricetta_passopasso_error);
					}
				} else {
					// errore: risposta non valida
					FirebaseCrashlytics.getInstance().log("risposta passopasso non valida per ID=" + param_idricetta);
					showErrorDialog(R.string.lang_listview_error);
				}
				// Reached on every path of this branch, so each showLoading from loadJsonData is
				// matched.
				wrapper.hideLoading();
			}

			@Override
			public void errore() {
				// errore generico
				showErrorDialog(R.string.lang_listview_error);
				wrapper.hideLoading();
			}
		};
		HelperBimby.callAPI(false, false, wrapper, "get", "passopasso", cb, param_idricetta, null);
	}

	private void showErrorDialog(int message_id) {
		// nasconde bottoni
		this.btn_left.setVisibility(View.GONE);
		this.btn_right.setVisibility(View.GONE);
		if (wrapper != null && !wrapper.isFinishing()) {
			String title = wrapper.getString(R.string.lang_dialog_error_title);
			String msg = wrapper.getString(message_id);
			HelperBimby.showDialogInfo(wrapper, title, msg, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Confirming the error leaves the screen through the activity's back handling.
					wrapper.onBackPressed();
				}
			});
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Log.d("BimbyLogTag", "onDestroyView: fragment va nel backstack");
		if (this.passopassoAdapter != null) {
			// The adapter is destroyed before being nulled; the null is what late API callbacks
			// check.
			this.passopassoAdapter.destroyAll();
			this.passopassoAdapter = null;
			FirebaseCrashlytics.getInstance().log("onDestroyView passopasso: distrutto adapter");
		}
	}

}
