/*
 * Tests MGSearchMedicineActivity's keyword search, its paged result list, opening a row and the
 * cart badge. search types a keyword, clicks the button and waits until the view model stops
 * loading, then returns the adapter's count. The row and text helpers read bound rows of the
 * RecyclerView. A null from text marks a hidden field, which shows up as "null" inside the joined
 * strings.
 */
package com.sylevo.cp365.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sylevo.cp365.AppTestBase;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.caibodata.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MGSearchMedicineActivityTest extends AppTestBase {
    ActivityController<MGSearchMedicineActivity> controller;
    MGSearchMedicineActivity activity;

    void open() {
        controller = Robolectric.buildActivity(MGSearchMedicineActivity.class,
                new Intent(CaiboApp.getInstance(), MGSearchMedicineActivity.class)).setup();
        activity = controller.get();
    }

    // ButterKnife ignores clicks until its re-enabling post has run, as between a user's taps.
    void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    int search(String keyword) {
        activity.tvSearchTextView.setText(keyword);
        click(activity.btSearchButton);
        waitUntil(() -> !activity.searchViewModel.isLoading());
        return activity.adapter.getItemCount();
    }

    View row(int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so only rows on
        // screen can be read; row 12 is only read after scrolling.
        return activity.rvSearchResultList.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // A hidden view gives null instead of its text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void searchShowsTheMatchingMedicines() {
        open();
        click(activity.btSearchButton);
        assertEquals("请输入关键字，查找相关的药品。", ShadowToast.getTextOfLatestToast());
        // An empty search only shows the toast and leaves no keyword in the view model.
        assertNull(activity.searchViewModel.getKeyword());

        assertEquals(10, search("感冒"));
        View row = row(0);
        assertEquals("感冒灵颗粒 10g*9袋 15.80 解热镇痛，用于感冒引起的头痛发热 19.80 null",
                text(row, R.id.tv_medicine_name) + " " + text(row, R.id.tv_medicine_standard) + " "
                        + text(row, R.id.tv_medicine_price) + " " + text(row, R.id.tv_medicine_desp) + " "
                        + text(row, R.id.tv_medicine_org_price) + " " + text(row, R.id.tv_medicine_under_control));
        ImageView icon = (ImageView) row.findViewById(R.id.img_medicine_icon);
        // The image loader sets the icon asynchronously, as a rounded drawable.
        waitUntil(() -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

        // No original price hides the struck-through price; a medicine under control shows its mark.
        assertEquals(1, search("重感冒"));
        assertEquals("重感冒灵片 null 处方药", text(row(0), R.id.tv_medicine_name) + " "
                + text(row(0), R.id.tv_medicine_org_price) + " " + text(row(0), R.id.tv_medicine_under_control));

        assertEquals(0, search("不存在的药"));
    }

    @Test
    public void scrollingToTheLastRowLoadsTheNextPageUntilAllAreLoaded() {
        open();
        search("感冒");
        // Scrolling to the last row loads the next page behind a progress dialog. The count grows
        // from 10 to 13 and the dialog closes. A second scroll binds row 12, and loading stays
        // false because no further page is requested.
        activity.rvSearchResultList.scrollBy(0, 100000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitUntil(() -> activity.adapter.getItemCount() == 13);
        assertFalse(dialog.isShowing());
        activity.rvSearchResultList.scrollBy(0, 100000);
        assertEquals("对乙酰氨基酚片", text(row(12), R.id.tv_medicine_name));
        assertFalse(activity.searchViewModel.isLoading());
    }

    @Test
    public void aRowOpensItsMedicine() {
        open();
        search("感冒");
        row(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MGMedicineDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("M02", started.getStringExtra("itemInfo"));
    }

    @Test
    public void cartBadgeLoadsOnResumeAndGrows() {
        Account account = new Account();
        account.userId = "10001";
        CaiboApp.getInstance().setCurrentAccount(account);
        open();
        waitUntil(() -> "3".equals(activity.medicineCountTextView.getText().toString()));
        search("感冒");
        // The row's cart icon raises the badge from 3 to 4 at once and starts its animation.
        row(0).findViewById(R.id.img_shopping_cart).performClick();
        assertEquals("4", activity.medicineCountTextView.getText().toString());
        assertTrue(activity.medicineCountTextView.getAnimation().getStartTime() > 0);
        click(activity.findViewById(R.id.title_open_right));
        assertEquals(ShoppingCartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // When signed out, a resume resets the badge to 0, and the cart button shows a toast
        // instead of starting an activity.
        CaiboApp.getInstance().setCurrentAccount(null);
        controller.pause().resume();
        assertEquals("0", activity.medicineCountTextView.getText().toString());
        click(activity.findViewById(R.id.title_open_right));
        assertEquals("您的购物车暂无商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
