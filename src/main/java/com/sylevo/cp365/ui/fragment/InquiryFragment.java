/*
 * Shows the medical-inquiry service list. onCreateView binds the layout, makes the header open the
 * inquiry page, and fills a RecyclerView whose adapter shares the fragment's serviceItems list.
 * Items come first from the "inquiry" entry in ACache and then from a network index request keyed
 * by the saved location. Each successful response replaces the list and rewrites the cache.
 * Tapping a service builds an Intent for SearchConsultDoctorActivity from that item's role,
 * department name and department ids grouped by type.
 */
package com.sylevo.cp365.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.sylevo.cp365.R;
import com.sylevo.cp365.adapter.InquiryRecyclerAdapter;
import com.sylevo.cp365.caibodata.OnlineOrderIndexData;
import com.sylevo.cp365.callback.MyClickListener;
import com.sylevo.cp365.network.ErrorAction;
import com.sylevo.cp365.ui.activity.SearchConsultDoctorActivity;
import com.sylevo.cp365.util.ACache;
import com.sylevo.cp365.util.CaiboSetting;

import java.util.ArrayList;
import java.util.List;

public class InquiryFragment extends BaseFragment implements AdapterView.OnItemClickListener,MyClickListener {

    @Bind(R.id.inquiry)
    LinearLayout inquiry;
    @Bind(R.id.inquiry_servicetype)
    RecyclerView inquiryServiceType;

    List<OnlineOrderIndexData.ServiceItem> serviceItems;
    InquiryRecyclerAdapter adapter;
    /**
     * Display width in pixels, read once in onCreateView and passed to the adapter; it stays 0
     * until then.
     */
    private int screenWidth = 0;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inquiry, null);
        // Must run before inquiry or inquiryServiceType is used, because those fields are null
        // until ButterKnife fills them.
        ButterKnife.bind(this,rootView);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;

        inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InnerSkipUtil.skipActivity(getActivity(), InnerSkipUtil.PAGE_NAME_MEDICALINQUIRY);
            }
        });
        serviceItems = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        inquiryServiceType.setHasFixedSize(true);
        inquiryServiceType.setLayoutManager(linearLayoutManager);
        // The adapter gets the same serviceItems object, so the screen updates by clearing and
        // refilling that list and then calling notifyDataSetChanged.
        adapter = new InquiryRecyclerAdapter(getActivity(), screenWidth, serviceItems, new MyClickListener() {
            @Override
            public void onServiceClick(int position) {
                OnlineOrderIndexData.ServiceItem serviceItem = serviceItems.get(position);
                // Falls back to "001" when the item has no department list or the list is empty;
                // otherwise the first department's roleId is used.
                String roleId = "001";
                if (serviceItem.getDepartmentsList()!=null && serviceItem.getDepartmentsList().size() > 0){
                    roleId = serviceItem.getDepartmentsList().get(0).getRoleId();
                }
                String departName = serviceItem.getDepartName();


                Intent intent = new Intent(getActivity(), SearchConsultDoctorActivity.class);
                intent.putExtra("searchmatch_type",  "0");
                intent.putExtra("KEY_FROMWHERE", 2);
                intent.putExtra("roleId", roleId);
                intent.putExtra("professionId", "");
                intent.putExtra("serviceCode", "");
                intent.putExtra("serviceACode", "");
                intent.putExtra("department", departName);
                // departIds and types are parallel comma lists. For example, departIds "11,12,13"
                // with types "1,2,1" gives department1 "11,13" and department2 "12". If the counts
                // differ, as with three ids and two types, both strings stay empty.
                String[] departIds = serviceItem.getDepartIds().split(",");
                String[] types = serviceItem.getTypes().split(",");
                // collect the department ids of type "1" and of type "2"
                String department1 = "";
                String department2 = "";
                if (departIds.length == types.length) {
                    for (int i = 0; i < types.length; i++) {
                        if (types[i].equals("1")) {
                            // The first id of each type starts its string without a separator.
                            // Every later match is appended after a comma.
                            if (department1.isEmpty()) {
                                department1 = departIds[i];
                            } else {
                                department1 = department1+","+departIds[i];
                            }
                        }
                        if (types[i].equals("2")) {
                            if (department2.isEmpty()) {
                                department2 =  departIds[i];
                            } else {
                                department2 =  department2+","+departIds[i];
                            }
                        }
                    }
                }
                intent.putExtra("department1", department1);
                intent.putExtra("department2", department2);
                intent.putExtra("matchtitle", serviceItem.getDepartName());

                startActivity(intent);
            }
        });
        inquiryServiceType.setAdapter(adapter);

        // Both coordinates default to an empty string, so with no saved location the request key
        // below is just "_".
        String longtitude = CaiboSetting.getString(getActivity(), "LONGTITUDE", "");
        String latitude = CaiboSetting.getString(getActivity(), "LATITUDE", "");

        // Cached JSON from an earlier success is shown at once; the loading dialog appears only
        // when there is no cache or it parses to null.
        String json = ACache.get(getActivity()).getAsString("inquiry");
        if (json != null){
            OnlineOrderIndexData onlineOrderIndexData = new Gson().fromJson(json, OnlineOrderIndexData.class);
            if (onlineOrderIndexData != null){
                // Removing the list from itself empties it, so cached items replace any earlier
                // ones instead of being appended.
                serviceItems.removeAll(serviceItems);
                serviceItems.addAll(onlineOrderIndexData.getList());
                adapter.notifyDataSetChanged();
            }else{
                showDialog("正在加载，请稍后...");
            }
        }else {
            showDialog("正在加载，请稍后...");
        }
        // The request runs even when the cache was shown, so fresh data overwrites it; errors go
        // to ErrorAction and leave the list unchanged.
        bindObservable(appClient.getOnlineOrderIndex(longtitude+"_"+latitude), new ResponseAction<OnlineOrderIndexData>() {
            @Override
            public void onSuccess(OnlineOrderIndexData indexData) {

                // A response with a null list touches neither the cache nor the displayed items.
                if (indexData.getList() != null) {
                    ACache.get(getActivity()).put("inquiry", new Gson().toJson(indexData));
                    serviceItems.removeAll(serviceItems);
                    serviceItems.addAll(indexData.getList());
                    adapter.notifyDataSetChanged();
                }
            }
        }, new ErrorAction(getActivity()));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references when the view is destroyed; the next onCreateView binds
        // them again.
        ButterKnife.unbind(this);
    }

    /**
     * Empty; taps on service rows reach the listener given to the adapter instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    /**
     * Also empty; the adapter is given its own MyClickListener rather than this fragment.
     */
    @Override
    public final void onServiceClick(int position) {
    }
}
