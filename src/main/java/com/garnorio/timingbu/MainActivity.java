/*
 * Lists gift records read through DBFlow in a RecyclerView and lets the user add, edit,
 * select-and-delete, export and import them. onCreate defers all view setup to onFakeCreate. That
 * method binds the views, wires the row click handlers and, at the toolbar's first pre-draw,
 * animates the toolbar down to action-bar height; only when that animation ends are the gifts
 * loaded and the fab scaled in. The add and modify dialogs share the input-view fields, and each
 * dialog reassigns them. Long-press starts a contextual bar whose callbacks toggle the fab and the
 * adapter's selection mode.
 */
package com.garnorio.timingbu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialcab.MaterialCab;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnorio.timingbu.adapter.GiftAdapter;
import com.garnorio.timingbu.database.Gift;
import com.garnorio.timingbu.util.RvItemClickSupport;
import com.garnorio.timingbu.util.Utils;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * Implements the contextual bar callbacks so that creating it, clicking its items and finishing it
 * all come back to this activity.
 */
public class MainActivity extends AppCompatActivity implements MaterialCab.Callback
{
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.fab)
	FloatingActionButton mFab;

	private GiftAdapter mAdapter;
	private LinearLayoutManager mLinearLayoutManager;
	private Gson mGson;

	/**
	 * These hold the inputs of whichever dialog was built last; each positive-button callback
	 * reads them when it is clicked.
	 */
	private EditText nameInput;
	private EditText moneyInput;
	private EditText descriptionInput;
	private CheckBox hasReturned;
	/**
	 * The positive button of the current dialog, enabled or disabled by that dialog's listeners.
	 */
	private View positiveAction;
	/**
	 * The toolbar height read at the first pre-draw, used as the start value of the collapse
	 * animation.
	 */
	private int mContentViewHeight;
	/**
	 * Built once, the first time the contextual bar is created, and reused on later starts.
	 */
	private IconicsDrawable mCabDeleteDrawable;

	private MaterialCab mCab;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The real setup runs one second later
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				onFakeCreate();
			}
		}, 1000);
	}

	private void onFakeCreate()
	{
		// The theme is set before setContentView so the inflated layout uses AppTheme, and binding
		// follows it because the binder looks up ids in that layout.
		setTheme(R.style.AppTheme);
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		setSupportActionBar(mToolbar);
		mLinearLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		// The slide-in animator with overshoot covers the initial load and imports;
		// showAddGiftDialog later replaces it.
		mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
		mRecyclerView.getItemAnimator().setAddDuration(300);
		mRecyclerView.getItemAnimator().setRemoveDuration(300);

		mAdapter = new GiftAdapter(this);
		mRecyclerView.setAdapter(mAdapter);

		RvItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new RvItemClickSupport.OnItemClickListener()
		{
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v)
			{
				// In selection mode a tap toggles the row and refreshes the count in the title;
				// otherwise it opens the edit dialog for that row.
				if (mCab.isActive())
				{
					mAdapter.toggleSelection(position);
					mCab.setTitle(String.format(
							getString(R.string.selected_count), mAdapter.getSelectedItemCount()));
				}
				else
				{
					showModifyGiftDialog(position);
				}
			}
		}).setOnItemLongClickListener(new RvItemClickSupport.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClicked(RecyclerView recyclerView, int position, View v)
			{
				if (mCab.isActive())
				{
					mAdapter.toggleSelection(position);
					mCab.setTitle(String.format(getString(R.string.selected_count), mAdapter.getSelectedItemCount()));
				}
				else
				{
					// When selection starts, the long-pressed row is the only one selected, so the
					// title count is given as 1 rather than read from the adapter.
					mAdapter.toggleSelection(position);
					mCab.setTitle(String.format(getString(R.string.selected_count), 1));
					mCab.start(MainActivity.this);
				}
				return true;
			}
		});

		mFab.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_add).sizeDp(24)
				.paddingDp(4).color(Color.WHITE));

		ViewTreeObserver vto = mToolbar.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			public boolean onPreDraw()
			{
				// The listener removes itself first so the measuring and collapse happen on one
				// frame only.
				mToolbar.getViewTreeObserver().removeOnPreDrawListener(this);
				int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				mToolbar.measure(widthSpec, heightSpec);
				// getHeight returns the laid-out height of the toolbar at this first draw, which
				// becomes the animation's start.
				mContentViewHeight = mToolbar.getHeight();
				collapseToolbar();
				return true;
			}
		});

		// mCab is created last; the row listeners above read it only when a row is clicked, which
		// is after this assignment.
		mCab = new MaterialCab(this, R.id.cab_stub)
				.setMenu(R.menu.cab_menu)
				.setBackgroundColorRes(R.color.colorAccent)
				.setCloseDrawableRes(R.drawable.mcab_nav_back);
	}

	private void collapseToolbar()
	{
		int toolBarHeight = 0;
		TypedValue tv = new TypedValue();
		// The app attribute is tried first, then the platform one. If neither resolves, the target
		// stays 0 and the toolbar animates to zero height. For example, 56dp at density 3 resolves
		// to 168 px.
		if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true) || getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
		{
			toolBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		// Each frame writes the animated value into the toolbar's layout height, e.g. stepping
		// from 400 to 168 px.
		ValueAnimator valueHeightAnimator = ValueAnimator.ofInt(mContentViewHeight, toolBarHeight);
		valueHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				ViewGroup.LayoutParams lp = mToolbar.getLayoutParams();
				lp.height = (int) animation.getAnimatedValue();
				mToolbar.setLayoutParams(lp);
			}
		});
		valueHeightAnimator.start();
		// Adding this listener after start still catches the end, which is reported on a later
		// frame once the duration has run.
		valueHeightAnimator.addListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				super.onAnimationEnd(animation);
				// Every Gift row is read here with no filter, so the list fills only after the
				// toolbar has settled.
				List<Gift> gifts = SQLite.select(). from(Gift.class).queryList();
				mAdapter.initAll(gifts);
				// The fab scales to full size after a 300 ms delay over 200 ms.
				ViewCompat.animate(mFab).setStartDelay(300).setDuration(200).scaleY(1).scaleX(1).start();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu icon is built in code each time the menu is prepared.
		menu.findItem(R.id.action_has_returned).setIcon(
				new IconicsDrawable(this, GoogleMaterial.Icon.gmd_reply).actionBar()
						.color(Color.WHITE));
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// The result is true for the three items handled here; other ids are passed to super.
		boolean result = true;
		if (id == R.id.action_has_returned)
		{
			Intent intent = new Intent(this, HasReturnedActivity.class);
			this.startActivity(intent);
		}
		else if (id == R.id.action_export)
		{
			confirmExportGifts();
		}
		else if (id == R.id.action_import)
		{
			importGifts();
		}
		else
		{
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void confirmExportGifts()
	{
		new MaterialDialog.Builder(this).title(R.string.confirm_export_gift)
				.content(R.string.confirm_export_gift_prompt)
				.positiveText(R.string.confirm)
				.negativeText(R.string.cancel)
				.onPositive(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						exportGifts();
					}
				}).show();
	}

	private void exportGifts()
	{
		// A single Gson instance is made lazily on the first export or import and then shared by
		// both.
		if (mGson == null)
		{
			mGson = new Gson();
		}
		File filePath = new File(Utils.BACKUP_FILE_PATH);
		boolean success = false;
		// The backup directory is created if it is absent. The second exists check decides whether
		// to write, so a failed mkdirs ends with the failure toast.
		if (!filePath.exists())
		{
			success = filePath.mkdirs();
		}
		if (filePath.exists())
		{
			// Each export overwrites the same file name under the backup path, and importGifts
			// reads that same file.
			try (FileOutputStream fos = new FileOutputStream(Utils.BACKUP_FILE_PATH + File.separator + "TiMingBu.json");
				 OutputStreamWriter writer = new OutputStreamWriter(fos))
			{
				// The adapter's current list is serialized, not a fresh database query.
				writer.write(mGson.toJson(mAdapter.getGifts()));
				writer.flush();
				writer.close();
				fos.close();
				success = true;
			}
			catch (IOException e)
			{
				success = false;
				e.printStackTrace();
			}
		}
		if (success)
		{
			Toast.makeText(this, R.string.export_success, Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(this, R.string.export_failed, Toast.LENGTH_LONG).show();
		}
	}

	private void importGifts()
	{
		if (mGson == null)
		{
			mGson = new Gson();
		}
		File file = new File(Utils.BACKUP_FILE_PATH + File.separator + "TiMingBu.json");
		Uri giftDataUri = Uri.parse(file.toURI().toString());
		String content = Utils.getFileContent(this, giftDataUri);
		List<Gift> importGifts = mGson.fromJson(content, new TypeToken<List<Gift>>()
		{}.getType());
		// A null result (which Gson returns for empty content) or an empty list leaves the adapter
		// unchanged.
		if (importGifts != null && importGifts.size() > 0)
		{
			// The imported gifts go to the adapter through addAll; no save call is made in this
			// method.
			mAdapter.addAll(importGifts);
		}
	}

	@OnClick(R.id.fab)
	public void showAddGiftDialog()
	{
		// The animator switches to DefaultItemAnimator before any add, and it stays in place for
		// later list changes.
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView.getItemAnimator().setAddDuration(300);
		mRecyclerView.getItemAnimator().setRemoveDuration(300);

		// Touching outside does not dismiss the dialog, so it closes through its buttons.
		MaterialDialog dialog = new MaterialDialog.Builder(this).canceledOnTouchOutside(false)
				.title(R.string.add_gift)
				.customView(R.layout.dialog_customview_modify_gift, true)
				.positiveText(R.string.add).negativeText(R.string.cancel)
				.onPositive(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						addGift(
								nameInput.getText().toString().trim(),
								moneyInput.getText().toString().trim(),
								descriptionInput.getText().toString().trim(),
								hasReturned.isChecked());
					}
				}).build();
		// The fab is hidden while the dialog is open and shown again on any dismissal, whether by
		// adding or cancelling.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				mFab.setVisibility(View.VISIBLE);
			}
		});
		nameInput = (EditText) dialog.getCustomView().findViewById(R.id.et_name);
		nameInput.requestFocus();
		moneyInput = (EditText) dialog.getCustomView().findViewById(R.id.et_money);
		descriptionInput = (EditText) dialog.getCustomView().findViewById(R.id.et_description);
		hasReturned = (CheckBox) dialog.getCustomView().findViewById(R.id.cb_has_returned);

		positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

		TextWatcher inputTextWatcher = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Add is enabled only when both name and money are non-blank after trimming; the
				// description is optional. For example, a name of " " keeps Add disabled.
				if (TextUtils.isEmpty(nameInput.getText().toString().trim()) ||
						TextUtils.isEmpty(moneyInput.getText().toString().trim()))
				{
					positiveAction.setEnabled(false);
				}
				else
				{
					positiveAction.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		};

		nameInput.addTextChangedListener(inputTextWatcher);
		moneyInput.addTextChangedListener(inputTextWatcher);
		dialog.show();
		// The button is disabled after show because both fields start empty and no text change has
		// fired yet.
		positiveAction.setEnabled(false);

		mFab.setVisibility(View.GONE);
	}

	public void showModifyGiftDialog(final int position)
	{
		// The gift is fetched once; the listeners below compare the inputs against this object's
		// current values.
		final Gift gift = mAdapter.getItemByPosition(position);
		MaterialDialog dialog = new MaterialDialog.Builder(this).canceledOnTouchOutside(false)
				.title(R.string.modify_gift)
				.customView(R.layout.dialog_customview_modify_gift, true)
				.positiveText(R.string.modify)
				.negativeText(R.string.cancel)
				.onPositive(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
					{
						modifyGift(
								position,
								nameInput.getText().toString().trim(),
								moneyInput.getText().toString().trim(),
								descriptionInput.getText().toString().trim(),
								hasReturned.isChecked());
					}
				}).build();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				mFab.setVisibility(View.VISIBLE);
			}
		});
		nameInput = (EditText) dialog.getCustomView().findViewById(R.id.et_name);
		nameInput.setText(gift.getName());
		// The cursor is placed at the end of the prefilled name.
		nameInput.setSelection(gift.getName().length());
		nameInput.requestFocus();
		moneyInput = (EditText) dialog.getCustomView().findViewById(R.id.et_money);
		moneyInput.setText(String.valueOf(gift.getMoney()));
		hasReturned = (CheckBox) dialog.getCustomView().findViewById(R.id.cb_has_returned);
		hasReturned.setChecked(gift.isHasReturned());
		descriptionInput = (EditText) dialog.getCustomView().findViewById(R.id.et_description);
		descriptionInput.setText(gift.getDescription());

		positiveAction = dialog.getActionButton(DialogAction.POSITIVE);

		TextWatcher inputTextWatcher = new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Modify is enabled only when some field differs from the gift. For example, a
				// money of 100 typed as "100 " trims to "100", matches, and keeps Modify disabled.
				if (nameInput.getText().toString().trim().equals(gift.getName()) &&
						moneyInput.getText().toString().trim().equals(Integer.toString(gift.getMoney())) &&
						descriptionInput.getText().toString().trim().equals(gift.getDescription()) &&
						hasReturned.isChecked() == gift.isHasReturned())
				{
					positiveAction.setEnabled(false);
				}
				else
				{
					positiveAction.setEnabled(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s)
			{
			}
		};

		nameInput.addTextChangedListener(inputTextWatcher);
		moneyInput.addTextChangedListener(inputTextWatcher);
		descriptionInput.addTextChangedListener(inputTextWatcher);
		// The checkbox needs its own listener because the text watchers don't see check changes;
		// it runs the same comparison using the new checked state.
		hasReturned.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked == gift.isHasReturned()
						&& nameInput.getText().toString().trim().equals(gift.getName())
						&& moneyInput.getText().toString().trim().equals(Integer.toString(gift.getMoney()))
						&& descriptionInput.getText().toString().trim().equals(gift.getDescription()))
				{
					positiveAction.setEnabled(false);
				}
				else
				{
					positiveAction.setEnabled(true);
				}
			}
		});

		dialog.show();
		// The button starts disabled because the setText calls ran before the watchers were
		// attached, so the fields match the gift and no change event fired.
		positiveAction.setEnabled(false);

		mFab.setVisibility(View.GONE);
	}

	private void addGift(String name, String money, String description, boolean hasReturned)
	{
		Gift gift = new Gift();
		gift.setName(name);
		// Integer.parseInt throws NumberFormatException for text that is not an int, e.g. "12.5"
		// or a value beyond int range.
		gift.setMoney(Integer.parseInt(money));
		gift.setDescription(description);
		gift.setHasReturned(hasReturned);
		// The gift is saved first, then inserted at the position chosen by the adapter's
		// getInsertLocation and scrolled into view.
		gift.save();
		int insertLocation = mAdapter.getInsertLocation(gift);
		mAdapter.addItem(insertLocation, gift);
		mLinearLayoutManager.scrollToPosition(insertLocation);
	}

	private void modifyGift(int position, String name, String money, String description, boolean hasReturned)
	{
		// The adapter's own Gift object is changed in place and saved; notifyItemChanged redraws
		// only that row at its current position.
		Gift gift = mAdapter.getItemByPosition(position);
		gift.setName(name);
		gift.setMoney(Integer.parseInt(money));
		gift.setDescription(description);
		gift.setHasReturned(hasReturned);
		gift.save();
		mAdapter.notifyItemChanged(position);
	}

	@Override
	public boolean onCabCreated(MaterialCab cab, Menu menu)
	{
		if (mCabDeleteDrawable == null)
		{
			mCabDeleteDrawable = new IconicsDrawable(this, GoogleMaterial.Icon.gmd_delete).
					actionBar()
					.paddingDp(2).color(Color.WHITE);
		}
		menu.findItem(R.id.action_delete).
				setIcon(mCabDeleteDrawable);
		mFab.setVisibility(View.GONE);
		// The adapter enters selection mode here, and onCabFinished turns it off again.
		mAdapter.setIsCabMode(true);
		return true;
	}

	@Override
	public boolean onCabItemClicked(MenuItem item)
	{
		if (item.getItemId() == R.id.action_delete)
		{
			tryDeleteSelectedItems();
		}
		// Every contextual bar item click is reported as handled, even when it is not the delete
		// item.
		return true;
	}

	@Override
	public boolean onCabFinished(MaterialCab cab)
	{
		mFab.setVisibility(View.VISIBLE);
		mAdapter.setIsCabMode(false);
		return true;
	}

	@Override
	public void onBackPressed()
	{
		// mCab stays null until onFakeCreate runs, so a back press in the first second goes
		// straight to super.
		if (mCab != null && mCab.isActive())
		{
			mCab.finish();
		}
		else
		{
			super.onBackPressed();
		}
	}

	private void tryDeleteSelectedItems()
	{
		// The prompt shows the number of selected items at the moment the dialog is built.
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this).title(R.string.delete)
				.content(String.format(getString(R.string.confirm_delete_selected), mAdapter.getSelectedItemCount()))
				.positiveText(R.string.confirm)
				.negativeText(R.string.cancel)
				.onAny(new MaterialDialog.SingleButtonCallback()
				{
					@Override
					public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction)
					{
						// onAny runs for both buttons, so either one ends the contextual bar, but
						// only the positive button deletes the selection.
						if (dialogAction == DialogAction.POSITIVE)
						{
							mAdapter.deleteSelectedGifts();
						}
						mCab.finish();
					}
				});
		MaterialDialog dialog = builder.build();
		dialog.show();
	}
}
