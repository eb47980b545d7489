/*
 * Shows a medicine search screen: the typed keyword goes to MGMedicineSearchResultViewModel, and
 * its result list backs a RecyclerView through the inner adapter and view holder. A search and a
 * load-more both report back through IGetDataCallback objects that redraw the list. Scrolling to
 * the last loaded row asks the view model for the next page. A separate MGGetMedicineCountInCart
 * holds the cart badge number. It is reloaded on every resume, and tapping a row's cart icon
 * raises it by one with a scale animation. Tapping a row opens the details screen with the item's
 * id.
 */
package com.sylevo.cp365.ui.activity;

import android.app.Service;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sylevo.cp365.R;
import com.sylevo.cp365.customview.MyAutoCompleteTextView;
import com.sylevo.cp365.viewModel.EGetdataResult;
import com.sylevo.cp365.viewModel.IGetDataCallback;
import com.sylevo.cp365.viewModel.MGGetMedicineCountInCart;
import com.sylevo.cp365.viewModel.MGMedicineSearchResultViewModel;

public class MGSearchMedicineActivity extends BaseActivity {

    /**
     * Caches each row's child views once per inflated row, and keeps the medicine last bound so
     * the adapter's row click can read its id.
     */
    class SearchResultItemViewHolder extends RecyclerView.ViewHolder
    {
        MGMedicineSearchResultViewModel.MedicineItem item;
        public final TextView nameView;
        public final TextView priceView;
        public final TextView standardView;
        public final TextView despView;

        public final ImageView iconView;
        public final ImageView cartIconView;
        public final TextView orgPriceView;
        public final TextView underControlView;
        public final View rootView;


        public SearchResultItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameView = (TextView) itemView.findViewById(R.id.tv_medicine_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_medicine_price);
            standardView = (TextView) itemView.findViewById(R.id.tv_medicine_standard);
            iconView = (ImageView) itemView.findViewById(R.id.img_medicine_icon);
            cartIconView = (ImageView) itemView.findViewById(R.id.img_shopping_cart);
            despView = (TextView) itemView.findViewById(R.id.tv_medicine_desp);
            underControlView =  (TextView) itemView.findViewById(R.id.tv_medicine_under_control);
            orgPriceView =  (TextView) itemView.findViewById(R.id.tv_medicine_org_price);
            // setFlags replaces the paint's flags with exactly these two, so the original price is
            // struck through and its text stays smoothed.
            orgPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
        }

        public final void bind(MGMedicineSearchResultViewModel.MedicineItem item)
        {
            this.item = item;
            nameView.setText(item.name);
            standardView.setText(item.standard);
            // The cart icon only raises this activity's badge count. A new listener is set on
            // every bind because holders are reused for other rows.
            cartIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    increaseCartCount();
                }
            });

            // Images are cached on disk but not in memory and are drawn with a corner radius of
            // 10. The default head icon stands in while loading, for an empty URL and on failure.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.icon_head_default)
                    .showImageForEmptyUri(R.drawable.icon_head_default)
                    .showImageOnFail(R.drawable.icon_head_default)
                    .cacheInMemory(false).cacheOnDisk(true)
                    .displayer(new RoundedBitmapDisplayer(10)).build();
            ImageLoader.getInstance().displayImage(item.imageUrl, iconView, options);

            priceView.setText(item.price);
            despView.setText(item.description);
            // Both branches are needed because holders are recycled: without the GONE cases, a row
            // could keep the tag or old price from a medicine bound to it earlier.
            if(item.underControl)
            {
                underControlView.setVisibility(View.VISIBLE);
            }else{
                underControlView.setVisibility(View.GONE);
            }

            // Only a null originalPrice hides the struck-through price; any other value, even an
            // empty one, shows it.
            if(item.originalPrice != null)
            {
                orgPriceView.setVisibility(View.VISIBLE);
                orgPriceView.setText(item.originalPrice);
            }else{
                orgPriceView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads size and items straight from searchViewModel.getResultList() on each call, so every
     * change to that list must be followed by notifyDataSetChanged, as both callbacks do.
     */
    class SearchResultListAdapter extends RecyclerView.Adapter
    {
        @Override
        public int getItemCount() {
            return  searchViewModel.getResultList().size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SearchResultItemViewHolder viewHolder = (SearchResultItemViewHolder) holder;
            viewHolder.bind(searchViewModel.getResultList().get(position));

            // Reads viewHolder.item at click time and sends its id as the "itemInfo" extra to
            // MGMedicineDetailsActivity.
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MGSearchMedicineActivity.this,MGMedicineDetailsActivity.class);
                    intent.putExtra("itemInfo",viewHolder.item.id);
                    startActivity(intent);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself. The parent is
            // still passed so the row's layout params resolve against it.
            View resultItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine_list,parent,false);
            return new SearchResultItemViewHolder(resultItemView);
        }
    }

    @Bind(R.id.tv_medicine_count)
    TextView medicineCountTextView;

    @Bind(R.id.search_result_list)
    RecyclerView rvSearchResultList;

    @Bind(R.id.search_tv_searchcontent)
    MyAutoCompleteTextView tvSearchTextView;

    @Bind(R.id.search_btn_search)
    Button btSearchButton;
    /**
     * Stays false until the first search callback runs, so the scroll listener never starts paging
     * before a search has returned.
     */
    boolean hasSearched = false;


    SearchResultListAdapter adapter;

    MGGetMedicineCountInCart cartCount = new MGGetMedicineCountInCart();
    /**
     * Grows the badge from nothing to 1.4 times its size around its own centre. One instance
     * serves every tap, and its 500 ms duration is set in onCreate.
     */
    final ScaleAnimation scaleAnimation = new ScaleAnimation(
            0.0f, 1.4f, 0.0f, 1.4f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);


    MGMedicineSearchResultViewModel searchViewModel = new MGMedicineSearchResultViewModel();

    // Adds one to the cart badge and plays the scale animation on it
    private void increaseCartCount() {
        cartCount.setCount(cartCount.getCount() + 1);
        // Attaching the shared animation and calling startNow replays it from scale 0 on each tap,
        // even mid-run.
        medicineCountTextView.setAnimation(scaleAnimation);
        medicineCountTextView.setText("" + cartCount.getCount());
        scaleAnimation.startNow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mgsearch_medicine);
        ButterKnife.bind(this);

        // Set the layout of search result list and adapter.
        rvSearchResultList.setLayoutManager(new LinearLayoutManager(this));
        rvSearchResultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // Needs all of these to load more: no load running, a search has returned, a
                // keyword is set, fewer rows visible than the last visible index, fewer rows
                // loaded than the server total, and the last visible row is the last loaded one.
                // Example: 20 of 45 loaded with rows 12 to 19 visible gives 8 < 19, 20 < 45 and 19
                // == 19, so loadMore runs.
                if(!searchViewModel.isLoading() && hasSearched && searchViewModel.getKeyword() != null  && (lastPosition-firstPosition+1)<lastPosition && searchViewModel.getResultList().size()<searchViewModel.getTotalRecordCount() && lastPosition == searchViewModel.getResultList().size()-1)
                {
                    showDialog("载入中...");
                    searchViewModel.loadMore(MGSearchMedicineActivity.this,loadCallback);
                }
            }
        });

        adapter = new SearchResultListAdapter();
        rvSearchResultList.setAdapter(adapter);
        scaleAnimation.setDuration(500);

    }

    /**
     * Runs whatever the result is: it enables paging and redraws whatever the view model now holds.
     */
    IGetDataCallback searchCallback = new IGetDataCallback() {
        @Override
        public void onGetDataResult(EGetdataResult result, Throwable throwable) {
            hasSearched = true;
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Used for paging only. It redraws the list whatever the result and, unlike searchCallback,
     * leaves hasSearched unchanged.
     */
    IGetDataCallback loadCallback = new IGetDataCallback() {
        @Override
        public void onGetDataResult(EGetdataResult result, Throwable throwable) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the count each time the screen comes back into view. The badge text is set from
        // getCount() whatever the result.
        cartCount.loadCount(this, new IGetDataCallback() {
            @Override
            public void onGetDataResult(EGetdataResult result, Throwable throwable) {
                medicineCountTextView.setText("" + cartCount.getCount());
            }
        });
    }

    @OnClick(R.id.search_btn_search)
    protected void onSearch()
    {
        String searchkey = tvSearchTextView.getText().toString();
        tvSearchTextView.clearFocus();
        // An empty keyword only shows a prompt and keeps the current results. A keyword of spaces
        // has a length above zero and is searched. Focus is cleared and the keyboard hidden in
        // both cases.
        if(searchkey.length() == 0)
        {
            Toast.makeText(MGSearchMedicineActivity.this,"请输入关键字，查找相关的药品。",Toast.LENGTH_LONG).show();
        }else{
            searchViewModel.search(searchkey,MGSearchMedicineActivity.this,searchCallback);
        }


        InputMethodManager im = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(rvSearchResultList.getWindowToken(), 0);
    }

    @OnClick(R.id.title_open_right)
    public void onShoppingCartClick()
    {
        // Opens the cart only when the badge count is above zero; at zero it shows a toast
        // instead.
        if(cartCount.getCount() > 0)
            startActivity(new Intent(this, ShoppingCartActivity.class));
        else
            showToast("您的购物车暂无商品");
    }
}
