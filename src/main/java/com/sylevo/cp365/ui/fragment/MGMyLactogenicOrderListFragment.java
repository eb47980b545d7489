/*
 * Shows the signed-in user's lactogenic service orders in a scrolling list, backed by one
 * MGMyOrderListViewModel that holds the loaded items. onResume and pull-to-refresh reload the
 * first page, and scrolling near the bottom appends the next page. After each successful load the
 * adapter is notified, because it reads items straight from the view model. When no account is
 * signed in, or a successful load returns no orders, a placeholder view with an action button is
 * shown instead of the list.
 */
package com.sylevo.cp365.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylevo.cp365.CaiboApp;
import com.sylevo.cp365.R;
import com.sylevo.cp365.ui.activity.LoginActivity;
import com.sylevo.cp365.ui.activity.MGLactogenicOrderDetailActivity;
import com.sylevo.cp365.ui.activity.MainActivity;
import com.sylevo.cp365.util.recyclerutil.DividerDecoration;
import com.sylevo.cp365.viewModel.EGetdataResult;
import com.sylevo.cp365.viewModel.IGetDataCallback;
import com.sylevo.cp365.viewModel.MGMyOrderListViewModel;

public class MGMyLactogenicOrderListFragment extends BaseFragment {

    @Bind(R.id.order_list)
    RecyclerView rcOrderList;

    @Bind(R.id.refresh_sl)
    SwipeRefreshLayout slRefresh;

    @Bind(R.id.no_order)
    View vNoOrder;

    @Bind(R.id.go_to_make_order)
    Button btMakeOrder;

    /**
     * Opens the login screen when no account is signed in. Otherwise it asks the host to show the
     * booking page, which requires the host activity to be a MainActivity or the cast fails.
     */
    @OnClick(R.id.go_to_make_order)
    void gotoMakeOrder()
    {
        if (CaiboApp.getInstance().getCurrentAccount() == null)
            startActivity(new Intent(getActivity(), LoginActivity.class));
        else
            ((MainActivity)getActivity()).showMakeOrderPage();

    }


    /**
     * Shared by the adapter and every load callback; the adapter keeps no copy of the data, so any
     * change here shows only after notifyDataSetChanged.
     */
    MGMyOrderListViewModel orderListViewModel = new MGMyOrderListViewModel();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragement_mg_my_lactogenic_order_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When signed out, no request is made: the placeholder is shown and its button is
        // relabelled to lead to login.
        if (CaiboApp.getInstance().getCurrentAccount() == null)
         {
             btMakeOrder.setText("去登录");
             vNoOrder.setVisibility(View.VISIBLE);
         }
        else
        orderListViewModel.refreshFirstPage(this, new IGetDataCallback() {
            @Override
            public void onGetDataResult(EGetdataResult rs, Throwable throwable) {
                // Only a successful result touches the views; on failure the list keeps whatever
                // it showed before.
                if(rs == EGetdataResult.RS_NOERROR) {
                    rcOrderList.getAdapter().notifyDataSetChanged();
                    // A successful but empty first page relabels the button for booking and shows
                    // the placeholder over the list.
                    if (orderListViewModel.getOrderItems().size() == 0)
                    {
                        btMakeOrder.setText("立即预约");
                        vNoOrder.setVisibility(View.VISIBLE);
                    }
                    else
                    vNoOrder.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen here before the views are used; onViewCreated runs before onResume,
        // so the fields are set when onResume reads them.
        ButterKnife.bind(this, view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcOrderList.setLayoutManager(layoutManager);
        DividerDecoration decoration = new DividerDecoration(getActivity());
        decoration.setThinDivider();
        rcOrderList.addItemDecoration(decoration);
        // The load callbacks call getAdapter().notifyDataSetChanged(), so they depend on this
        // adapter being set.
        rcOrderList.setAdapter(new MGOrderListAdapter());

        //获取数据
        slRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                orderListViewModel.refreshFirstPage(MGMyLactogenicOrderListFragment.this, new IGetDataCallback() {
                    @Override
                    public void onGetDataResult(EGetdataResult rs, Throwable throwable) {
                        // The spinner is stopped whatever the result, so a failed refresh does not
                        // leave it spinning.
                        slRefresh.setRefreshing(false);
                        if (rs == EGetdataResult.RS_NOERROR) {
                          rcOrderList.getAdapter().notifyDataSetChanged();
                          if (orderListViewModel.getOrderItems().size() == 0)
                            vNoOrder.setVisibility(View.VISIBLE);
                          else
                            vNoOrder.setVisibility(View.GONE);
                        }
                    }
                });
            }

        });
        // 滚动加载
        rcOrderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only while scrolling down (dy > 0), with no load in flight, once the
                // last visible row is within two of the end. For example, with 10 items, a last
                // visible index of 8 meets 8 >= 10 - 2 and triggers a load.
                if(((LinearLayoutManager) rcOrderList.getLayoutManager()).findLastVisibleItemPosition() >= rcOrderList.getLayoutManager().getItemCount() - 2 && dy > 0 && !loadingMore){
                    // Set before the request so the many scroll events that follow do not start
                    // duplicate loads; it is cleared in the callback on success or failure.
                    loadingMore = true;
                    orderListViewModel.loadNextPage(MGMyLactogenicOrderListFragment.this, new IGetDataCallback() {
                        @Override
                        public void onGetDataResult(EGetdataResult rs, Throwable throwable) {
                            loadingMore = false;
                            if(rs == EGetdataResult.RS_NOERROR) {
                                    rcOrderList.getAdapter().notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Guards the paging request started from the scroll listener.
     */
    boolean loadingMore = false;


    public class MGOrderListAdapter extends RecyclerView.Adapter
    {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lactogenic_order_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ViewHolder viewHolder = (ViewHolder)holder;
            // The position indexes getOrderItems() while the row count comes from getOrderCount(),
            // so both must describe the same list or this get can go out of range.
            MGMyOrderListViewModel.OrderListItem item = orderListViewModel.getOrderItems().get(position);
            viewHolder.item = item;
            viewHolder.tvServiceName.setText(item.service);
            viewHolder.tvOrderStatus.setText(item.statusText);
            viewHolder.tvPrice.setText(String.format("实付金额:%s", item.amount));
            viewHolder.tvServiceTime.setText(String.format("服务时间:%s", item.serviceTime));
            // The click reads viewHolder.item when tapped rather than the local item. Holders are
            // recycled, and item always holds the row bound last.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), MGLactogenicOrderDetailActivity.class);
                    // The detail screen receives the order id under the "orderid" extra key.
                    i.putExtra("orderid", viewHolder.item.orderId);
                    startActivity(i);
                }
            });

        }

        @Override
        public int getItemCount() {
            return orderListViewModel.getOrderCount();
        }


        public class ViewHolder extends RecyclerView.ViewHolder{
            MGMyOrderListViewModel.OrderListItem item;

            /**
             * Holds the same row view as the superclass field, set in the constructor and used for
             * the row click listener.
             */
            View itemView;
            @Bind(R.id.service_name)
            TextView tvServiceName;

            @Bind(R.id.price_tv)
            TextView tvPrice;

            @Bind(R.id.service_tv_time)
            TextView tvServiceTime;

            @Bind(R.id.order_detail_status)
            TextView tvOrderStatus;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                // Fills the annotated TextViews from this row's layout; onBindViewHolder relies on
                // them being set.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
