/*
 * Builds one month's page: it inflates the layout, wires a BillAdapter to the records list, then
 * reads the stored JSON list and adds the matching entries. A scroll listener switches the page
 * card between its normal look and a flattened, full-width look through animateCard, which also
 * slides the hope card out or back in. Both rely on view tags: cardEx records whether the card is
 * flattened, and cardRadius and cardMargin keep the original radius and margin. These tags are set
 * in a posted task after layout, and until then the listener does nothing.
 */
package app.bill.ui;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;

import app.bill.list.BillAdapter;
import app.bill.model.BillRecord;

import com.meltalio.cardbk.R;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

/**
 * One month's page. It lists this year's stored records whose month equals this fragment's month.
 */
public class BillPageFragment extends Fragment {

	public RecyclerView recyclerView;
	public BillAdapter adapter;
	public ArrayList<BillRecord> records = new ArrayList<>();
	public int month;

	/**
	 * The month goes into the arguments as well as the field, because only the arguments come back
	 * when the page is recreated.
	 */
	public BillPageFragment(int b_month) {
		this.month = b_month;
		Bundle arguments = new Bundle();
		arguments.putInt("month", b_month);
		setArguments(arguments);
	}

	/**
	 * Used when the system recreates the page; onCreateView takes the month back from the arguments.
	 */
	public BillPageFragment() {
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When arguments exist, the stored month takes precedence over the field, which covers the
		// no-argument constructor.
		if (getArguments() != null) month = getArguments().getInt("month");
		View root = inflater.inflate(R.layout.bk_page, container, false);

		recyclerView = root.findViewById(R.id.bk_page_recyclerview);
		adapter = new BillAdapter(recyclerView, records);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		final CardView cardView = root.findViewById(R.id.bkpage_card);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// This field shadows the outer cardView and is looked up on the first scroll event.
			public CardView cardView;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (cardView == null) {
					cardView = root.findViewById(R.id.bkpage_card);
				}

				Object tag = cardView.getTag(R.id.cardEx);
				// The tag is null until the posted task at the end of setup has run, so scroll
				// events before layout are ignored.
				if (tag == null) return;

				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

				if (layoutManager != null && layoutManager.canScrollVertically()) {
					// A true tag means the card is flattened: it is restored once item 0 is fully
					// visible again. Otherwise it is flattened as soon as the first fully visible
					// item is not 0. For example, scrolling until item 0 is partly hidden returns
					// 1 and flattens the card.
					if ((boolean) tag) {
						if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
							animateCard(BillPageFragment.this,true, cardView);
						}
					} else {
						if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
							animateCard(BillPageFragment.this,false, cardView);
						}
					}
				}
			}
		});

		// Posted so that it runs after the card is laid out, capturing its real radius and left
		// margin. animateCard restores these values and applies that one margin to all four sides.
		cardView.post(() -> {
			cardView.setTag(R.id.cardEx, false);
			cardView.setTag(R.id.cardRadius, cardView.getRadius());
			cardView.setTag(R.id.cardMargin, ((ViewGroup.MarginLayoutParams) cardView.getLayoutParams()).leftMargin);
		});

		// The stored list is read from the "BK" key of the "DATA" preferences file.
		String json = Objects.requireNonNull(getActivity()).getSharedPreferences("DATA", Context.MODE_PRIVATE).getString("BK", "");
		// Create a TypeToken for the specific type native objects it should be get to/from
		TypeToken<ArrayList<BillRecord>> typeToken = new TypeToken<ArrayList<BillRecord>>() {};
		// Deserialize it – you have to pass the type instance which is returned by getType():
		ArrayList<BillRecord> billRecords = new Gson().fromJson(json, typeToken.getType());
		// Parsing can yield null, so the loop is guarded.
		if (billRecords != null) {
			for (BillRecord br :
					billRecords) {
				// Only entries whose month matches and whose year equals the current calendar year
				// are kept. Each one is inserted at index 0, which reverses the stored order:
				// stored A, B, C shows as C, B, A.
				if (br.month == month && br.year == Calendar.getInstance().get(Calendar.YEAR)) {
					adapter.records.add(0, br);
					adapter.notifyItemInserted(0);
				}
			}
		}

		return root;
	}

	// Restores (show) or flattens the card to full width, and slides the hope card in or out
	public static void animateCard(BillPageFragment bill_pageFragment, boolean show, CardView cardView) {
		ViewGroup root = (ViewGroup) cardView.getRootView();
		TransitionManager.beginDelayedTransition(root, new AutoTransition().excludeTarget(R.id.hope_card, true).excludeTarget(R.id.main_appBarLayout, true));

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();

		AnimatorSet animatorSet = new AnimatorSet();
		if (show) {
			// The casts work because the radius was boxed as a Float and the margin as an Integer
			// when the tags were stored.
			cardView.setRadius((float) cardView.getTag(R.id.cardRadius));
			int margin = (int) cardView.getTag(R.id.cardMargin);
			layoutParams.setMargins(margin, margin, margin, margin);
			cardView.setTag(R.id.cardEx, false);

			MaterialCardView hopeMaterialCardView = root.findViewById(R.id.hope_card);

			Animation animation = AnimationUtils.loadAnimation(cardView.getContext(), R.anim.slide_top);
			hopeMaterialCardView.startAnimation(animation);
			hopeMaterialCardView.setVisibility(View.VISIBLE);
		} else {
			// The flattened state drops the corner radius and all margins, and cardEx records this
			// for the scroll listener.
			cardView.setRadius(0);
			layoutParams.setMargins(0, 0, 0, 0);
			cardView.setTag(R.id.cardEx, true);

			MaterialCardView hopeMaterialCardView = root.findViewById(R.id.hope_card);

			Animation animation = AnimationUtils.loadAnimation(cardView.getContext(), R.anim.slide_bottom);
			hopeMaterialCardView.startAnimation(animation);
			hopeMaterialCardView.setVisibility(View.GONE);
		}
		// The margins were changed on the params object in place, so they are set again here for
		// the new layout to be applied.
		cardView.setLayoutParams(layoutParams);
		animatorSet.start();
	}
}
