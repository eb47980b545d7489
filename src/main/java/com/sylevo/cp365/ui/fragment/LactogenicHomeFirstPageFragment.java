/*
 * Shows a home page made of a rotating banner pager with dot indicators, a search row and a list
 * of services for role code 006. onCreateView binds the views, creates two timers and loads the
 * banners and then the service list. Each load first shows cached JSON from ACache and then
 * replaces it with the network result. The banner timer's task runs on the Timer thread and only
 * moves currentPage, then sends message 0 so that rotationHandler changes the pager page.
 * onPageSelected then moves the highlighted dot and stores the page back into currentPage and
 * lastPage. Banner taps route on the banner's JUMP_TYPE, service taps open a detail or order
 * screen, and onDestroyView cancels both timers and drops the handler.
 */
package com.sylevo.cp365.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.caibodata.BannarData;
import com.sylevo.cp365.callback.IRespCallBack;
import com.sylevo.cp365.customview.FullyLinearLayoutManager;
import com.sylevo.cp365.dialog.AlarmDialog;
import com.sylevo.cp365.network.ErrorAction;
import com.sylevo.cp365.ui.activity.BaseHomePageActivity;
import com.sylevo.cp365.ui.activity.LoginActivity;
import com.sylevo.cp365.ui.activity.MGServiceProductionActivity;
import com.sylevo.cp365.ui.activity.MGSubmitLactogenicOrderActivity;
import com.sylevo.cp365.ui.activity.PersonalInfoActivity;
import com.sylevo.cp365.ui.activity.SearchTabActivity;
import com.sylevo.cp365.util.ACache;
import com.sylevo.cp365.util.recyclerutil.DividerDecoration;
import com.sylevo.cp365.viewModel.EGetdataResult;
import com.sylevo.cp365.viewModel.IGetDataCallback;
import com.sylevo.cp365.viewModel.MGServiceItemListViewModel;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * Registers itself as the pager's page-change listener in onCreateView; of the three callbacks,
 * only onPageSelected does any work.
 */
public class LactogenicHomeFirstPageFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @Bind(R.id.homepage_vp_home_advertisement)
    ViewPager vpHomeAdvertisement;
    @Bind(R.id.homepage_ll_viewpager_dots)
    LinearLayout llViewpagerDots;
    @Bind(R.id.homepage_ll_search)
    LinearLayout llSearch;
    @Bind(R.id.homepage_rv_type)
    RecyclerView rvType;

    /**
     * Runs rotationTask. It is created in onCreateView before loadBanners so that startRotation
     * has a timer to schedule on, and it is cancelled in onDestroyView.
     */
    private Timer bannerTimer;
    /**
     * Runs refreshTask, which posts a message every ten minutes.
     */
    private Timer refreshTimer;

    MGServiceItemListViewModel viewModel;

    MGCowMotherServiceRecyclerViewAdapter serviceAdapter;
    FullyLinearLayoutManager layoutManager;

    /**
     * Banners behind the current pager adapter. The rotation task, the handler and the banner
     * click listeners all read it, and each load replaces it whole.
     */
    List<BannarData.BannarContent> banners;

    /**
     * Image URLs with a time stamp appended; the rotation task uses its size as the page count.
     */
    List<String> imageUrls;
    List<ImageView> imageViews;

    public interface OnBannarSelectListener {
        void onBannarSelected();
    }
    /**
     * Set from the host activity in onAttach and called for banners with jump type 2.
     */
    OnBannarSelectListener bannarSelectListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnBannarSelectListener, or this cast throws
        // ClassCastException.
        bannarSelectListener = (OnBannarSelectListener) activity;
    }

    /**
     * Page the rotation moves to next. A value of -1 means no page has been reached yet, so the
     * next tick goes to page 0. Both the Timer thread and the main thread write it.
     */
    int currentPage = -1;
    /**
     * Index of the dot that is highlighted now, so onPageSelected knows which dot to clear.
     */
    private int lastPage = 0;

    /**
     * The Handler takes the looper of the thread that constructs the fragment, so setCurrentItem
     * runs there and not on the Timer thread. Messages whose what is not 0 fall through the
     * switch.
     */
    Handler rotationHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    try {
                        // The bounds check covers a banner list replaced by a shorter one. Any
                        // exception, such as from a pager that is no longer bound, is dropped so a
                        // late tick cannot crash.
                        if (currentPage >= 0 && currentPage <= banners.size() - 1) {
                            vpHomeAdvertisement.setCurrentItem(currentPage);
                        }
                    } catch (Exception e) {
                    }
                    break;
            }
        };
    };

    /**
     * Rounds to the nearest pixel. At density 3, 10 dp is 30 + 0.5 = 30.5, which truncates to 30;
     * 3 dp gives 9.5, which becomes 9; 8.5 dp gives 25.5 + 0.5 = 26.
     */
    private static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5F);
    }

    /**
     * Dot child index i must equal page index i, because onPageSelected looks the dots up by
     * position. Dot 0 starts selected, and the page state starts again as on first show.
     */
    private void addPageDots(int count) {
        // Clearing first keeps the dot count equal to the new banner count when banners are
        // reloaded.
        llViewpagerDots.removeAllViews();
        // Resetting currentPage to -1 makes the next rotation tick land on page 0 of the new
        // adapter.
        currentPage = -1;
        lastPage = 0;
        for (int i = 0; i < count; i++) {
            View v = new View(getActivity());
            int width = dpToPx(getActivity(), 10);
            int height = dpToPx(getActivity(), 3);
            int margin = dpToPx(getActivity(), 8.5f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.leftMargin = margin;
            v.setLayoutParams(lp);
            v.setBackgroundResource(R.drawable.icon_pager_unselect);
            v.setId(i);
            v.setEnabled(false);
            llViewpagerDots.addView(v);
        }
        if (count > 0) {
            llViewpagerDots.getChildAt(0).setBackgroundResource(R.drawable.icon_pager_select);
        }
    }

    /**
     * Shows banners in two passes: first the cached JSON under key "banner" if present, then the
     * network result, which also overwrites the cache. Each pass rebuilds the URLs, image views,
     * dots and a new adapter, and starts rotation only when there are at least two banners.
     * hideLoading runs on network success and on network error, not after the cached pass.
     */
    private void loadBanners(){
        showLoading(getResources().getString(R.string.inloading));
        String bannercache = ACache.get(getActivity()).getAsString("banner");
        if (bannercache != null) {
            Gson gson = new Gson();
            banners = gson.fromJson(bannercache, BannarData.class).getData();
            imageUrls = new ArrayList<>();
            imageViews = new ArrayList<>();
            addPageDots(banners.size());
            for (int i = 0; i < banners.size(); i++) {
                BannarData.BannarContent banner = banners.get(i);
                Date d = new Date(System.currentTimeMillis());
                // The yyyyMMddhhmm stamp changes with the minute, so the appended time query gives
                // a URL that differs from one minute to the next, and image caches keyed by URL
                // fetch the picture again.
                SimpleDateFormat stampFormat = new SimpleDateFormat("yyyyMMddhhmm");
                String time = stampFormat.format(d);
                String url = banner.getPIC_URL();
                url += "?time=" + time;
                ImageView newView = new ImageView(getActivity());
                // The default picture is set as the background, so it shows until Glide places the
                // loaded image over it.
                newView.setBackgroundResource(R.drawable.background_default_bigpic);
                imageUrls.add(url);
                newView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getActivity()).load(url).into(newView);
                imageViews.add(newView);
            }
            BannarPagerAdapter adapter = new BannarPagerAdapter(imageViews);
            vpHomeAdvertisement.setAdapter(adapter);
            // A single banner is not rotated. The value set here is replaced inside startRotation,
            // which multiplies ROTATION by 1000.
            if (banners.size() > 1) {
                rotationInterval = Integer.parseInt(banners.get(0).getROTATION());
                startRotation();
            }
        }

        // Subscribed through bindObservable. The result replaces whatever the cached pass showed:
        // a new adapter, dots reset to page 0 and a rescheduled rotation.
        bindObservable(appClient.getBannarData(), new Action1<BannarData>() {
                    @Override
                    public void call(BannarData bannarData) {
                        hideLoading();
                        banners = bannarData.getData();
                        Gson gson = new Gson();
                        // Stores the whole response as JSON so that the next creation of the view
                        // can show it before the network answers.
                        ACache.get(getActivity()).put("banner",gson.toJson(bannarData));
                        imageUrls = new ArrayList<>();
                        imageViews = new ArrayList<>();
                        addPageDots(banners.size());
                        for (int i = 0; i < banners.size(); i++) {
                            BannarData.BannarContent banner = banners.get(i);
                            Date d = new Date(System.currentTimeMillis());
                            SimpleDateFormat stampFormat = new SimpleDateFormat("yyyyMMddhhmm");
                            String time = stampFormat.format(d);
                            String url = banner.getPIC_URL();
                            url += "?time=" + time;
                            ImageView newView = new ImageView(getActivity());
                            newView.setBackgroundResource(R.drawable.background_default_bigpic);
                            imageUrls.add(url);
                            newView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            Glide.with(getActivity()).load(url).into(newView);
                            imageViews.add(newView);
                        }
                        BannarPagerAdapter adapter = new BannarPagerAdapter(imageViews);
                        vpHomeAdvertisement.setAdapter(adapter);
                        if (banners.size() > 1) {
                            rotationInterval = Integer.parseInt(banners.get(0).getROTATION());
                            startRotation();
                        }
                    }
                }, new ErrorAction(getActivity()){
                    @Override
                    public void call(Throwable throwable) {
                        // Lets ErrorAction handle the error first, then closes the loading
                        // indicator opened at the start of loadBanners.
                        super.call(throwable);
                        hideLoading();
                    }
                }
        );
    }

    private TimerTask rotationTask;
    private TimerTask refreshTask;
    /**
     * Milliseconds. The Timer reads its period from this value when the task is scheduled.
     */
    long rotationInterval = 3000L;
    /**
     * Either +1 or -1: the direction of the back-and-forth rotation.
     */
    int rotationStep=1;
    /**
     * Cancels any earlier rotation task so that a reload does not leave two tasks moving the
     * pager. It then schedules a new task with no delay and a period taken from the first banner's
     * ROTATION in seconds; for example, "4" gives 4000 ms. A non-numeric ROTATION makes parseInt
     * throw NumberFormatException. Both shown callers call this only when there are two or more
     * banners.
     */
    final void startRotation(){

        rotationInterval = Integer.parseInt(banners.get(0).getROTATION())*1000;

        if (rotationTask != null)
            rotationTask.cancel();
        // Moves the banner back and forth between the first and the last page
        rotationTask = new TimerTask() {
            @Override
            public void run() {
                // Skips ticks once the fragment is detached or once onDestroyView has set the
                // handler to null.
                if(isAdded() && getActivity() != null && rotationHandler != null) {
                    // Trace with three banners, starting from -1: a step of +1 gives 0, where the
                    // step stays +1; then 1; then 2, where the step turns -1; then 1; then 0,
                    // where it turns +1 again. The pages therefore go 0, 1, 2, 1, 0, 1. A manual
                    // swipe sets currentPage in onPageSelected, so the next tick carries on from
                    // that page.
                    currentPage += rotationStep;
                    // Clamping keeps currentPage in range when the banner list has shrunk since
                    // the last tick.
                    if (currentPage > imageUrls.size() - 1) {
                        currentPage = imageUrls.size() - 1;
                    }else if (currentPage < 0) {
                        currentPage = 0;
                    }
                    if(currentPage == imageUrls.size()-1)
                        rotationStep = -1;
                    else if(currentPage == 0)
                        rotationStep = 1;
                    if(currentPage < -1){
                        currentPage = 0;
                        rotationStep = 1;
                    }
                    // Only asks the main thread to move the pager; the setCurrentItem call itself
                    // happens in rotationHandler.
                    if(banners.size()>currentPage && currentPage != -1) {
                        // Converts the current banner's ROTATION from seconds into
                        // rotationInterval in milliseconds.
                        rotationInterval = Integer.parseInt(banners.get(currentPage).getROTATION()) * 1000;
                        if (rotationHandler != null){
                            rotationHandler.sendEmptyMessage(0);
                        }
                    }
                }
            }
        };
        bannerTimer.schedule(rotationTask, 0L, rotationInterval);
    }

    /**
     * Builds the service list for role code 006. It fills the list from the cache key
     * LactogenicHomePageListData when present, then loads fresh data through viewModel.loadItems.
     * On RS_NOERROR the whole view model is written back to that key as JSON and the adapter is
     * refreshed; on any result the loading indicator is hidden.
     */
    public final void setupViews(){
        vpHomeAdvertisement.requestFocus();
        viewModel = new MGServiceItemListViewModel("006");

        layoutManager = new FullyLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvType.setHasFixedSize(true);
        rvType.setScrollContainer(true);
        rvType.setLayoutManager(layoutManager);
        serviceAdapter = new MGCowMotherServiceRecyclerViewAdapter(viewModel.getItems());
        rvType.setAdapter(serviceAdapter);

        DividerDecoration divider = new DividerDecoration(getActivity(), 1);
        divider.setDividerColor(R.color.grey_line);
        rvType.addItemDecoration(divider);

        Gson gson = null;
        String servicecache = ACache.get(getActivity()).getAsString("LactogenicHomePageListData");
        if (servicecache != null){
            gson = new Gson();
            MGServiceItemListViewModel mgListViewModel = gson.fromJson(servicecache, MGServiceItemListViewModel.class);
            // A cache that parses to null, or that has no item list, is ignored, so the list stays
            // empty until the network answers.
            if (mgListViewModel != null && mgListViewModel.getItems() != null) {
                // The cached items go into viewModel.getItems(), the list the adapter was built
                // from, before the adapter is notified.
                viewModel.getItems().clear();
                viewModel.getItems().addAll(mgListViewModel.getItems());
                serviceAdapter.notifyDataSetChanged();
            }
        }
        showLoading(getResources().getString(R.string.inloading));

        viewModel.loadItems(this, new IGetDataCallback() {
            @Override
            public final void onGetDataResult(EGetdataResult result, Throwable throwable) {
                // Any other result leaves the cached rows, or an empty list, in place.
                if (result == EGetdataResult.RS_NOERROR) {
                    Gson gson = new Gson();
                    ACache.get(getActivity()).put("LactogenicHomePageListData",gson.toJson(viewModel));
                    serviceAdapter.notifyDataSetChanged();
                }
                hideLoading();
            }
        });
    }

    /**
     * Shows MGServiceItem rows. Tapping a row opens that service's detail screen. The submit
     * button opens the order screen, or the login screen when the user is not logged in.
     */
    public class MGCowMotherServiceRecyclerViewAdapter
            extends RecyclerView.Adapter<MGCowMotherServiceRecyclerViewAdapter.ViewHolder> {

        private final List<MGServiceItemListViewModel.MGServiceItem> items;

        public MGCowMotherServiceRecyclerViewAdapter(List<MGServiceItemListViewModel.MGServiceItem> items) {
            this.items = items;
        }

        @Override
        public MGCowMotherServiceRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_mgcowmotherservice, parent, false);
            return new MGCowMotherServiceRecyclerViewAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MGCowMotherServiceRecyclerViewAdapter.ViewHolder holder, int position) {
            // The listeners below are set again on every bind and read holder.item when clicked,
            // so a recycled holder opens the item it currently shows.
            holder.item = items.get(position);
            holder.mName.setText(holder.item.name);
            holder.mDesp.setText(holder.item.description);
            holder.mAdditional.setText(holder.item.serviceTime);
            holder.mPrice.setText(holder.item.singlePrice);
            // Row pictures load through Universal Image Loader, whereas the banners use Glide.
            ImageLoader.getInstance().displayImage(holder.item.pic, holder.mImg);

            // The detail screen gets the same extras as the order screen below, with role code 006
            // matching the view model.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), MGServiceProductionActivity.class);
                    intent.putExtra("title", holder.item.name);
                    intent.putExtra("service_code", holder.item.serviceCode);
                    intent.putExtra("service_a_code", holder.item.subServiceCode);
                    intent.putExtra("role_code", "006");
                    intent.putExtra("role_name", "催乳师");
                    intent.putExtra("service_name", holder.item.name);
                    intent.putExtra("h5_url", holder.item.h5Introduction);
                    intent.putExtra("type", holder.item.code);
                    startActivity(intent);
                }
            });

            holder.mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLogin()) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), MGSubmitLactogenicOrderActivity.class);
                        intent.putExtra("title", holder.item.name);
                        intent.putExtra("service_code", holder.item.serviceCode);
                        intent.putExtra("service_a_code", holder.item.subServiceCode);
                        intent.putExtra("role_code", "006");
                        intent.putExtra("role_name", "催乳师");
                        intent.putExtra("service_name", holder.item.name);
                        intent.putExtra("h5_url", holder.item.h5Introduction);
                        intent.putExtra("type", holder.item.code);
                        startActivity(intent);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the row views filled by the generated ViewHolder binder; item is set in
         * onBindViewHolder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View rootView;
            @Bind(R.id.service_name)
            public TextView mName;
            @Bind(R.id.service_desp)
            public TextView mDesp;
            @Bind(R.id.service_additional)
            public TextView mAdditional;
            @Bind(R.id.service_img)
            public ImageView mImg;
            @Bind(R.id.service_price)
            public TextView mPrice;
            @Bind(R.id.service_submit)
            public TextView mSubmit;

            public MGServiceItemListViewModel.MGServiceItem item;

            public ViewHolder(View view) {
                super(view);
                rootView = view;
                ButterKnife.bind(this, view);
            }

            @Override
            public String toString() {
                // item stays null until the first onBindViewHolder, so this relies on the holder
                // having been bound.
                return super.toString() + " '" + item.toString() + "'";
            }
        }
    }

    /**
     * The generated fragment binder calls this from a debounced click listener on the search row.
     */
    @OnClick(R.id.homepage_ll_search)
    void  jumpToSearchTab() {
        Intent intent = new Intent(getActivity(), SearchTabActivity.class);
        getActivity().startActivity(intent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the root view does not get layout parameters from the
        // container.
        View view = inflater.inflate(R.layout.fragment_home_lactogenic_firstpage,null);
        ButterKnife.bind(this,view);

        // Both timers must exist before loadBanners runs, because startRotation schedules on
        // bannerTimer.
        bannerTimer = new Timer();
        refreshTimer = new Timer();

        vpHomeAdvertisement.setOnPageChangeListener(this);

        // Banners load before the service list, and each load opens its own loading indicator.
        loadBanners();

        setupViews();

        // Runs on the refresh timer's thread and posts a message with what set to 100 to
        // rotationHandler.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = rotationHandler.obtainMessage();
                msg.what = 100;
                msg.sendToTarget();
            }
        };
        // Runs first without delay, then every 600000 ms, which is ten minutes.
        refreshTimer.schedule(refreshTask, 0L, 600000);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, so the timers and the handler are shut down
        // right after this point.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Timer.cancel stops further runs of every task on that timer; the tasks are also
        // cancelled one by one below.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (rotationTask != null) {
            rotationTask.cancel();
        }
        if (refreshTask != null) {
            refreshTask.cancel();
        }
        // Removing queued messages stops a pending page change from running after the views are
        // unbound. Setting the field to null makes the null check in a rotation tick that runs
        // afterwards skip that tick.
        if (rotationHandler != null) {
            rotationHandler.removeCallbacksAndMessages(null);
            rotationHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Clears the previous dot and highlights the new one, which relies on the dot index equalling
     * the page index. Storing the position in currentPage lets automatic rotation continue from a
     * page the user swiped to.
     */
    @Override
    public void onPageSelected(int position) {
        llViewpagerDots.getChildAt(lastPage).setBackgroundResource(R.drawable.icon_pager_unselect);
        llViewpagerDots.getChildAt(position).setBackgroundResource(R.drawable.icon_pager_select);
        currentPage = position;
        lastPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The pages are the prebuilt ImageViews, so instantiateItem returns the view itself and
     * isViewFromObject compares by identity.
     */
    public class BannarPagerAdapter extends PagerAdapter{

        private List<ImageView> views;

        public BannarPagerAdapter(List<ImageView> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The click listener is set again on each instantiation and reads banners by position
            // at click time, so it relies on banners still matching this adapter's views.
            views.get(position).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    BannarData.BannarContent content = banners.get(position);

                    // Null or empty banner fields become empty strings before they are used.
                    String jumptype = content.getJUMP_TYPE();
                    String userid = "";
                    String distance = "";
                    String rolecode = "";
                    String rolename = "";
                    String servicecode = "";
                    if (!TextUtils.isEmpty(content.getUSER_ID()))
                        userid = content.getUSER_ID();
                    if (!TextUtils.isEmpty(content.getROLECODE()))
                        rolecode = content.getROLECODE();
                    if (!TextUtils.isEmpty(content.getDISTANCE()))
                        distance = content.getDISTANCE();
                    if (!TextUtils.isEmpty(content.getSERVICE_CODE()))
                        servicecode = content.getSERVICE_CODE();

                    if (!TextUtils.isEmpty(content.getROLENAME()))
                        rolename = content.getROLENAME();


                    // JUMP_TYPE routing: 1 opens a provider home page, but only when ROLECODE is
                    // present; 2 tells the host activity; 3 opens ANDROID_URL in
                    // MGServiceProductionActivity; 4 hands ANDROID_URL to any app that can view
                    // it; 7 requires login. Any other value does nothing.
                    if ("1".equals(jumptype)){
                        if (!TextUtils.isEmpty(rolecode))
                        intent = BaseHomePageActivity.newIntent(getActivity(), userid, rolecode, 1, distance,servicecode);
                    }else if("2".equals(jumptype)){
                        bannarSelectListener.onBannarSelected();
                    }else if("3".equals(jumptype)){
                        intent = new Intent(getActivity(), MGServiceProductionActivity.class);
                        intent.putExtra("h5_url", content.getANDROID_URL());
                    }else if("4".equals(jumptype)){
                        // Returns right after starting the activity, so the shared startActivity
                        // at the end does not run a second time.
                        intent = new Intent(Intent.ACTION_VIEW);
                        String url = content.getANDROID_URL();
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return;
                    }else if ("7".equals(jumptype)){
                        // A logged-in account with userStatus "2" opens ANDROID_URL with its
                        // userId appended. Any other status gets a dialog whose positive button
                        // opens PersonalInfoActivity.
                        if (!isLogin()) {
                            intent = new Intent(getActivity(), LoginActivity.class);
                        } else {
                            if (CaiboApp.getInstance().getCurrentAccount().userStatus.equals("2")){
                                intent = new Intent(getActivity(), MGServiceProductionActivity.class);
                                intent.putExtra("h5_url", content.getANDROID_URL() + CaiboApp.getInstance().getCurrentAccount().userId);
                            }else{
                                AlarmDialog dialog = new AlarmDialog(getActivity(), 1, new IRespCallBack() {
                                    @Override
                                    public final boolean onResult(int button) {
                                        if (button == DialogInterface.BUTTON_POSITIVE) {
                                            Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                                            startActivity(intent);
                                        }

                                        return true;
                                    }
                                }, "", "请先完善信息");
                                dialog.setSubContent("再返回首页领取流量");
                                dialog.setNegativeButtonText("我就不领");
                                dialog.setPositiveButtonText("完善信息");
                                dialog.show();
                            }
                        }
                    }
                    // intent stays null for type 2, for type 1 without ROLECODE, for the dialog
                    // branch and for unknown types.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            });

            // The same ImageView object is added back on each instantiation; destroyItem removes
            // it from the container first.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
