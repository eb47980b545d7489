/*
 * Lists services for role code "006" in a RecyclerView. From each row the user can open the
 * service's introduction page or start an order for it. The fragment creates an
 * MGServiceItemListViewModel when it is constructed, hands its item list to an inner adapter, and
 * asks the model to load items, refreshing the adapter when the load reports no error. Each row's
 * ViewHolder keeps the item it currently shows, and both click handlers take their Intent extras
 * from that item.
 */
package com.sylevo.cp365.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylevo.cp365.R;
import com.sylevo.cp365.ui.activity.MGSubmitLactogenicOrderActivity;
import com.sylevo.cp365.ui.activity.MGServiceProductionActivity;
import com.sylevo.cp365.util.recyclerutil.DividerDecoration;
import com.sylevo.cp365.viewModel.EGetdataResult;
import com.sylevo.cp365.viewModel.IGetDataCallback;
import com.sylevo.cp365.viewModel.MGServiceItemListViewModel;

import java.util.List;

public class MGCowMotherServiceFragment extends BaseFragment {


    private MGServiceItemListViewModel viewModel;

    public MGCowMotherServiceFragment() {
        // The role code is fixed here and must match the "006" role_code sent with orders in
        // onBindViewHolder.
        viewModel = new MGServiceItemListViewModel("006");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mgcowmotherservice_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter keeps the list reference from getItems(), not a copy, and redraws only
            // when notified by the callback below.
            recyclerView.setAdapter(new MGCowMotherServiceRecyclerViewAdapter(viewModel.getItems()));

            DividerDecoration decoration = new DividerDecoration(getActivity(), LinearLayoutManager.VERTICAL);
            decoration.setDividerColor(R.color.grey_line);
            recyclerView.addItemDecoration(decoration);

            // Loading starts on every onCreateView, so recreating the view requests the items
            // again.
            viewModel.loadItems(this, new IGetDataCallback() {
                @Override
                public void onGetDataResult(EGetdataResult result, Throwable throwable) {
                    // This callback notifies the adapter once the items are loaded. A failed load
                    // does not refresh the list from here.
                    if(result == EGetdataResult.RS_NOERROR){
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            });
        }
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    public class MGCowMotherServiceRecyclerViewAdapter extends RecyclerView.Adapter {

        /**
         * The same list object the view model supplied; getItemCount and onBindViewHolder read it
         * directly.
         */
        private final List<MGServiceItemListViewModel.MGServiceItem> items;

        public MGCowMotherServiceRecyclerViewAdapter(List<MGServiceItemListViewModel.MGServiceItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The cast holds because holders come from onCreateViewHolder, which always returns
            // this ViewHolder type.
            final ViewHolder viewHolder = (ViewHolder)holder;
            MGServiceItemListViewModel.MGServiceItem item = items.get(position);
            // Keeping the item on the holder lets the click handlers read the row's current item
            // when tapped. After recycling, the next bind replaces both the item and the
            // listeners.
            viewHolder.item = item;
            viewHolder.mName.setText(item.name);
            viewHolder.mDesp.setText(item.description);
            viewHolder.mAdditional.setText(item.scope);
            viewHolder.mPrice.setText(item.singlePrice);
            ImageLoader.getInstance().displayImage(item.pic, viewHolder.mImg);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on the row opens the item's introduction page at its
                    // h5Introduction URL.
                    Intent intent = new Intent(getActivity(),MGServiceProductionActivity.class);
                    intent.putExtra("h5_url",viewHolder.item.h5Introduction);
                    startActivity(intent);
                }
            });
            viewHolder.mSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submit opens the order screen with the service and sub-service codes, the
                    // item's code as type, and a fixed role code and role name.
                    Intent intent = new Intent(getActivity(),MGSubmitLactogenicOrderActivity.class);
                    intent.putExtra("title",viewHolder.item.name);
                    intent.putExtra("service_code",viewHolder.item.serviceCode);
                    intent.putExtra("service_a_code",viewHolder.item.subServiceCode);
                    intent.putExtra("role_code","006");
                    intent.putExtra("role_name","催乳师");
                    intent.putExtra("service_name",viewHolder.item.name);
                    intent.putExtra("h5_url",viewHolder.item.h5Introduction);
                    intent.putExtra("type",viewHolder.item.code);
                    startActivity(intent);
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_mgcowmotherservice, parent, false);
            // Inflating with attachToRoot false leaves adding the row to the parent to the
            // RecyclerView.
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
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
                itemView = view;
                // Fills the @Bind fields below from the row view; they stay null without this
                // call.
                ButterKnife.bind(this,view);
            }

            @Override
            public String toString() {
                // Appends the bound item's own text, in quotes, to the default holder description.
                return super.toString() + " '" + item.toString() + "'";
            }
        }
    }
}
