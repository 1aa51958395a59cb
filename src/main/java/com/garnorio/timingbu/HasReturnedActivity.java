/*
 * Screen listing the gifts whose hasReturned flag is true, with a read-only detail dialog on tap.
 * onCreate binds the views and installs the layout manager, animator, empty adapter and click
 * handling. The database query runs once, in a pre-draw listener on the toolbar, and fills the
 * adapter before the first frame is drawn. Back and Up both finish with a slide-out-right
 * animation.
 */
package com.garnorio.timingbu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garnorio.indexablerecyclerview.IndexableRecyclerView;
import com.garnorio.timingbu.adapter.GiftAdapter;
import com.garnorio.timingbu.base.BaseSwipeAppCompatActivity;
import com.garnorio.timingbu.database.Gift;
import com.garnorio.timingbu.database.Gift_Table;
import com.garnorio.timingbu.util.RvItemClickSupport;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class HasReturnedActivity extends BaseSwipeAppCompatActivity {


    /**
     * Filled by ButterKnife.bind in onCreate, after setContentView.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private GiftAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_returned);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        // Shows the Up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mRecyclerView.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        // Inserts and removals slide in from below with an overshoot of tension 1, each taking 300
        // ms.
        mRecyclerView.getItemAnimator().setAddDuration(300);
        mRecyclerView.getItemAnimator().setRemoveDuration(300);

        ((IndexableRecyclerView)mRecyclerView).setIndexerMarginBottomDp(0);

        mAdapter = new GiftAdapter(this);
        // The adapter starts empty and is filled in the pre-draw listener.
        mRecyclerView.setAdapter(mAdapter);

        // The clicked adapter position is passed straight to the dialog.
        RvItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new RvItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                showGiftDialog(position);
            }
        });


        mToolbar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removed first so the query and initAll run only once, not before every frame.
                mToolbar.getViewTreeObserver().removeOnPreDrawListener(this);


                // Runs on the main thread and keeps only gifts with hasReturned set to true.
                List<Gift> gifts = SQLite.select()
                        .from(Gift.class)
                        .where(Gift_Table.hasReturned.eq(true))
                        .queryList();


                mAdapter.initAll(gifts);
                // True lets the pending draw go ahead.
                return true;
            }
        });
    }

    public void showGiftDialog(int position) {
        // The position must index the adapter's current list.
        final Gift gift = mAdapter.getItemByPosition(position);
        MaterialDialog dialog = new MaterialDialog.Builder(this).title(R.string.gift_detail)
                .customView(R.layout.dialog_customview_display_gift, true)
                .positiveText(R.string.confirm)
                .build();

        final TextView tvName = (TextView) dialog.getCustomView().findViewById(R.id.tv_gift_name);
        tvName.setText(gift.getName());
        final TextView tvMoney = (TextView) dialog.getCustomView().findViewById(R.id.tv_gift_money);
        // The money value is formatted with the format_money string resource.
        tvMoney.setText(String.format(getResources().getString(R.string.format_money), gift.getMoney()));
        final TextView tvDesc = (TextView) dialog.getCustomView().findViewById(R.id.tv_gift_desc);
        tvDesc.setText(gift.getDescription());
        final CheckBox hasReturned = (CheckBox) dialog.getCustomView().findViewById(R.id.cb_has_returned);
        hasReturned.setChecked(gift.isHasReturned());
        // The checkbox only shows the flag; disabling it stops the user changing it here.
        hasReturned.setEnabled(false);
        dialog.show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // 0 means no enter animation for the screen below; this one slides out to the
                // right.
                overridePendingTransition(0,R.anim.slide_out_right);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Same exit as the Up button, so both leave the screen the same way.
        finish();
        overridePendingTransition(0,R.anim.slide_out_right);
    }
}
